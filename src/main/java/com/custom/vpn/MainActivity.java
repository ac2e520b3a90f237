/*
 * Hosts the main screen: a drawer, a four-item bottom bar and one fragment container whose content
 * the show/load methods swap, with setActiveNavItem keeping the bar's highlight in step. It also
 * polls the account status through UserStatusChecker, once on create, again on each resume and
 * then every STATUS_CHECK_INTERVAL on a main-thread Handler. A blocked or expired result raises a
 * non-cancelable dialog that pauses polling until the user refreshes, contacts support or exits.
 * The isActivityRunning flag, set by the lifecycle callbacks, gates the UI reactions to those
 * asynchronous results, and the chosen Server lives in defaultServer, loaded from Pref on create
 * and saved back on stop.
 */
package com.custom.vpn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.custom.vpn.model.Server;
import com.custom.vpn.utils.Pref;
import com.custom.vpn.utils.WhatsAppHelper;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = "Z-VPNLITE";
    private static final int REQUEST_CODE = 101;
    /**
     * Public holder of the selected server: seeded from Pref in onCreate, replaced by
     * onActivityResult when a server is picked, and written back to Pref in onStop whenever it is
     * non-null.
     */
    public MutableLiveData<Server> defaultServer = new MutableLiveData<>();
    private DrawerLayout drawer;
    private Pref preference;

    private TextView navServerText, navAdsText, navHelpText, navLogoutText;
    private ImageView navServerIcon, navAdsIcon, navHelpIcon, navLogoutIcon;
    private LinearLayout navServer, navAds, navHelp, navLogout;
    private static final int UPDATE_REQUEST_CODE = 22;
    private Toast exitToast;
    private boolean doubleBackToExitPressedOnce = false;
    private boolean activateServer;
    /**
     * True between onCreate/onResume and onPause/onDestroy; isActivityValid reads it so that
     * status results arriving while the screen is paused are ignored.
     */
    private boolean isActivityRunning = false;
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 102;

    // Status check variables
    private Handler statusCheckHandler;
    /**
     * The blocked/expired dialog currently built, kept so a second blocked result does not stack
     * another dialog and so dismissStatusAlert and onDestroy can close it.
     */
    private AlertDialog statusAlert;
    private static final long STATUS_CHECK_INTERVAL = 30000; // 30 seconds

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent called");

        if (intent != null) {
            boolean fromNotification = intent.getBooleanExtra("from_notification", false);
            if (fromNotification) {
                Log.d(TAG, "App opened from notification");
                ensureMainFragmentVisible();
            }
        }
    }
    /**
     * Puts MainFragment in the container only when something else is there, so repeated calls do
     * not recreate it, and closes the drawer if it is open.
     */
    private void ensureMainFragmentVisible() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (!(currentFragment instanceof MainFragment)) {
            loadFragment(new MainFragment());
        }

        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        isActivityRunning = true;

        // Edge-to-edge and system bars configuration
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Light status bar appearance means dark icons, chosen to stay readable on the status bar
        // colour set just above.
        windowInsetsController.setAppearanceLightStatusBars(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Log.d(TAG, "Running on Android 15 (UPSIDE_DOWN_CAKE)");
        }

        preference = new Pref(this);
        // Restores the last saved server before any fragment is loaded, so MainFragment can read a
        // value as soon as it attaches.
        defaultServer.setValue(preference.getServer());

        // Initialize main components
        initializeAll();
        checkNotificationPermission();

        if (getIntent() != null && getIntent().getBooleanExtra("from_notification", false)) {
            Log.d(TAG, "App created from notification click");
            // Posted with a short delay so it runs after the rest of onCreate, including the
            // MainFragment commit requested by loadMainFragment, and only then checks which
            // fragment is shown.
            new Handler().postDelayed(this::ensureMainFragmentVisible, 100);
        }

        // Setup UI components
        setupBottomNavigation();
        setActiveNavItem(navServer);
        loadMainFragment();

        // Initialize status check and check user status
        statusCheckHandler = new Handler(Looper.getMainLooper());
        checkUserStatus();
    }

    /**
     * Uses a plain commit without a back stack entry, so MainFragment is the root that back
     * presses end on.
     */
    private void loadMainFragment() {
        MainFragment mainFragment = new MainFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, mainFragment);
        transaction.commit();
    }

    /**
     * Notification permission only exists as a runtime permission from API 33, so older versions
     * skip the request entirely; the result is not handled here.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 (API 33) and above
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request permission if not granted
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1001);
            }
        }
    }

    /**
     * Combines the framework's finishing/destroyed state with the running flag, so it is also
     * false while the activity is merely paused.
     */
    private boolean isActivityValid() {
        return !isFinishing() && !isDestroyed() && isActivityRunning;
    }

    /**
     * Each callback hops to the UI thread and re-checks isActivityValid there, because the result
     * can arrive after the activity has paused or finished. An active result closes any blocked
     * dialog and restarts the timer, a blocked one shows the dialog, and a missing user only shows
     * a toast.
     */
    private void checkUserStatus() {
        Log.d(TAG, "🔄 STARTING STATUS CHECK ==================");
        UserStatusChecker.checkUserStatusByDeviceId(this, new UserStatusChecker.StatusCheckCallback() {
            @Override
            public void onStatusActive(User user) {
                Log.d(TAG, "🎉 STATUS CHECK RESULT: USER IS ACTIVE");
                runOnUiThread(() -> {
                    if (isActivityValid()) {
                        dismissStatusAlert();
                    }
                });
            }

            @Override
            public void onStatusBlocked(User user) {
                Log.d(TAG, "🚫 STATUS CHECK RESULT: USER IS BLOCKED");
                runOnUiThread(() -> {
                    if (isActivityValid()) {
                        showUserBlockedAlert(user);
                    }
                });
            }

            @Override
            public void onStatusError(String error) {
                Log.e(TAG, "❌ STATUS CHECK ERROR: " + error);
                runOnUiThread(() -> isActivityValid());
            }

            @Override
            public void onUserNotFound() {
                Log.w(TAG, "⚠️ STATUS CHECK: USER NOT FOUND IN DATABASE");
                runOnUiThread(() -> {
                    if (isActivityValid()) {
                        Toast.makeText(MainActivity.this, "User not found, please login again",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Builds and shows the non-cancelable blocked/expired dialog for the given user. The username
     * comes from the user object, falling back to the stored "username" preference and then to
     * "Unknown User". The wording depends on isUserValidityExpired. The three buttons each dismiss
     * the dialog; support and refresh restart polling, exit stops it and ends the process.
     */
    private void showUserBlockedAlert(User user) {
        Log.d(TAG, "🚨 SHOWING BLOCKED/EXPIRED USER ALERT");

        if (!isActivityValid()) {
            Log.d(TAG, "❌ Activity not valid, cannot show alert");
            return;
        }

        // Guards against duplicates: while one blocked dialog is visible, further blocked results
        // from later checks are dropped.
        if (statusAlert != null && statusAlert.isShowing()) {
            Log.d(TAG, "⚠️ Blocked alert already showing, skipping duplicate");
            return;
        }

        // ✅ Get username from user object, fallback to preferences
        String username = user.getUsername();
        if (username == null || username.isEmpty()) {
            SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
            username = prefs.getString("username", "Unknown User");
        }

        // ✅ Determine if it's expired or deactivated
        String message;
        if (isUserValidityExpired(user)) {
            message = "Your account (" + username + ") validity has expired. To renew contact with admin.";
        } else {
            message = "Your account (" + username + ") has been deactivated by Admin. To activate contact with admin.";
        }

        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View customLayout = layoutInflater.inflate(R.layout.dialog_user_blocked, null);

            TextView tvMessage = customLayout.findViewById(R.id.tvMessage);
            tvMessage.setText(message);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(customLayout);
            builder.setCancelable(false);

            // The transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            statusAlert = builder.create();
            statusAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Validity is checked again after building, since inflation and setup happen between
            // the first check and show, and showing on a finishing activity would fail.
            if (!isActivityValid()) {
                Log.d(TAG, "❌ Activity not valid, alert not shown");
                return;
            }

            statusAlert.show();
            Log.d(TAG, "✅ Blocked/Expired alert shown successfully");

            Button btnSupport = customLayout.findViewById(R.id.btnSupport);
            Button exit = customLayout.findViewById(R.id.exit);
            ImageView btnRefresh = customLayout.findViewById(R.id.btnRefresh);
            btnSupport.setOnClickListener(v -> {
                Log.d(TAG, "📞 Contact Support button clicked");
                WhatsAppHelper.openSupportWhatsApp(this);
                // ✅ Restart periodic check after support contact
                startPeriodicStatusCheck();
                if (statusAlert != null && statusAlert.isShowing()) {
                    statusAlert.dismiss();
                }
            });

            btnRefresh.setOnClickListener(v -> {
                Log.d(TAG, "🔄 Refresh Status button clicked");
                // A fresh check runs immediately; if it still reports blocked, the duplicate guard
                // passes only because the dialog is dismissed just below, so a new dialog is
                // shown.
                checkUserStatus();
                // ✅ Restart periodic check after refresh
                startPeriodicStatusCheck();
                if (statusAlert != null && statusAlert.isShowing()) {
                    statusAlert.dismiss();
                }
            });

            exit.setOnClickListener(v -> {
                Log.d(TAG, "🚪 Exit button clicked");
                if (statusAlert != null && statusAlert.isShowing()) {
                    statusAlert.dismiss();
                }
                // ✅ Stop periodic check before exit
                stopPeriodicStatusCheck();
                finishAffinity();
                System.exit(0);
            });

            // ✅ IMPORTANT: Stop periodic check when alert is showing
            stopPeriodicStatusCheck();

        } catch (Exception e) {
            Log.e(TAG, "💥 Error showing blocked/expired alert: " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Returns true when the validity date has passed, when no days remain, or when the user is
     * marked invalid, in that order. Example: a validity date still in the future falls through,
     * and daysRemaining 0 then makes it true. A non-empty date that does not match yyyy-MM-dd
     * throws from parse and yields false, even if days remaining is zero, so the dialog then shows
     * the deactivated wording.
     */
    private boolean isUserValidityExpired(User user) {
        try {
            // Check validity date if available
            if (user.getValidityDate() != null && !user.getValidityDate().isEmpty()) {
                // The date is parsed to midnight of that day in the default time zone, so a
                // validity date equal to today already counts as before the current time once the
                // day has started.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date validityDate = sdf.parse(user.getValidityDate());
                Date currentDate = new Date();

                if (validityDate != null && validityDate.before(currentDate)) {
                    return true;
                }
            }

            // Also check days remaining
            if (user.getDaysRemaining() <= 0) {
                return true;
            }

            return !user.isValid();

        } catch (Exception e) {
            Log.e(TAG, "Error checking user validity: " + e.getMessage());
            return false;
        }
    }

    /**
     * Besides closing the dialog, this always reschedules polling, so every active result resets
     * the countdown. Example: a check started in onResume answers one second later, and the next
     * scheduled check moves from thirty to thirty-one seconds after resume.
     */
    private void dismissStatusAlert() {
        if (statusAlert != null && statusAlert.isShowing()) {
            statusAlert.dismiss();
            statusAlert = null;
        }
        startPeriodicStatusCheck();
    }

    /**
     * Clears whatever is queued on the handler first, so at most one pending check exists. The
     * posted runnable runs a check and reschedules itself after STATUS_CHECK_INTERVAL, stopping
     * the chain once isActivityValid turns false.
     */
    private void startPeriodicStatusCheck() {
        stopPeriodicStatusCheck(); // Remove any existing callbacks

        long nextCheckTime = System.currentTimeMillis() + STATUS_CHECK_INTERVAL;
        Log.d(TAG, "⏰ Next status check scheduled at: " + new Date(nextCheckTime));

        statusCheckHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "⏰ EXECUTING SCHEDULED STATUS CHECK =============");
                if (isActivityValid()) {
                    checkUserStatus();
                    startPeriodicStatusCheck(); // Schedule next check only if activity is valid
                } else {
                    Log.d(TAG, "⏰ Activity not valid, stopping periodic checks");
                }
            }
        }, STATUS_CHECK_INTERVAL);
    }

    /**
     * Passing null removes every callback and message on this handler, which only ever carries the
     * status-check runnable.
     */
    private void stopPeriodicStatusCheck() {
        if (statusCheckHandler != null) {
            statusCheckHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Must run before setupBottomNavigation and setActiveNavItem, which dereference the nav views
     * looked up here.
     */
    private void initializeAll() {
        // Initialize NavigationDrawer
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Initialize Bottom Navigation
        navServer = findViewById(R.id.nav_server);
        navAds = findViewById(R.id.nav_ads);
        navHelp = findViewById(R.id.nav_help);
        navLogout = findViewById(R.id.nav_logout);

        navServerText = findViewById(R.id.nav_server_text);
        navAdsText = findViewById(R.id.nav_ads_text);
        navHelpText = findViewById(R.id.nav_help_text);
        navLogoutText = findViewById(R.id.nav_logout_text);

        navServerIcon = findViewById(R.id.nav_server_icon);
        navAdsIcon = findViewById(R.id.nav_ads_icon);
        navHelpIcon = findViewById(R.id.nav_help_icon);
        navLogoutIcon = findViewById(R.id.nav_logout_icon);

        navigationView.setItemIconTintList(ContextCompat.getColorStateList(this, R.color.white));
        navigationView.setItemTextColor(ContextCompat.getColorStateList(this, R.color.black));
    }

    /**
     * Each tap swaps content or opens support, then highlights the tapped item; the help item
     * highlights without changing the fragment shown.
     */
    private void setupBottomNavigation() {
        navServer.setOnClickListener(v -> {
            loadFragment(new MainFragment());
            setActiveNavItem(navServer);
        });

        navAds.setOnClickListener(v -> {
            showAdsFragment();
            setActiveNavItem(navAds);
        });

        navHelp.setOnClickListener(v -> {
            WhatsAppHelper.openSupportWhatsApp(this);
            setActiveNavItem(navHelp);
        });

        navLogout.setOnClickListener(v -> {
            showProfileFragment();
            setActiveNavItem(navLogout);
        });
    }

    /**
     * Compares by reference against the four stored layouts; all items are reset first, so an
     * unknown view leaves every item inactive.
     */
    private void setActiveNavItem(LinearLayout activeItem) {
        resetNavItems();

        if (activeItem == navServer) {
            setItemActive(navServerText, navServerIcon, true);
        } else if (activeItem == navAds) {
            setItemActive(navAdsText, navAdsIcon, true);
        } else if (activeItem == navHelp) {
            setItemActive(navHelpText, navHelpIcon, true);
        } else if (activeItem == navLogout) {
            setItemActive(navLogoutText, navLogoutIcon, true);
        }
    }

    private void resetNavItems() {
        setItemActive(navServerText, navServerIcon, false);
        setItemActive(navAdsText, navAdsIcon, false);
        setItemActive(navHelpText, navHelpIcon, false);
        setItemActive(navLogoutText, navLogoutIcon, false);
    }

    /**
     * Text and icon tint are applied together so an item never shows mixed colours; inactive items
     * use black.
     */
    private void setItemActive(TextView textView, ImageView imageView, boolean isActive) {
        int activeColor = ContextCompat.getColor(this, R.color.active_nav_color);
        int inactiveColor = ContextCompat.getColor(this, R.color.black);

        if (isActive) {
            textView.setTextColor(activeColor);
            imageView.setColorFilter(activeColor);
        } else {
            textView.setTextColor(inactiveColor);
            imageView.setColorFilter(inactiveColor);
        }
    }

    private void showLogoutConfirmation() {
        if (!isActivityValid()) return;

        new AlertDialog.Builder(this)
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", (dialog, which) -> logout())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Logs out on the server when both a non-zero userId and a non-empty deviceId are stored,
     * otherwise only locally. In both the response and the failure callback the local data is
     * still cleared and the login screen opened, so a network error never blocks logout.
     */
    private void logout() {
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        // The int preference defaults to 0, which becomes the string "0" that the check below
        // treats as no logged-in user.
        String userId = String.valueOf(prefs.getInt("userId", 0));
        String deviceId = prefs.getString("deviceId", "");

        // Stop status check before logout
        stopPeriodicStatusCheck();
        // dismissStatusAlert posts a new periodic check; navigateToLogin later finishes the
        // activity, whose onPause removes it again.
        dismissStatusAlert();

        if (!userId.equals("0") && !deviceId.isEmpty()) {
            Toast.makeText(this, "Logging out...", Toast.LENGTH_SHORT).show();
            LogoutRequest logoutRequest = new LogoutRequest(userId, deviceId);
            Call<LogoutResponse> call = RetrofitClient.getInstance(this).getApiService().logoutUser(logoutRequest);

            call.enqueue(new Callback<LogoutResponse>() {
                @Override
                public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                    clearUserData();
                    navigateToLogin();
                }

                @Override
                public void onFailure(Call<LogoutResponse> call, Throwable t) {
                    clearUserData();
                    navigateToLogin();
                }
            });
        } else {
            clearUserData();
            navigateToLogin();
        }
    }

    private void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task removes this activity and anything above it, so back from the login
        // screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void clearUserData() {
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        // Clears every key in UserPrefs, including userId, deviceId and username, not only the
        // session.
        prefs.edit().clear().apply();
        Log.d(TAG, "User data cleared after logout");
    }

    /**
     * Added to the back stack so back returns to the previous content; the ads tab highlight is
     * set here as well as by its caller.
     */
    public void showAdsFragment() {
        AdsFragment adsFragment = new AdsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, adsFragment)
                .addToBackStack(null)
                .commit();
        setActiveNavItem(navAds);
    }

    public void showProfileFragment() {
        ProfileFragment profileFragment = new ProfileFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, profileFragment)
                .addToBackStack(null)
                .commit();
        setActiveNavItem(navLogout);
    }

    /**
     * commitAllowingStateLoss lets this run even after state has been saved, as can happen when
     * onNewIntent arrives, at the price of the change possibly not surviving a restore. It never
     * adds to the back stack and always highlights the server tab, whatever fragment it is given.
     */
    private void loadFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, 0);
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();
            setActiveNavItem(navServer);
            Log.d(TAG, "Fragment loaded: " + fragment.getClass().getSimpleName());
        } catch (Exception e) {
            Log.e(TAG, "Error loading fragment: " + e.getMessage());
        }
    }

    public void openCloseDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START, true);
        } else {
            drawer.openDrawer(GravityCompat.START, true);
        }
    }

    /**
     * executePendingTransactions applies the replace synchronously, so the new fragment is in the
     * container when this returns. A newly constructed fragment has no tag yet, so its back stack
     * entry would be unnamed.
     */
    void openScreen(Fragment fragment, boolean addToBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(0, 0);
            if (addToBackStack) {
                transaction.addToBackStack(fragment.getTag());
            }
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();
            manager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // Saved before super.onStop so the latest selection persists whenever the screen leaves
        // the foreground.
        if (defaultServer.getValue() != null) {
            preference.saveServer(defaultServer.getValue());
        }
        super.onStop();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.nav_privacy) {
            openPrivacyPolicy();
        } else if (itemId == R.id.nav_profile) {
            showProfileFragment();
            setActiveNavItem(navLogout);
        } else if (itemId == R.id.nav_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey buddy! Download *" + getString(R.string.app_name) +
                    "* " + "\n\nDeveloper Website https:devsite.example :" + "\n\nApp Link https://play.google.com/store/apps/details?id=" + getPackageName());
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            startActivity(Intent.createChooser(sharingIntent, "Share Global Gate VPN Pro - Fast and Safe"));
        } else if (itemId == R.id.nav_rate) {
            final String appPackageName = getPackageName();
            try {
                // Tries the store app's market scheme first; if no app can handle it, the web
                // listing for the same package is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            activateServer = true;
            Server server = data.getParcelableExtra("server");
            defaultServer.postValue(server);
        }
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.d("updateResult", "onActivityResult: " + resultCode);
            }
        }
    }

    /**
     * Both an empty URL resource and a failure to start a viewer, such as no browser installed,
     * end in a toast instead of a crash.
     */
    private void openPrivacyPolicy() {
        try {
            String privacyUrl = getString(R.string.privacy_policy_url);
            if (privacyUrl != null && !privacyUrl.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
                startActivity(intent);
            } else {
                Toast.makeText(this, "Privacy policy URL not found!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Cannot open privacy policy", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Privacy Policy Error: " + e.getMessage());
        }
    }

    /**
     * Reports whether a server was chosen through onActivityResult since this activity was
     * created; nothing here resets it.
     */
    public boolean isActivateServer() {
        return activateServer;
    }

    /**
     * Null or empty URLs and failures to launch a viewer each get their own toast.
     */
    public void openWebsite(String url) {
        if (url != null && !url.isEmpty()) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } catch (Exception e) {
                Toast.makeText(this, "Cannot open website", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Error opening website: " + e.getMessage());
            }
        } else {
            Toast.makeText(this, "Website URL not available", Toast.LENGTH_SHORT).show();
        }
    }

    public void showTeamFragment() {
        TeamFragment teamFragment = new TeamFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, teamFragment)
                .addToBackStack(null)
                .commit();
    }

    public void showWebsiteFragment() {
        WebsiteFragment websiteFragment = new WebsiteFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, websiteFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (currentFragment instanceof MainFragment) {
            setActiveNavItem(navServer);
            handleDoubleBackPress();
        } else if (currentFragment instanceof AdsFragment) {
            super.onBackPressed();
            // Ads consumes the press unless its own back button let it through to pop the stack.
            setActiveNavItem(getSupportFragmentManager().findFragmentById(R.id.container) instanceof AdsFragment ? navAds : navServer);
        } else if (currentFragment instanceof ProfileFragment) {
            setActiveNavItem(navLogout);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exits only when back is pressed again within 2000 ms. Example: presses at 0 s and 1.5 s
     * finish every activity in the task; a second press at 2.5 s finds the flag already reset and
     * shows the toast again.
     */
    private void handleDoubleBackPress() {
        if (doubleBackToExitPressedOnce) {
            // Cancelling the toast keeps the hint from lingering after the activities finish.
            if (exitToast != null) exitToast.cancel();
            stopPeriodicStatusCheck(); // ✅ Stop before exit
            dismissStatusAlert();
            finishAffinity();
            return;
        }

        doubleBackToExitPressedOnce = true;
        // The previous toast is cancelled before a new one is made, so rapid presses do not queue
        // several hints.
        if (exitToast != null) exitToast.cancel();
        exitToast = Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT);
        exitToast.show();

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            doubleBackToExitPressedOnce = false;
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityRunning = true;
        // Check status immediately and resume periodic checks
        Log.d(TAG, "onResume - Checking user status immediately");
        checkUserStatus();
        startPeriodicStatusCheck();
    }

    @Override
    protected void onPause() {
        // Clearing the flag makes isActivityValid false, so results that arrive while paused
        // neither show nor dismiss dialogs.
        super.onPause();
        isActivityRunning = false;
        // Stop periodic checks when activity is paused
        stopPeriodicStatusCheck();
    }

    @Override
    protected void onDestroy() {
        // Cleans up the handler, dialog and toast so none outlives the destroyed window.
        super.onDestroy();
        isActivityRunning = false;
        // Clean up status check when activity is destroyed
        stopPeriodicStatusCheck();
        if (statusAlert != null && statusAlert.isShowing()) {
            statusAlert.dismiss();
        }
        if (exitToast != null) {
            exitToast.cancel();
        }
    }
}
