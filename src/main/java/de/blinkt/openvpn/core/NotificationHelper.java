/*
 * Builds, posts and removes the single ongoing notification shown while the VPN runs. On API 26+,
 * createNotificationChannel must run before posting, because the builder names CHANNEL_ID.
 * updateNotification builds through createVPNNotification and posts under NOTIFICATION_ID, so each
 * update replaces the last; cancelNotification removes it. Tapping opens the main activity, and
 * the Disconnect action sends a package-scoped ACTION_DISCONNECT broadcast. Icons are looked up by
 * name at runtime, with a system icon as fallback.
 */
package de.blinkt.openvpn.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    
    /**
     * The channel id links channel creation to the builder; on API 26+, a notification posted to a
     * channel that was never created is not shown.
     */
    private static final String CHANNEL_ID = "vpn_service_channel";
    /**
     * With a fixed id, each notify() replaces the shown notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Receivers must filter on this exact string to get Disconnect taps.
     */
    public static final String ACTION_DISCONNECT = "com.custom.vpn.DISCONNECT";
    public static final String ACTION_PAUSE = "com.custom.vpn.PAUSE";
    
    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26; older versions rely on the builder's priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "VPN Service",
                NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("VPN Connection Status");
            channel.setShowBadge(false);
            // PUBLIC shows the full status and server text on the lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Creating a channel that already exists keeps the importance it already has; only
                // its name and description are updated.
                manager.createNotificationChannel(channel);
            }
        }
    }
    
    public static Notification createVPNNotification(Context context, String status, String serverInfo) {
        // Create intent for main activity - opens app when notification is tapped
        Intent intent = new Intent();
        // The activity is named by a string, so this core package needs no compile-time reference
        // to the app's classes.
        intent.setClassName(context.getPackageName(), "com.custom.vpn.MainActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Marks the launch as coming from the notification; acting on the extra is left to the
        // activity.
        intent.putExtra("from_notification", true);
        // NEW_TASK lets a non-activity context start the activity; SINGLE_TOP reuses an instance
        // already on top instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // With request code 0 and UPDATE_CURRENT, repeated builds reuse one PendingIntent and
        // refresh its extras; FLAG_IMMUTABLE is required when targeting API 31+.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context, 
            0, 
            intent, 
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        
        // Create disconnect action
        Intent disconnectIntent = new Intent(ACTION_DISCONNECT);
        // Setting the package limits the broadcast to this app's own receivers.
        disconnectIntent.setPackage(context.getPackageName());
        PendingIntent disconnectPendingIntent = PendingIntent.getBroadcast(
            context, 
            0, 
            disconnectIntent, 
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        
        // Try to use ic_notification first (white icon for notifications)
        int iconRes = context.getResources().getIdentifier("ic_notification", "drawable", context.getPackageName());
        
        // Use logo as the large icon
        int largeIconRes = context.getResources().getIdentifier("logo", "drawable", context.getPackageName());
        
        // If ic_notification doesn't exist, use default system icon
        if (iconRes == 0) {
            // getIdentifier returns 0 for a missing name, so the system info icon stands in.
            iconRes = android.R.drawable.ic_dialog_info;
        }
        
        if (largeIconRes == 0) {
            // The large icon falls back to the small icon; if neither drawable exists, both use
            // ic_dialog_info.
            largeIconRes = iconRes;
        }
        
        // The title names the status passed, e.g. "VPN Connected" or "VPN Paused".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle("VPN " + status)
            .setContentText(serverInfo + " - " + status)
            .setSmallIcon(iconRes)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes))
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        
        // Add disconnect action
        builder.addAction(0, "Disconnect", disconnectPendingIntent);
        
        // Builds without posting; updateNotification is what passes the result to notify().
        return builder.build();
    }
    
    /**
     * Lookup order is "logo" in drawable, then each listed name in drawable, then each in mipmap,
     * then the system icon; the first non-zero id wins.
     */
    private static int getLogoResource(Context context) {
        // Try to find logo.png in drawable
        int logoRes = context.getResources().getIdentifier("logo", "drawable", context.getPackageName());
        if (logoRes != 0) {
            android.util.Log.d("NotificationHelper", "✅ Using logo.png from drawable");
            return logoRes;
        }
        
        // Try other common logo names
        String[] logoNames = {"logo", "app_logo", "icon", "app_icon", "ic_logo", "ic_launcher"};
        for (String name : logoNames) {
            logoRes = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (logoRes != 0) {
                android.util.Log.d("NotificationHelper", "✅ Using " + name + " from drawable");
                return logoRes;
            }
        }
        
        // Try mipmap
        for (String name : logoNames) {
            logoRes = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
            if (logoRes != 0) {
                android.util.Log.d("NotificationHelper", "✅ Using " + name + " from mipmap");
                return logoRes;
            }
        }
        
        // Fallback to default system icon
        android.util.Log.d("NotificationHelper", "❌ No custom logo found, using default icon");
        return android.R.drawable.ic_dialog_info;
    }
    
    /**
     * Each call rebuilds the whole notification, PendingIntents included, and setOnlyAlertOnce
     * keeps the repeats silent.
     */
    public static void updateNotification(Context context, String status, String serverInfo) {
        Notification notification = createVPNNotification(context, status, serverInfo);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }
    
    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Removes only the notification posted under NOTIFICATION_ID.
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
