/*
 * Plain stand-in for the OpenVPN engine (de.blinkt.openvpn), which no registry serves. It builds no
 * tunnel: it starts the stand-in OpenVPNService with the profile, so that the app's VPN jobs run.
 */
package de.blinkt.openvpn;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {

    /**
     * Starts the VPN service with this profile, as an app starts a service.
     */
    public static void startVpn(Context context, String config, String name, String user, String password)
            throws RemoteException {
        Intent intent = new Intent(context, OpenVPNService.class)
                .putExtra(OpenVPNService.EXTRA_CONFIG, config)
                .putExtra(OpenVPNService.EXTRA_NAME, name)
                .putExtra(OpenVPNService.EXTRA_USER, user)
                .putExtra(OpenVPNService.EXTRA_PASSWORD, password);
        context.startService(intent);
    }
}
