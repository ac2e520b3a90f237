/*
 * Plain data holder for helpline contact details: an id, a WhatsApp number, a WhatsApp link and a
 * creation time, with getters and setters.
 */
package com.custom.vpn;

public class Helpline {
    private int id;
    private String whatsapp;
    /**
     * The creation time is kept as an unparsed string.
     */
    private String created_at;
    private String whatsapp_url;

    // Getters and Setters
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public String getWhatsappUrl() {
        return whatsapp_url;
    }

    public void setWhatsappUrl(String whatsapp_url) {
        this.whatsapp_url = whatsapp_url;
    }
}
