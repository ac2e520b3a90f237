/*
 * Robolectric test of the launcher splash screen. It fetches the server list into the static
 * Const.SERVERS, stores the Japan server through Pref, then starts LoginActivity or MainActivity
 * depending on the session stored in UserPrefs. launch empties Const.SERVERS first, because a
 * value left over from an earlier launch would end the wait at once.
 */
package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.custom.vpn.api.Const;
import com.custom.vpn.utils.Pref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TestApi api = new TestApi();

    private Intent launch() {
        Const.SERVERS = "";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestApi.waitFor(() -> !Const.SERVERS.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void fetchesServersThenRoutesByStoredSession() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any launch, Pref gives the bundled Japan entry with a local resource flag; after
        // the fetch, the flag is the server's URL.
        assertEquals("android.resource://com.custom.vpn/" + R.drawable.ic_japan, new Pref(context).getServer().getFlagUrl());
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(Const.SERVERS.contains("\"configFile\""));
        assertEquals("Japan", new Pref(context).getServer().getCountry());
        assertEquals("http://127.0.0.1:8080/flag/japan.png", new Pref(context).getServer().getFlagUrl());

        // A stored userId, username and deviceId count as a session, so the next launch goes to
        // MainActivity.
        context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
                .putInt("userId", 3).putString("username", "active_user").putString("deviceId", "dev-1").commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
