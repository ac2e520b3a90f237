/*
 * Callback that hands a chosen Server to whoever implements newServer.
 */
package com.custom.vpn.interfaces;

import com.custom.vpn.model.Server;

public interface ChangeServer {
    void newServer(Server server);
}
