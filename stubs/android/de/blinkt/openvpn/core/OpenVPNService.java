/*
 * Plain stand-in for the OpenVPN engine (de.blinkt.openvpn), which no registry serves. No tunnel
 * and no traffic: started with a profile it goes to the foreground with the app's
 * NotificationHelper notification and reports its state the way MainFragment listens.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpenVPNService extends Service {
    public static final String EXTRA_CONFIG = "de.blinkt.openvpn.CONFIG";
    public static final String EXTRA_NAME = "de.blinkt.openvpn.NAME";
    public static final String EXTRA_USER = "de.blinkt.openvpn.USER";
    public static final String EXTRA_PASSWORD = "de.blinkt.openvpn.PASSWORD";
    private static final String DISCONNECT_VPN = "de.blinkt.openvpn.DISCONNECT_VPN";
    private static final String PAUSE_VPN = "de.blinkt.openvpn.PAUSE_VPN";
    // NotificationHelper posts, updates and cancels its notification under this id
    private static final int NOTIFICATION_ID = 1;

    private static String status = "DISCONNECTED";
    private static OpenVPNService running;
    private String serverName = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (DISCONNECT_VPN.equals(action)) {
            disconnect();
            return START_NOT_STICKY;
        }
        if (PAUSE_VPN.equals(action)) {
            report("PAUSED");
            NotificationHelper.updateNotification(this, "Paused", serverName);
            return START_NOT_STICKY;
        }
        if (intent != null && intent.getStringExtra(EXTRA_NAME) != null) {
            serverName = intent.getStringExtra(EXTRA_NAME);
        }
        running = this;
        NotificationHelper.createNotificationChannel(this);
        startForeground(NOTIFICATION_ID, NotificationHelper.createVPNNotification(this, "Connected", serverName));
        report("CONNECTED");
        return START_STICKY;
    }

    private void report(String state) {
        status = state;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("connectionState").putExtra("state", state));
    }

    private void disconnect() {
        report("DISCONNECTED");
        NotificationHelper.cancelNotification(this);
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
        running = null;
    }

    /**
     * Stops the running service, if any; OpenVPNThread.stop lands here.
     */
    static void stopRunning() {
        if (running != null) {
            running.disconnect();
        }
    }

    public String getStatus() {
        return status;
    }

    public void setDefaultStatus() {
        status = "DISCONNECTED";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
