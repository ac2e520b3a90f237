/*
 * Robolectric tests of LoginActivity against TestApi's seeded users. A correct sign-in stores the
 * three session keys, starts MainActivity and records this device on the server side. Empty
 * fields, refused credentials and network failures keep the screen open with no session. The
 * support control starts an ACTION_VIEW intent.
 */
package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.custom.vpn.databinding.ActivityLoginBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TestApi api = new TestApi();

    private LoginActivity login;
    private ActivityLoginBinding screen;

    private void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // ViewBinding's bind takes the layout's root view, found here by its id.
        screen = ActivityLoginBinding.bind(login.findViewById(R.id.main));
    }

    private void signIn(String username, String password) {
        screen.etUsername.setText(username);
        screen.etPassword.setText(password);
        screen.btnLogin.performClick();
    }

    private SharedPreferences session() {
        return login.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void rightCredentialsStoreTheSessionAndOpenMain() throws Exception {
        open();
        signIn("active_user", "active123");
        // The bar shows before any answer, because the request is enqueued asynchronously.
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        // isFinishing turns true only in the success branch, which calls finish after saving the
        // session.
        TestApi.waitFor(() -> login.isFinishing());

        String deviceId = DeviceUtils.getDeviceId(login);
        // The server returns id 3 for this user. The default of 0 would show that nothing was
        // saved.
        assertEquals(3, session().getInt("userId", 0));
        assertEquals("active_user", session().getString("username", ""));
        assertEquals(deviceId, session().getString("deviceId", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The third stored user is the one with id 3; its device_id must now equal this device's
        // id.
        assertEquals(deviceId, api.stored().getAsJsonArray("users").get(2).getAsJsonObject().get("device_id").getAsString());
    }

    @Test
    public void emptyFieldsAndRefusedLoginsSayWhyAndStay() throws Exception {
        open();
        signIn("", "active123");
        assertNotNull(screen.etUsername.getError());
        signIn("active_user", "");
        assertNotNull(screen.etPassword.getError());
        // Both empty-field cases return before the call, so the bar never showed.
        assertEquals(View.GONE, screen.progressBar.getVisibility());

        signIn("active_user", "wrong");
        TestApi.waitFor(() -> "Invalid password".equals(ShadowToast.getTextOfLatestToast()));
        signIn("nobody", "x");
        TestApi.waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));

        // From here on calls fail, so the activity's onFailure shows its "Network error" toast.
        api.after();
        signIn("active_user", "active123");
        TestApi.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Network error"));

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Only the success branch writes userId, so after the three refusals the key is still
        // absent.
        assertFalse(session().contains("userId"));
        // Brings the API back for the following tests.
        api.restart();
    }

    @Test
    public void contactSupportOpensTheHelpline() {
        open();
        screen.contactSupport.performClick();
        assertEquals("https://wa.me/+8801700000000", TestApi.started(login, Intent.ACTION_VIEW).getDataString());
    }
}
