/*
 * Shows an animated splash screen while fetching the server list, then after a fixed delay opens
 * the main or login screen depending on stored login data. The fetch and the timer run
 * independently, so navigation happens after SPLASH_DELAY whether or not the response has arrived.
 * A successful response stores the list as JSON in Const.SERVERS, and when Pref holds no usable
 * server it saves the first listed server as the current one. Errors are only logged and never
 * block navigation.
 */
package com.custom.vpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.custom.vpn.api.Const;
import com.custom.vpn.model.Server;
import com.custom.vpn.utils.Pref;
import com.custom.vpn.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Milliseconds before navigation, passed to postDelayed.
     */
    private static final int SPLASH_DELAY = 1000;
    private Pref pref;
    private Gson gson = new Gson();
    /**
     * Bound to the main looper so the delayed navigation runs on the UI thread; kept as a field so
     * onDestroy can cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_splash_screen);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // initializeUI also schedules navigation, so the timer starts before the request; pref is
        // created before getAll because the request callbacks use it.
        initializeUI();
        pref = new Pref(this);
        getAll();
    }

    private void initializeUI() {
        FrameLayout container = findViewById(R.id.container);
        Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_up);
        container.startAnimation(slideUpAnimation);
        navigateAfterDelay();
    }

    private void getAll() {
        ApiService apiService = RetrofitClient.getInstance(this).getApiService();
        Call<ServerResponse> call = apiService.getServers(getPackageName());

        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ServerResponse serverResponse = response.body();
                    if (serverResponse.isSuccess()) {
                        // Convert servers to JSON string for Const.SERVERS
                        Const.SERVERS = gson.toJson(serverResponse.getServers());
                        Log.d("SplashActivity", "Loaded " + serverResponse.getServers().size() + " servers");

                        // Set default server; with none saved, Pref yields its built-in "default.ovpn" placeholder
                        if (pref.getServer() == null || pref.getServer().getOvpn() == null || pref.getServer().getOvpn().length() < 5
                                || pref.getServer().getOvpn().equals("default.ovpn")) {
                            // Runs when the saved server is missing, has no ovpn, has an ovpn
                            // shorter than 5 characters such as abc, or holds the placeholder; any
                            // other saved choice is left alone.
                            setSingleServer();
                        }
                    } else {
                        handleError("Server response indicates failure: " + serverResponse.getMessage());
                    }
                } else {
                    // A null message is replaced so the log never reads null.
                    handleError("Failed to fetch servers: " + (response.message() != null ? response.message() : "Unknown error"));
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Log.e("SplashActivity", "Retrofit error: " + t.getMessage());
                handleError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Builds a server from the first element of Const.SERVERS, reading name, flagURL, configFile,
     * username and password with defaults for missing keys, and saves it through Pref; an empty
     * array saves nothing. If the JSON cannot be parsed, the placeholder server is saved instead,
     * which the check in getAll treats as unset, so a later successful fetch replaces it.
     */
    private void setSingleServer() {
        try {
            JSONArray jsonArray = new JSONArray(Const.SERVERS);
            if (jsonArray.length() > 0) {
                JSONObject object = jsonArray.getJSONObject(0);
                Server server = new Server(
                        object.optString("name", "Default Server"),
                        Utils.imgUrl(this, "flag/", object.optString("flagURL", "")),
                        object.optString("configFile", ""),
                        object.optString("username", "vpn"),
                        object.optString("password", "vpn")
                );
                pref.saveServer(server);
                Log.d("SplashActivity", "Set default server: " + server.getCountry());
            }
        } catch (JSONException e) {
            Log.e("SplashActivity", "Error setting default server: " + e.getMessage());
            // Fallback server
            Server server = new Server("Default Server", "", "default.ovpn", "vpn", "vpn");
            pref.saveServer(server);
        }
    }

    /**
     * Schedules checkUserAndNavigate once, after SPLASH_DELAY, on the main handler.
     */
    private void navigateAfterDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUserAndNavigate();
            }
        }, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // The null token below clears every pending message on this handler; the request enqueued
        // in getAll is left to complete.
        super.onDestroy();
        // A splash left within the delay opens nothing.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Opens MainActivity or LoginActivity, then finishes so that going back does not return to the
     * splash.
     */
    private void checkUserAndNavigate() {
        if (isUserLoggedIn()) {
            Log.d("SplashActivity", "User is logged in, redirecting to MainActivity");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            Log.d("SplashActivity", "User is NOT logged in, redirecting to LoginActivity");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Logged in only when all three values are stored: a non-zero userId and a non-empty username
     * and deviceId. For example, userId 7 with a username but an empty deviceId gives false, and
     * the defaults 0 and empty string make a fresh install read as logged out.
     */
    private boolean isUserLoggedIn() {
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        int userId = prefs.getInt("userId", 0);
        String username = prefs.getString("username", "");
        String deviceId = prefs.getString("deviceId", "");

        boolean isLoggedIn = (userId != 0 && !username.isEmpty() && !deviceId.isEmpty());

        Log.d("SplashActivity", "Login check - User ID: " + userId +
                ", Username: " + username + ", Device ID: " + deviceId +
                ", IsLoggedIn: " + isLoggedIn);
        return isLoggedIn;
    }

    /**
     * Only logs at warning level, with no retry; navigation still proceeds on the timer.
     */
    private void handleError(String errorMessage) {
        Log.w("SplashActivity", errorMessage);
    }
}
