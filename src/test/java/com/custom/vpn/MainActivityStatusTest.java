/*
 * Robolectric tests of the account status check that MainActivity runs against TestApi. Active
 * accounts see no dialog, while blocked and expired ones get a dialog naming the account. A status
 * changed on the server shows up at the next 30-second check. The dialog's refresh, support and
 * exit buttons each act. A missing or unknown session gets a please-login toast.
 */
package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStatusTest {
    @Rule
    public TestApi api = new TestApi();

    private MainActivity main;

    /** Opens the main screen and waits for the status check's answer (it stores the validity date). */
    private void open(String username) throws Exception {
        api.session(username);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prefs hold validityDate only after an answer has arrived, so its presence marks the
        // check as done.
        TestApi.waitFor(() -> prefs().contains("validityDate"));
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
    }

    /** The blocked dialog on show (the home notice may be showing too). */
    private Dialog alert() {
        // A one-element array lets the lambda store what it finds, since a captured local must be
        // effectively final.
        Dialog[] found = new Dialog[1];
        TestApi.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only the blocked dialog has tvMessage, which tells it apart from the home
                // notice. When several match, the last one in the list wins.
                if (dialog.isShowing() && dialog.findViewById(R.id.tvMessage) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void activeShowsNothingBlockedAndExpiredSayWhy() throws Exception {
        open("active_user");
        // An active account must leave no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        open("blocked_user");
        assertEquals("Your account (blocked_user) has been deactivated by Admin. To activate contact with admin.",
                message(alert()));

        open("expired_user");
        assertTrue(message(alert()).contains("(expired_user) validity has expired"));
    }

    @Test
    public void checksAgainEveryThirtySeconds() throws Exception {
        open("active_user");
        // The edit comes after the first check. api.restart() serves the edited user, and the next
        // check, 30 s of fake time later, must see it.
        api.user("active_user").addProperty("status", "blocked");
        api.restart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(message(alert()).contains("deactivated"));
    }

    @Test
    public void blockedDialogButtons() throws Exception {
        open("blocked_user");
        Dialog dialog = alert();
        // The account is made active and valid again before Refresh, so the new check stores
        // 2098-01-01 and no dialog stays open.
        api.user("blocked_user").addProperty("status", "active");
        api.user("blocked_user").addProperty("validity_date", "2098-01-01");
        api.restart();
        dialog.findViewById(R.id.btnRefresh).performClick();
        assertFalse(dialog.isShowing());
        TestApi.waitFor(() -> "2098-01-01".equals(prefs().getString("validityDate", "")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        api.user("blocked_user").addProperty("status", "blocked");
        api.restart();
        open("blocked_user");
        dialog = alert();
        dialog.findViewById(R.id.btnSupport).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://wa.me/+8801700000000", TestApi.started(main, Intent.ACTION_VIEW).getDataString());

        open("blocked_user");
        dialog = alert();
        // System.exit cannot be caught directly. A SecurityManager that allows every permission
        // but throws on checkExit turns the exit into an exception carrying the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.exit).performClick();
            fail("Exit did not end the process");
        } catch (SecurityException exited) {
            // Status 0 shows the button ends the process normally; the activity was already set
            // finishing.
            assertEquals("exit 0", exited.getMessage());
        } finally {
            // Removing the manager in finally keeps later tests from having their exits blocked.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownAccountGetsTheToast() {
        // With no session stored, the check finds no user and shows the toast.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApi.waitFor(() -> "User not found, please login again".equals(ShadowToast.getTextOfLatestToast()));

        // A session for a username TestApi does not know gets the same toast. commit writes
        // synchronously before the next activity reads the prefs.
        main.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
                .putString("username", "ghost").putString("deviceId", "device-ghost").commit();
        // Clears the earlier toast so the wait below cannot pass on the old one.
        ShadowToast.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApi.waitFor(() -> "User not found, please login again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
