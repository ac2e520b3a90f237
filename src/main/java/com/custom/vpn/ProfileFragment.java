/*
 * Shows the signed-in user's profile fetched from the server and lets the user log out. On each
 * view creation and each resume, loadUserData reads a user id from the "UserPrefs" preferences,
 * shows the loader and requests that user through Retrofit. The async callback then either fills
 * the text views through updateUI or shows a message through showError. Logout asks for
 * confirmation, sends a logout request only when a user id and a device id are both stored, then
 * in every outcome clears the preferences and restarts at LoginActivity. The view fields are set
 * by initViews and shared by every display helper, so initViews must run before any of them.
 */
package com.custom.vpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile area has three panels that replace one another (content, error text, no-data), plus
 * a loader shown on top while a request is pending.
 */
public class ProfileFragment extends Fragment {
    private static final String TAG = "ProfileFragment";

    // UI Components
    private TextView tvUsername, tvFullName, tvEmail, tvPhone;
    private TextView tvStatus, tvValidityDate, tvDaysRemaining;
    private TextView tvLastLogin, tvCreatedAt;
    private TextView tvDeviceId, tvAuthorizedDevice, tvLastDeviceLogin;
    private Button logout;
    /**
     * Only this view is null-checked before use, in showLoading and hideLoading; a missing loader
     * just skips the animation.
     */
    private LottieAnimationView floatingLoader;
    private TextView errorTextView;
    /**
     * Made visible only by showNoData; every other state change hides it.
     */
    private View noDataLayout;
    private View profileContentLayout;

    /**
     * Kept as a field, but it is tied to the view lifecycle when registered, so the dispatcher
     * drops it when the view is destroyed.
     */
    private OnBackPressedCallback backPressedCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Must come first: the click listener and loadUserData both use the fields that initViews
        // sets.
        initViews(view);
        logout.setOnClickListener(v -> showLogoutConfirmation());
        loadUserData();
        // Runs on every view creation, and each registration is tied to that view's lifecycle, so
        // a recreated view gets one fresh callback rather than piling them up.
        setupBackPressedCallback();

