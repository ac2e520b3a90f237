/*
 * Asks the server whether the stored user is active, blocked or expired, and reports the result
 * through StatusCheckCallback. It tries three lookups in turn: by the saved user ID, then by
 * device ID, then by username, each read from the "UserPrefs" preferences. A lookup falls through
 * to the next when its key is missing or, in most cases, when the server cannot return the user. A
 * successful lookup goes to handleUserStatus, which saves the server's validity date and picks the
 * blocked or active callback. Every stage first checks isContextValid and quietly stops if an
 * Activity context is finishing or destroyed, so in that case no callback method is called.
 */
package com.custom.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserStatusChecker {
    private static final String TAG = "UserStatusChecker";

    // Helper method to check if context is still valid
    private static boolean isContextValid(Context context) {
        // Only an Activity can be judged here. Any other Context, such as an application context,
        // always counts as valid.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Each top-level check ends in at most one of these calls, and in none when the context
     * becomes invalid along the way.
     */
    public interface StatusCheckCallback {
        void onStatusActive(User user);
        void onStatusBlocked(User user);
        void onStatusError(String message);
        void onUserNotFound();
    }

    /**
     * This is the first stage of the chain. A missing ID, a reply without user data, an HTTP error
     * or a network failure all move on to checkUserStatusByDeviceId, so only a found user ends
     * here.
     */
    public static void checkUserStatusByUserId(Context context, StatusCheckCallback callback) {
        // Check context at start
        if (!isContextValid(context)) {
            Log.w(TAG, "Context is not valid, skipping status check");
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        // -1 marks a missing ID, and the check below treats 0 and any negative value the same way.
        int userId = prefs.getInt("userId", -1);
        String deviceId = prefs.getString("deviceId", "");
        
        Log.d(TAG, "=== REAL-TIME STATUS CHECK BY USER ID ===");
        Log.d(TAG, "User ID: " + userId);
        Log.d(TAG, "Device ID: " + deviceId);
        
        if (userId <= 0) {
            Log.d(TAG, "No user ID found, falling back to device ID");
            checkUserStatusByDeviceId(context, callback);
            return;
        }

        RetrofitClient.getInstance(context).getApiService().getUserById(userId).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // Check context validity
                if (!isContextValid(context)) {
                    Log.w(TAG, "Context not valid, ignoring response");
                    return;
                }

                Log.d(TAG, "User ID status check response code: " + response.code());
                
                if (response.isSuccessful() && response.body() != null) {
                    UserResponse userResponse = response.body();
                    Log.d(TAG, "User ID status check success: " + userResponse.isSuccess());
                    
                    // A successful HTTP reply can still report failure in its payload. That case,
                    // and the case of missing data, both fall back to the device lookup.
                    if (userResponse.isSuccess() && userResponse.getData() != null) {
                        User user = userResponse.getData();
                        Log.d(TAG, "User status from server (User ID): " + user.getStatus());
                        
                        handleUserStatus(context, user, callback);
                    } else {
                        Log.e(TAG, "Failed to get user by User ID: " + (userResponse != null ? userResponse.getMessage() : "null response"));
                        checkUserStatusByDeviceId(context, callback);
                    }
                } else {
                    Log.e(TAG, "Error getting user by User ID: " + response.code());
                    checkUserStatusByDeviceId(context, callback);
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // Check context validity
                if (!isContextValid(context)) {
                    Log.w(TAG, "Context not valid, ignoring failure");
                    return;
                }
                Log.e(TAG, "Network error in User ID status check: " + t.getMessage());
                // Unlike the device stage, a network failure here still tries the next lookup
                // rather than reporting an error.
                checkUserStatusByDeviceId(context, callback);
            }
        });
    }

    /**
     * This is the second stage. It reads the username before the request, so the callbacks can
     * hand it to the username lookup without touching preferences again.
     */
    public static void checkUserStatusByDeviceId(Context context, StatusCheckCallback callback) {
        // Check context at start
        if (!isContextValid(context)) {
            Log.w(TAG, "Context is not valid, skipping status check");
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("deviceId", "");
        String username = prefs.getString("username", "");
        
        Log.d(TAG, "=== REAL-TIME STATUS CHECK BY DEVICE ===");
        Log.d(TAG, "Device ID: " + deviceId);
        Log.d(TAG, "Username: " + username);
        
        // A missing device ID is stored as the default "", so emptiness is what is tested here,
        // not null.
        if (deviceId.isEmpty()) {
            Log.d(TAG, "No device ID found, trying username");
            checkUserStatusByUsername(context, username, callback);
            return;
        }

        RetrofitClient.getInstance(context).getApiService().getUserStatus(deviceId).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // Check context validity
                if (!isContextValid(context)) {
                    Log.w(TAG, "Context not valid, ignoring response");
                    return;
                }

                Log.d(TAG, "Status check response code: " + response.code());
                
                if (response.isSuccessful() && response.body() != null) {
                    UserResponse userResponse = response.body();
                    Log.d(TAG, "Status check success: " + userResponse.isSuccess());
                    
                    if (userResponse.isSuccess() && userResponse.getData() != null) {
                        User user = userResponse.getData();
                        Log.d(TAG, "User status from server: " + user.getStatus());
                        
                        handleUserStatus(context, user, callback);
                    } else {
                        Log.e(TAG, "Failed to get user by device: " + (userResponse != null ? userResponse.getMessage() : "null response"));
                        // A reply without a user, or an HTTP error, moves on to the username
                        // lookup.
                        checkUserStatusByUsername(context, username, callback);
                    }
                } else {
                    Log.e(TAG, "Error getting user by device: " + response.code());
                    checkUserStatusByUsername(context, username, callback);
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // Check context validity
                if (!isContextValid(context)) {
                    Log.w(TAG, "Context not valid, ignoring failure");
                    return;
                }
                Log.e(TAG, "Network error in device status check: " + t.getMessage());
                // A network failure ends the chain here with onStatusError; the username lookup is
                // not tried.
                callback.onStatusError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * This is the last stage, so nothing falls through from here. A missing username or a reply
     * without a user gives onUserNotFound, an HTTP error gives onStatusError with the code, and a
     * network failure gives onStatusError with the exception message.
     */
    public static void checkUserStatusByUsername(Context context, String username, StatusCheckCallback callback) {
        // Check context at start
        if (!isContextValid(context)) {
            Log.w(TAG, "Context is not valid, skipping username status check");
            return;
        }

        // Callers in this class pass a value read with a "" default, so the null test only matters
        // for outside callers.
        if (username == null || username.isEmpty()) {
            Log.d(TAG, "No username found for status check");
            callback.onUserNotFound();
            return;
        }

        Log.d(TAG, "Checking user status for: " + username);

        RetrofitClient.getInstance(context).getApiService().getUser(username).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // Check context validity
                if (!isContextValid(context)) {
                    Log.w(TAG, "Context not valid, ignoring response");
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    UserResponse userResponse = response.body();
                    
                    if (userResponse.isSuccess() && userResponse.getData() != null) {
                        User user = userResponse.getData();
                        handleUserStatus(context, user, callback);
                    } else {
                        Log.e(TAG, "Failed to get user by username: " + (userResponse != null ? userResponse.getMessage() : "null response"));
                        callback.onUserNotFound();
                    }
                } else {
                    Log.e(TAG, "Error getting user by username: " + response.code());
                    callback.onStatusError("Server error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // Check context validity
                if (!isContextValid(context)) {
                    Log.w(TAG, "Context not valid, ignoring failure");
                    return;
                }
                Log.e(TAG, "Network error in username status check: " + t.getMessage());
                callback.onStatusError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Decides the outcome for a user the server returned. Blocked or expired wins over every
     * status, a status of "active" is active, and any other status is also reported as active. The
     * status text is compared ignoring case.
     */
    private static void handleUserStatus(Context context, User user, StatusCheckCallback callback) {
        // Check context at start
        if (!isContextValid(context)) {
            Log.w(TAG, "Context not valid, skipping user status handling");
            return;
        }

        Log.d(TAG, "=== USER STATUS PROCESSING ===");
        Log.d(TAG, "User status: " + user.getStatus());
        Log.d(TAG, "Username: " + user.getUsername());
        Log.d(TAG, "Validity date: " + user.getValidityDate());
        Log.d(TAG, "Is valid: " + user.isValid());
        Log.d(TAG, "Days remaining: " + user.getDaysRemaining());

        // Update local validity date first
        updateLocalValidityDate(context, user.getValidityDate());

        // Check if user is blocked or validity expired
        boolean isBlocked = "blocked".equalsIgnoreCase(user.getStatus());
        // The validity date has already been written to preferences above, so it is stored whether
        // the user turns out blocked or active.
        boolean isExpired = isValidityExpired(user);
        
        if (isBlocked || isExpired) {
            Log.d(TAG, "User is " + (isBlocked ? "BLOCKED" : "EXPIRED") + " - calling blocked callback");
            callback.onStatusBlocked(user);
        } else if ("active".equalsIgnoreCase(user.getStatus())) {
            Log.d(TAG, "User is ACTIVE - calling active callback");
            callback.onStatusActive(user);
        } else {
            // An unknown or null status is not blocked, so it ends in onStatusActive as well.
            Log.d(TAG, "User status: " + user.getStatus() + " - treating as active");
            callback.onStatusActive(user);
        }
    }

    /**
     * Reports expiry if any one of three signals says so, checked in order: a past validity date,
     * days remaining at or below zero, or the user's valid flag being false. If none of them
     * applies, the user is not expired.
     */
    private static boolean isValidityExpired(User user) {
        try {
            // Check validity date
            if (user.getValidityDate() != null && !user.getValidityDate().isEmpty()) {
                // The pattern has no time part, so the parsed date is midnight at the start of
                // that day in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date validityDate = sdf.parse(user.getValidityDate());
                Date currentDate = new Date();
                
                // Because the date is midnight, validity ends at the start of the stated day: once
                // that midnight has passed, the user counts as expired on the stated day itself.
                if (validityDate != null && validityDate.before(currentDate)) {
                    Log.d(TAG, "Validity date expired: " + user.getValidityDate());
                    return true;
                }
            }
            
            // Check days remaining
            if (user.getDaysRemaining() <= 0) {
                // A value of 0 already counts as expired.
                Log.d(TAG, "Days remaining: " + user.getDaysRemaining() + " - validity expired");
                return true;
            }
            
            // Check isValid flag
            if (!user.isValid()) {
                Log.d(TAG, "User marked as invalid");
                return true;
            }
            
            return false;
        } catch (Exception e) {
            // A date that does not parse throws here and returns false. The days-remaining and
            // valid-flag checks are then skipped too, so the user is treated as not expired.
            Log.e(TAG, "Error checking validity expiration: " + e.getMessage());
            return false;
        }
    }

    /**
     * Stores the server's validity date under "validityDate" in "UserPrefs" so that other code can
     * read it without a network call.
     */
    private static void updateLocalValidityDate(Context context, String validityDate) {
        // Check context validity
        if (!isContextValid(context)) {
            Log.w(TAG, "Context not valid, skipping validity date update");
            return;
        }

        // A null or empty date leaves the previously stored value in place instead of clearing it.
        if (validityDate != null && !validityDate.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            prefs.edit().putString("validityDate", validityDate).apply();
            Log.d(TAG, "Updated local validity date: " + validityDate);
        }
    }
}
