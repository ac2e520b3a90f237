/*
 * Read-only holder for one team member: name, description, image path, and a WhatsApp number and
 * link. It has no setters, so values come only from parsing.
 */
package com.custom.vpn;

/**
 * One team member; the keys are the response's snake_case names.
 */
public class Team {
    private String name;
    private String description;
    private String image_path;
    private String whatsapp_number;
    private String whatsapp_url;

    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getImagePath() { return image_path; }
    public String getWhatsappNumber() { return whatsapp_number; }
    public String getWhatsappUrl() { return whatsapp_url; }
}
