/*
 * Wraps the server list reply: a success flag, the server's message, and the Server entries under
 * the servers key rather than data.
 */
package com.custom.vpn;

import com.custom.vpn.model.Server;

import java.util.List;

/**
 * Gson body of the server list endpoint.
 */
public class ServerResponse {
    private boolean success;
    private String message;
    private List<Server> servers;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public List<Server> getServers() { return servers; }
}