        return view;
    }

    private void setupBackPressedCallback() {
        // Enabled from construction (true), so it intercepts back presses as soon as it is added.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back presses are consumed and ignored while this fragment is shown
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(), backPressedCallback);
    }

    private void initViews(View view) {
        tvUsername = view.findViewById(R.id.tvUsername);
        tvFullName = view.findViewById(R.id.tvFullName);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvPhone = view.findViewById(R.id.tvPhone);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvValidityDate = view.findViewById(R.id.tvValidityDate);
        tvDaysRemaining = view.findViewById(R.id.tvDaysRemaining);
        tvLastLogin = view.findViewById(R.id.tvLastLogin);
        tvCreatedAt = view.findViewById(R.id.tvCreatedAt);
        tvDeviceId = view.findViewById(R.id.tvDeviceId);
        tvAuthorizedDevice = view.findViewById(R.id.tvAuthorizedDevice);
        tvLastDeviceLogin = view.findViewById(R.id.tvLastDeviceLogin);
        logout = view.findViewById(R.id.logout);
        floatingLoader = view.findViewById(R.id.floatingLoader);
        errorTextView = view.findViewById(R.id.errorTextView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        profileContentLayout = view.findViewById(R.id.profileContentLayout);
    }

    private void showLogoutConfirmation() {
        // A dialog needs an attached activity context; a tap that arrives after detach does
        // nothing.
        if (!isAdded() || getActivity() == null) return;

        // Only "Yes" leads to logout; "No" just closes the dialog and leaves the stored data
        // untouched.
        new AlertDialog.Builder(requireContext())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", (dialog, which) -> logout())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void logout() {
        if (!isAdded() || getActivity() == null) return;

        // The same preferences file that getUserId and debugSharedPreferences read.
        SharedPreferences prefs = requireActivity().getSharedPreferences("UserPrefs",
                Context.MODE_PRIVATE);
        // With no stored int, the default 0 becomes "0", which the check below treats as "no
        // user". For example, an empty file gives "0" and "", so no request is sent.
        String userId = String.valueOf(prefs.getInt("userId", 0));
        String deviceId = prefs.getString("deviceId", "");

        Toast.makeText(getActivity(), "Logging out...", Toast.LENGTH_SHORT).show();
        // The server is told about the logout only when both values exist; otherwise the session
        // is ended locally at once.
        if (!userId.equals("0") && !deviceId.isEmpty()) {
            LogoutRequest logoutRequest = new LogoutRequest(userId, deviceId);

            Call<LogoutResponse> call = RetrofitClient.getInstance(requireContext())
                    .getApiService()
                    .logoutUser(logoutRequest);

            // The server's reply is never inspected: a success, an HTTP error or a network failure
            // all end the same way, with local data cleared and the login screen shown.
            call.enqueue(new Callback<LogoutResponse>() {
                @Override
                public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                    // By the time this callback runs the fragment may be detached. The prefs are
                    // still cleared; only navigateToLogin returns early in that case.
                    clearUserData(prefs);
                    navigateToLogin();
                }

                @Override
                public void onFailure(Call<LogoutResponse> call, Throwable t) {
                    // Logging out still completes locally when the request fails, for example when
                    // offline.
                    clearUserData(prefs);
                    navigateToLogin();
                }
            });
        } else {
            // The path taken when a user id or device id is missing, with the same local outcome
            // as the network path.
            clearUserData(prefs);
            navigateToLogin();
        }
    }

    private void navigateToLogin() {
        if (!isAdded() || getActivity() == null) return;

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so back from the login screen cannot
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Checked again after startActivity, before finishing the host activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void clearUserData(SharedPreferences prefs) {
        // clear() removes every key in UserPrefs, not just the ids; apply() updates the in-memory
        // values at once and writes to disk in the background.
        prefs.edit().clear().apply();
        Log.d(TAG, "User data cleared after logout");
    }

    private void loadUserData() {
        // Every panel is hidden before each load, so a refresh shows neither stale content nor an
        // old error while the request is pending.
        profileContentLayout.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        showLoading();

        Log.d(TAG, "Starting to load user data from API...");

        // Get user ID from SharedPreferences
        int userId = getUserId();
        // getUserId returns -1 when no key holds a positive id, and 0 is also treated as absent.
        if (userId <= 0) {
            hideLoading();
            showError("User not logged in. Please login again.");
            Log.e(TAG, "User ID not found in SharedPreferences");

            // Debug: Check what's in SharedPreferences
            debugSharedPreferences();
            return;
        }

        Log.d(TAG, "Loading data for user ID: " + userId);

        // Make API call using Retrofit
        ApiService apiService = RetrofitClient.getInstance(requireContext()).getApiService();
        // The id is sent as an int path/query value; the request runs off the main thread and its
        // callbacks come back through enqueue.
        Call<UserResponse> call = apiService.getUserById(userId);

        // A response that arrives after the fragment has left its activity is dropped: the colour
        // lookups and the toast in updateUI need that activity.
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (!isAdded()) return;
                // The loader is hidden before any branching, so every response outcome stops it.
                hideLoading();

                // Failure is checked at two levels: the HTTP status and body here, then the
                // app-level success flag and data below.
                if (response.isSuccessful() && response.body() != null) {
                    UserResponse userResponse = response.body();

                    Log.d(TAG, "API Response - Success: " + userResponse.isSuccess() +
                            ", Message: " + userResponse.getMessage() +
                            ", Count: " + userResponse.getCount());

                    if (userResponse.isSuccess() && userResponse.getData() != null) {
                        User user = userResponse.getData();

                        // Log user details for debugging
                        logUserDetails(user);

                        updateUI(user);
                        // The content panel becomes visible only on this path; showError hides it
                        // again on any later failure.
                        profileContentLayout.setVisibility(View.VISIBLE);

                        Log.d(TAG, "User data loaded successfully: " + user.getUsername());
                    } else {
                        Log.w(TAG, "No user data found in response");
                        // The server's own message is preferred; the fixed text is used only when
                        // the message is null.
                        String message = userResponse.getMessage() != null ?
                                userResponse.getMessage() : "User not found or inactive";
                        showError(message);
                    }
                } else {
                    Log.e(TAG, "Server error: " + response.code() + " - " + response.message());
                    // Other codes keep the generic text. For example, 403 shows "Server error:
                    // 403", while 404 and 500 are replaced below.
                    String errorMsg = "Server error: " + response.code();

                    if (response.code() == 404) {
                        errorMsg = "User not found";
                    } else if (response.code() == 500) {
                        errorMsg = "Server error occurred";
                    }
                    showError(errorMsg);
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                hideLoading();
                Log.e(TAG, "Network error: " + t.getMessage(), t);

                String errorMsg = "Network error: " + t.getMessage();
                // The friendlier text is used only when the exception message contains "Failed to
                // connect". Any other message, such as a timeout, keeps "Network error: " followed
                // by the raw text, and a null message gives "Network error: null".
                if (t.getMessage() != null && t.getMessage().contains("Failed to connect")) {
                    errorMsg = "Cannot connect to server. Check your internet connection.";
                }
                showError(errorMsg);
            }
        });
    }

    /**
     * Tries three keys in order and keeps the first positive value. For example, with "userId"
     * absent (-1) and "user_id"=42, it returns 42 without reading "id". Any exception, such as
     * requireActivity on a detached fragment or a key stored with a non-int type, yields -1.
     */
    private int getUserId() {
        try {
            // Try different possible keys
            SharedPreferences prefs = requireActivity().getSharedPreferences("UserPrefs",
                    Context.MODE_PRIVATE);

            int userId = prefs.getInt("userId", -1);
            if (userId <= 0) {
                userId = prefs.getInt("user_id", -1);
            }
            if (userId <= 0) {
                userId = prefs.getInt("id", -1);
            }

            Log.d(TAG, "Retrieved user ID from SharedPreferences: " + (userId > 0 ? userId : "NOT FOUND"));
            return userId;

        } catch (Exception e) {
            Log.e(TAG, "Error getting user ID from SharedPreferences: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Writes every entry in UserPrefs to the debug log, one key and value per line. Errors are
     * caught so a failure here cannot interrupt the error path that called it.
     */
    private void debugSharedPreferences() {
        // Debug method to check what's in SharedPreferences
        try {
            Log.d(TAG, "=== DEBUG SHARED PREFERENCES ===");

            // Check UserPrefs
            SharedPreferences userPrefs = requireActivity().getSharedPreferences("UserPrefs",
                    Context.MODE_PRIVATE);
            Map<String, ?> userEntries = userPrefs.getAll();

            Log.d(TAG, "UserPrefs entries:");
            for (Map.Entry<String, ?> entry : userEntries.entrySet()) {
                Log.d(TAG, "  " + entry.getKey() + ": " + entry.getValue());
            }

            Log.d(TAG, "=== END DEBUG ===");

        } catch (Exception e) {
            Log.e(TAG, "Error debugging SharedPreferences: " + e.getMessage());
        }
    }

    /**
     * Logs each user field at debug level; reached only after a successful response with data.
     */
    private void logUserDetails(User user) {
        Log.d(TAG, "=== USER DETAILS ===");
        Log.d(TAG, "ID: " + user.getId());
        Log.d(TAG, "Username: " + user.getUsername());
        Log.d(TAG, "Full Name: " + user.getFullName());
        Log.d(TAG, "Email: " + user.getEmail());
        Log.d(TAG, "Phone: " + user.getPhone());
        Log.d(TAG, "Status: " + user.getStatus());
        Log.d(TAG, "Validity Date: " + user.getValidityDate());
        Log.d(TAG, "Is Valid: " + user.isValid());
        Log.d(TAG, "Days Remaining: " + user.getDaysRemaining());
        Log.d(TAG, "Last Login: " + user.getLastLogin());
        Log.d(TAG, "Created At: " + user.getCreatedAt());
        Log.d(TAG, "Device ID: " + user.getDeviceId());
        Log.d(TAG, "Authorized Device: " + user.getAuthorizedDeviceId());
        Log.d(TAG, "Last Device Login: " + user.getLastDeviceLogin());
        Log.d(TAG, "Role: " + user.getRole());
        Log.d(TAG, "=== END USER DETAILS ===");
    }

    /**
     * The whole update is in one try block. If a getter or a colour lookup throws, the views
     * already set keep their new values, the rest keep their old ones, and a toast is shown.
     */
    private void updateUI(User user) {
        try {
            // Basic Information
            tvUsername.setText(user.getUsername() != null ? user.getUsername() : "N/A");
            tvFullName.setText(user.getFullName() != null ? user.getFullName() : "N/A");
            tvEmail.setText(user.getEmail() != null ? user.getEmail() : "N/A");
            // An empty phone string counts as missing, unlike username, full name and email, where
            // only null gives "N/A".
            tvPhone.setText(user.getPhone() != null && !user.getPhone().isEmpty() ?
                    user.getPhone() : "Not provided");

            // Status with color coding
            tvStatus.setText(user.getStatus() != null ? user.getStatus().toUpperCase() : "N/A");
            if ("active".equalsIgnoreCase(user.getStatus())) {
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.deep_green));
            } else {
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            }

            // Validity & Days Remaining
            tvValidityDate.setText(user.getValidityDate() != null ?
                    formatDate(user.getValidityDate()) : "N/A");

            // Days remaining with color coding
            if (user.isValid()) {
                // Text and colour follow isValid(), not the day count. A valid user with 0 days
                // shows "0 days remaining" in green, and an invalid one shows "EXPIRED" whatever
                // the count.
                tvDaysRemaining.setText(user.getDaysRemaining() + " days remaining");
                tvDaysRemaining.setTextColor(ContextCompat.getColor(getContext(), R.color.deep_green));
            } else {
                tvDaysRemaining.setText("EXPIRED");
                tvDaysRemaining.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            }

            // Login & Timestamp Information
            String lastLogin = user.getLastLogin();
            // The literal string "null" is treated like null or empty and shows "Never".
            tvLastLogin.setText(lastLogin != null && !lastLogin.equals("null") && !lastLogin.isEmpty() ?
                    formatDateTime(lastLogin) : "Never");

            // Only null is checked here; an empty string still reaches formatDateTime, which turns
            // it into "N/A".
            tvCreatedAt.setText(user.getCreatedAt() != null ?
                    formatDateTime(user.getCreatedAt()) : "N/A");

            // Device Information
            tvDeviceId.setText(user.getDeviceId() != null && !user.getDeviceId().isEmpty() ?
                    user.getDeviceId() : "Not set");

            // The same empty-or-null rule as the device id above, giving "Not set".
            tvAuthorizedDevice.setText(user.getAuthorizedDeviceId() != null && !user.getAuthorizedDeviceId().isEmpty() ?
                    user.getAuthorizedDeviceId() : "Not set");

            String lastDeviceLogin = user.getLastDeviceLogin();
            // The same "null"/null/empty rule as the last-login field.
            tvLastDeviceLogin.setText(lastDeviceLogin != null && !lastDeviceLogin.equals("null") && !lastDeviceLogin.isEmpty() ?
                    formatDateTime(lastDeviceLogin) : "Never");

        } catch (Exception e) {
            Log.e(TAG, "Error updating UI: " + e.getMessage());
            Toast.makeText(getActivity(), "Error displaying user data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns "N/A" for null or empty input; any other input comes back unchanged.
     */
    private String formatDate(String dateString) {
        try {
            if (dateString == null || dateString.isEmpty()) {
                return "N/A";
            }
            // The date is shown as received
            return dateString;
        } catch (Exception e) {
            return dateString;
        }
    }

    /**
     * Same rule as formatDate: "N/A" for null or empty input, otherwise the input unchanged.
     */
    private String formatDateTime(String dateTimeString) {
        try {
            if (dateTimeString == null || dateTimeString.isEmpty()) {
                return "N/A";
            }
            // The timestamp is shown as received
            return dateTimeString;
        } catch (Exception e) {
            return dateTimeString;
        }
    }

    private void showLoading() {
        if (floatingLoader != null) {
            floatingLoader.setVisibility(View.VISIBLE);
            floatingLoader.playAnimation();
            Log.d(TAG, "Loading animation started");
        }
    }

    private void hideLoading() {
        if (floatingLoader != null) {
            // The animation is cancelled before the view is hidden so it does not keep running
            // while invisible.
            floatingLoader.cancelAnimation();
            floatingLoader.setVisibility(View.GONE);
            Log.d(TAG, "Loading animation stopped");
        }
    }

    /**
     * The other two panels are hidden so only the error text shows; the loader is left to the
     * caller, which hides it first.
     */
    private void showError(String message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
        profileContentLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        Log.e(TAG, "Error displayed: " + message);
    }

    /**
     * The counterpart of showError for the no-data panel, again leaving exactly one panel visible.
     */
    private void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        profileContentLayout.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        Log.w(TAG, "No data layout displayed");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "Fragment resumed, refreshing data...");
        // Refresh data when returning to fragment
        loadUserData();
    }

    // Method to manually refresh data
    public void refreshData() {
        Log.d(TAG, "Manual refresh triggered");
        loadUserData();
    }
}
