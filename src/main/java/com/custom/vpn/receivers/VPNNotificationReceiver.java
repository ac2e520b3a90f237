/*
 * Turns two custom broadcast actions into commands for OpenVPNService: DISCONNECT starts the
 * service with its disconnect action and PAUSE with its pause action. Other actions are only
 * logged. Each start is wrapped so failures are logged and never thrown back to the broadcast.
 */
package com.custom.vpn.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import de.blinkt.openvpn.core.OpenVPNService;

public class VPNNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "VPNNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "Received action: " + action);

        // Calling equals on the constant keeps a null action from throwing; it simply matches
        // neither branch.
        if ("com.custom.vpn.DISCONNECT".equals(action)) {
            disconnectVPN(context);
        } else if ("com.custom.vpn.PAUSE".equals(action)) {
            pauseVPN(context);
        }
    }

    private void disconnectVPN(Context context) {
        try {
            // Direct OpenVPN service approach
            Intent openvpnIntent = new Intent(context, OpenVPNService.class);
            openvpnIntent.setAction("de.blinkt.openvpn.DISCONNECT_VPN");
            
            // From Android O on, startService from an app in the background can throw, so
            // startForegroundService is used there; older releases use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(openvpnIntent);
            } else {
                context.startService(openvpnIntent);
            }
            
            Log.d(TAG, "Disconnect command sent");
        } catch (Exception e) {
            Log.e(TAG, "Error disconnecting VPN: " + e.getMessage());
        }
    }

    private void pauseVPN(Context context) {
        try {
            Intent pauseIntent = new Intent(context, OpenVPNService.class);
            pauseIntent.setAction("de.blinkt.openvpn.PAUSE_VPN");
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(pauseIntent);
            } else {
                context.startService(pauseIntent);
            }
            
            Log.d(TAG, "Pause command sent");
        } catch (Exception e) {
            Log.e(TAG, "Error pausing VPN: " + e.getMessage());
        }
    }
}
