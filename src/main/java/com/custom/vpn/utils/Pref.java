/*
 * Persists the one selected VPN server as five string entries in a private SharedPreferences file
 * and rebuilds a Server from them. saveServer writes and getServer reads through the same key
 * constants, so a renamed key must change in both. When no config file name is stored, getServer
 * returns a built-in default server instead.
 */
package com.custom.vpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.custom.vpn.R;
import com.custom.vpn.model.Server;

public class Pref {

    private static final String APP_PREFS_NAME = "VPNPreference";
    private static final String SERVER_COUNTRY = "server_country";
    private static final String SERVER_FLAG = "server_flag";
    private static final String SERVER_OVPN = "server_ovpn";
    private static final String SERVER_OVPN_USER = "server_ovpn_user";
    private static final String SERVER_OVPN_PASSWORD = "server_ovpn_password";

    /**
     * The editor is created once in the constructor and reused by every saveServer call.
     */
    private SharedPreferences mPreference;
    private SharedPreferences.Editor mPrefEditor;

    public Pref(Context context) {
        mPreference = context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE);
        mPrefEditor = mPreference.edit();
    }

    /**
     * A null server writes nothing; null fields are stored as placeholders ("Unknown", empty, or
     * "vpn"), so the keys never hold null.
     */
    public void saveServer(Server server) {
        if (server == null) return;
        
        mPrefEditor.putString(SERVER_COUNTRY, server.getCountry() != null ? server.getCountry() : "Unknown");
        mPrefEditor.putString(SERVER_FLAG, server.getFlagUrl() != null ? server.getFlagUrl() : "");
        mPrefEditor.putString(SERVER_OVPN, server.getOvpn() != null ? server.getOvpn() : "");
        mPrefEditor.putString(SERVER_OVPN_USER, server.getOvpnUserName() != null ? server.getOvpnUserName() : "vpn");
        mPrefEditor.putString(SERVER_OVPN_PASSWORD, server.getOvpnUserPassword() != null ? server.getOvpnUserPassword() : "vpn");
        // apply() writes to disk in the background and reports no result, but getServer on the
        // same preferences sees the new values at once.
        mPrefEditor.apply();
    }

    public Server getServer() {
        String country = mPreference.getString(SERVER_COUNTRY, "Japan");
        String flagUrl = mPreference.getString(SERVER_FLAG, "");
        String ovpn = mPreference.getString(SERVER_OVPN, "");
        String username = mPreference.getString(SERVER_OVPN_USER, "vpn");
        String password = mPreference.getString(SERVER_OVPN_PASSWORD, "vpn");
        
        // A saved entry counts only if its config name is non-empty: saving a server whose
        // getOvpn() is null stores "", and the next read returns the default server, not that
        // country.
        if (ovpn != null && !ovpn.isEmpty()) {
            return new Server(country, flagUrl, ovpn, username, password);
        }
        
        // Return default server if no saved server
        return getDefaultServer();
    }
    
    /**
     * The flag is a resource URI from Utils.getImgURL rather than a web address.
     */
    private Server getDefaultServer() {
        return new Server(
            "Japan",
            Utils.getImgURL(R.drawable.ic_japan),
            "default.ovpn",
            "vpn",
            "vpn"
        );
    }
}
