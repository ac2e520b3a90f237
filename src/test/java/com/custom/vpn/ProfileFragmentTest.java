/*
 * Robolectric tests of the profile screen, reached from the bottom tab with id nav_logout or from
 * the drawer's profile item, against the TestApi server. profileFromTab builds a new MainActivity
 * on each call, so preferences written between calls, such as a changed userId, apply to the next
 * screen. The tests cover the account fields and their colors, the error texts for a missing
 * session, an unknown id and a stopped server, and logout. Logout asks for confirmation, clears
 * UserPrefs and starts LoginActivity as a new task.
 */
package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.custom.vpn.databinding.FragmentProfileBinding;
import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Rule
    public TestApi api = new TestApi();

    private MainActivity main;

    /**
     * The cast to ProfileFragment fails if the tab shows any other fragment.
     */
    private FragmentProfileBinding profileFromTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_logout).performClick();
        ProfileFragment profile = (ProfileFragment) TestApi.shown(main);
        return FragmentProfileBinding.bind(profile.requireView());
    }

    private int color(int res) {
        return ContextCompat.getColor(main, res);
    }

    @Test
    public void showsTheAccountFromEitherEntry() throws Exception {
        api.session("active_user");
        FragmentProfileBinding profile = profileFromTab();
        TestApi.waitFor(() -> profile.profileContentLayout.getVisibility() == View.VISIBLE);
        assertEquals("active_user", TestApi.text(profile.tvUsername));
        assertEquals("Active User", TestApi.text(profile.tvFullName));
        assertEquals("+10000000000", TestApi.text(profile.tvPhone));
        assertEquals("ACTIVE", TestApi.text(profile.tvStatus));
        assertEquals(color(R.color.deep_green), profile.tvStatus.getCurrentTextColor());
        // TestApi sets the active account's validity to thirty days from today, so both the date
        // and "30 days remaining" follow from it.
        assertEquals(LocalDate.now().plusDays(30).toString(), TestApi.text(profile.tvValidityDate));
        assertEquals("30 days remaining", TestApi.text(profile.tvDaysRemaining));
        assertEquals("device-active_user", TestApi.text(profile.tvDeviceId));
        assertEquals("Never", TestApi.text(profile.tvLastLogin));
        assertEquals(color(R.color.active_nav_color), ((TextView) main.findViewById(R.id.nav_logout_text)).getCurrentTextColor());
        assertEquals(color(R.color.black), ((TextView) main.findViewById(R.id.nav_server_text)).getCurrentTextColor());

        // Switching the session rewrites UserPrefs and the server data. Opening the profile again
        // through the drawer reads both anew and shows the expired account, with "Not provided"
        // for its phone and EXPIRED in red.
        api.session("expired_user");
        main.findViewById(R.id.nav_server).performClick();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        FragmentProfileBinding expired = FragmentProfileBinding.bind(TestApi.shown(main).requireView());
        TestApi.waitFor(() -> "expired_user".equals(TestApi.text(expired.tvUsername)));
        assertEquals("Not provided", TestApi.text(expired.tvPhone));
        assertEquals("EXPIRED", TestApi.text(expired.tvDaysRemaining));
        assertEquals(color(R.color.red), expired.tvDaysRemaining.getCurrentTextColor());
    }

    @Test
    public void errorsEndInTheErrorText() throws Exception {
        FragmentProfileBinding profile = profileFromTab();
        // With no stored session the error shows at once, without any wait.
        assertEquals("User not logged in. Please login again.", TestApi.text(profile.errorTextView));
        assertEquals(View.VISIBLE, profile.errorTextView.getVisibility());

        // The data has no account with userId 99, so the answer yields "User not found" and the
        // content stays hidden.
        main.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit().putInt("userId", 99).commit();
        FragmentProfileBinding unknown = profileFromTab();
        TestApi.waitFor(() -> "User not found".equals(TestApi.text(unknown.errorTextView)));
        assertEquals(View.GONE, unknown.profileContentLayout.getVisibility());

        // With the server stopped, the connection error text is shown; the restart leaves a
        // running server for the rule's after() to stop.
        api.after();
        FragmentProfileBinding offline = profileFromTab();
        TestApi.waitFor(() -> TestApi.text(offline.errorTextView).equals("Cannot connect to server. Check your internet connection."));
        api.restart();
    }

    @Test
    public void anAnswerAfterLeavingIsDropped() throws Exception {
        api.session("active_user");
        // The test passes when a profile answer arriving after the activity is destroyed causes no
        // failure.
        TestApi.openTabAndLeave(R.id.nav_logout);
    }

    /**
     * Taps logout and returns the confirmation dialog, which must be showing.
     */
    private AlertDialog confirmLogout(FragmentProfileBinding profile) {
        profile.logout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        return confirm;
    }

    /**
     * TestApi.started with a null action finds the first started intent without an action, which
     * must target LoginActivity with exactly NEW_TASK and CLEAR_TASK.
     */
    private void assertSignedOut() {
        assertTrue(main.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
        Intent login = TestApi.started(main, null);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionOnServerAndDevice() throws Exception {
        api.session("active_user");
        FragmentProfileBinding profile = profileFromTab();
        // Cancelling keeps the activity alive; confirming then signs out.
        confirmLogout(profile).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        confirmLogout(profile).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApi.waitFor(() -> main.isFinishing());
        assertSignedOut();
        // Index 2 is active_user, the entry TestApi appended after the two shipped users; the
        // server has cleared its device_id.
        assertEquals("", api.stored().getAsJsonArray("users").get(2).getAsJsonObject().get("device_id").getAsString());
    }

    @Test
    public void logoutWithoutDeviceIdSkipsTheServer() throws Exception {
        api.session("active_user");
        FragmentProfileBinding profile = profileFromTab();
        // With no stored deviceId the device still signs out, but the server keeps the device
        // binding that session() set.
        main.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit().remove("deviceId").commit();
        confirmLogout(profile).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApi.waitFor(() -> main.isFinishing());
        assertSignedOut();
        assertEquals("device-active_user", api.stored().getAsJsonArray("users").get(2).getAsJsonObject().get("device_id").getAsString());
    }
}
