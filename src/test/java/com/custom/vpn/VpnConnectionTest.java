package com.custom.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.custom.vpn.databinding.FragmentMainBinding;
import com.google.gson.JsonArray;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VpnConnectionTest {
    @Rule
    public TestApi api = new TestApi();

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ServiceController<OpenVPNService> service;

    private FragmentMainBinding openHome() throws Exception {
        api.session("active_user");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestApi.waitFor(() -> main.getSharedPreferences("ServerPrefs", Context.MODE_PRIVATE)
                .getString("default_server", "").contains("jp.vpn.example.com"));
        return home();
    }

    private FragmentMainBinding home() {
        return FragmentMainBinding.bind(TestApi.shown(main).requireView());
    }

    /** Taps connect, gives the VPN consent and, as Android would, delivers the started service's intent. */
    private void connect(FragmentMainBinding home) {
        home.btnConnect.performClick();
        assertEquals("connecting", TestApi.text(home.logTv));
        shadowOf(main).receiveResult(TestApi.started(main, null), Activity.RESULT_OK, null);
        assertEquals("Connecting...", TestApi.text(home.logTv));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(OpenVPNService.class, start).create().startCommand(0, 1);
        TestApi.waitFor(() -> TestApi.text(home.logTv).equals("Connected"));
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void connectsAndDisconnectsAfterAsking() throws Exception {
        FragmentMainBinding home = openHome();
        assertEquals("Disconnected", TestApi.text(home.logTv));
        connect(home);
        assertEquals(ContextCompat.getColor(main, R.color.color_connect), home.logTv.getCurrentTextColor());
        assertEquals("Japan", TestApi.text(home.currentLocation));
        // the timer counts the wall clock, which Robolectric's looper clock does not move
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", TestApi.text(home.durationTv));

        home.btnConnect.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.connection_close_confirm),
                TestApi.text(confirm.findViewById(android.R.id.message)));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected", TestApi.text(home.logTv));

        home.btnConnect.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApi.waitFor(() -> TestApi.text(home.logTv).equals("Disconnected"));
        assertEquals(ContextCompat.getColor(main, R.color.color_disconnect), home.logTv.getCurrentTextColor());
        assertEquals("00:00:00", TestApi.text(home.durationTv));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("Japan", TestApi.text(home.currentLocation));
        assertEquals("Japan", main.getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE)
                .getString("current_location", ""));
    }

    @Test
    public void noConfigOrNoNetworkSayWhy() throws Exception {
        JsonArray servers = api.list("servers");
        api.data.add("servers", new JsonArray());
        RuntimeEnvironment.getApplication().getSharedPreferences("ServerPrefs", Context.MODE_PRIVATE).edit()
                .putString("default_server", "{\"country\":\"Empty\",\"flagUrl\":\"\",\"ovpn\":\"\",\"username\":\"u\",\"password\":\"p\"}")
                .commit();
        api.session("active_user");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentMainBinding home = home();
        TestApi.waitFor(() -> TestApi.text(home.countryName).equals("Empty"));
        home.btnConnect.performClick();
        assertEquals("No server configuration available", ShadowToast.getTextOfLatestToast());

        api.data.add("servers", servers);
        FragmentMainBinding online = openHome();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        online.btnConnect.performClick();
        assertEquals("No internet connection available", ShadowToast.getTextOfLatestToast());
        assertEquals("Disconnected", TestApi.text(online.logTv));
    }

    @Test
    public void notificationDisconnectsAndBringsTheMainScreenBack() throws Exception {
        FragmentMainBinding home = openHome();
        connect(home);
        Notification shown = notification();
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Japan - Connected", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Disconnect", shown.actions[0].title.toString());

        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent disconnect = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("de.blinkt.openvpn.DISCONNECT_VPN", disconnect.getAction());
        service.withIntent(disconnect).startCommand(0, 2);
        TestApi.waitFor(() -> TestApi.text(home.logTv).equals("Disconnected"));
        assertEquals(null, notification());

        connect(home);
        main.findViewById(R.id.nav_ads).performClick();
        assertTrue(TestApi.shown(main) instanceof AdsFragment);
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        controller.newIntent(tap);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApi.shown(main) instanceof MainFragment);
        assertFalse(main.isFinishing());
    }
}
