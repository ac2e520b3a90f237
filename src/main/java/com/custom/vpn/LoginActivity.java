/*
 * Checks the typed username and password, then sends them with this device's id to the login call
 * through the shared Retrofit client. On an accepted answer it stores the session, starts
 * MainActivity and finishes itself, so back does not return here. A refusal or a network failure
 * keeps the user on this screen and shows a toast.
 */
package com.custom.vpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.custom.vpn.databinding.ActivityLoginBinding;
import com.custom.vpn.utils.WhatsAppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen. A successful login stores the session in "UserPrefs" (userId, username and
 * deviceId, the keys SplashActivity and UserStatusChecker read) and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {
    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnLogin.setOnClickListener(v -> attemptLogin());
        binding.contactSupport.setOnClickListener(v -> WhatsAppHelper.openSupportWhatsApp(this));
    }

    /**
     * Runs on each tap of the login button. An empty field stops it before any network call and
     * marks that field with an error.
     */
    private void attemptLogin() {
        // The username is trimmed but the password is taken as typed, so spaces around a password
        // count. A null Editable becomes an empty string and then fails the check below.
        String username = binding.etUsername.getText() != null ? binding.etUsername.getText().toString().trim() : "";
        String password = binding.etPassword.getText() != null ? binding.etPassword.getText().toString() : "";

        if (username.isEmpty()) {
            binding.etUsername.setError("Username is required");
            return;
        }
        if (password.isEmpty()) {
            binding.etPassword.setError("Password is required");
            return;
        }

        // Both callback branches hide the bar again, so every outcome of the call clears it.
        binding.progressBar.setVisibility(View.VISIBLE);
        // The same id goes into the request and into the stored session, so the server and the app
        // hold one value.
        String deviceId = DeviceUtils.getDeviceId(this);
        User user = new User(username, password, deviceId);

        RetrofitClient.getInstance(this).getApiService().loginUser(user).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                binding.progressBar.setVisibility(View.GONE);
                LoginResponse body = response.body();
                // All four must hold: an HTTP 2xx, a parsed body, success true and a user in data.
                // A 200 with success false goes to the else branch.
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                    saveSession(body.getData().getId(), username, deviceId);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    // Prefers the server's message. With no body or no message it shows the HTTP
                    // code, so a 500 with an empty body shows "Login failed: 500".
                    String message = body != null && body.getMessage() != null ?
                            body.getMessage() : "Login failed: " + response.code();
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                binding.progressBar.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, "Network error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so the
     * next screen sees the values without waiting. userId is the id from the server's user, not
     * from the form.
     */
    private void saveSession(int userId, String username, String deviceId) {
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        prefs.edit()
                .putInt("userId", userId)
                .putString("username", username)
                .putString("deviceId", deviceId)
                .apply();
    }
}
