/*
 * Returns a per-device identifier: the platform ANDROID_ID when usable, otherwise a random UUID
 * kept under device_uuid in the DevicePrefs preferences, so later calls return the same value.
 */
package com.custom.vpn;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null id or the one rejected fixed value falls back to the stored UUID, creating
            // and saving a new one on first use.
            if (androidId == null || androidId.equals("9774d56d682e549c")) {
                // Try to retrieve stored UUID
                String storedUuid = getStoredUUID(context);
                if (storedUuid == null) {
                    storedUuid = UUID.randomUUID().toString();
                    storeUUID(context, storedUuid);
                }
                return storedUuid;
            }
            return androidId;
        } catch (Exception e) {
            // Fall back to the stored UUID
            String storedUuid = getStoredUUID(context);
            // Any exception while reading ANDROID_ID takes the same stored-or-new UUID path.
            if (storedUuid == null) {
                storedUuid = UUID.randomUUID().toString();
                storeUUID(context, storedUuid);
            }
            return storedUuid;
        }
    }

    private static String getStoredUUID(Context context) {
        return context.getSharedPreferences("DevicePrefs", Context.MODE_PRIVATE)
                .getString("device_uuid", null);
    }

    /**
     * apply writes asynchronously, so the value is readable at once but may not yet be on disk.
     */
    private static void storeUUID(Context context, String uuid) {
        context.getSharedPreferences("DevicePrefs", Context.MODE_PRIVATE)
                .edit()
                .putString("device_uuid", uuid)
                .apply();
    }
}
