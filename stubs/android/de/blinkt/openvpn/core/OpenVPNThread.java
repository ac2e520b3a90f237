/*
 * Plain stand-in for the OpenVPN engine (de.blinkt.openvpn), which no registry serves: stopping
 * the thread stops the stand-in service.
 */
package de.blinkt.openvpn.core;

public class OpenVPNThread {

    public void stop() {
        OpenVPNService.stopRunning();
    }
}
