/*
 * Plain stand-in for the OpenVPN engine (de.blinkt.openvpn), which no registry serves: it records
 * the log folder; the stand-in has no engine log to write there.
 */
package de.blinkt.openvpn.core;

import java.io.File;

public class VpnStatus {
    private static File logCacheDir;

    public static void initLogCache(File cacheDir) {
        logCacheDir = cacheDir;
    }
}
