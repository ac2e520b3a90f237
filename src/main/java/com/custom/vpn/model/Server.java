/*
 * Parsed from the server list by Gson and passed between Android components as a Parcelable. A
 * getter and a setter exist for each of the eight fields.
 */
package com.custom.vpn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One VPN server. The JSON names are the server list's keys on the wire, the same keys
 * SplashActivity.setSingleServer reads and MainFragment.saveServersToConst writes.
 */
public class Server implements Parcelable {
    private int id;
    /**
     * Gson reads this field under the annotated key, so the Java field can be renamed freely, but
     * changing the annotation changes the JSON.
     */
    @SerializedName("name")
    private String country;
    @SerializedName("flagURL")
    private String flagUrl;
    @SerializedName("configFile")
    private String ovpn;
    @SerializedName("username")
    private String ovpnUserName;
    @SerializedName("password")
    private String ovpnUserPassword;
    private int type;
    private int status;

    /**
     * Leaves every field null or 0.
     */
    public Server() {
    }

    /**
     * Sets only the five display and login fields; id, type and status stay 0.
     */
    public Server(String country, String flagUrl, String ovpn, String ovpnUserName, String ovpnUserPassword) {
        this.country = country;
        this.flagUrl = flagUrl;
        this.ovpn = ovpn;
        this.ovpnUserName = ovpnUserName;
        this.ovpnUserPassword = ovpnUserPassword;
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, five strings, then two ints. A new
     * field must be added at the same position in both methods, or every later value shifts.
     */
    protected Server(Parcel in) {
        id = in.readInt();
        country = in.readString();
        flagUrl = in.readString();
        ovpn = in.readString();
        ovpnUserName = in.readString();
        ovpnUserPassword = in.readString();
        type = in.readInt();
        status = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild a Server from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<Server> CREATOR = new Creator<Server>() {
        @Override
        public Server createFromParcel(Parcel in) {
            return new Server(in);
        }

        @Override
        public Server[] newArray(int size) {
            return new Server[size];
        }
    };

    /**
     * The order must match the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(country);
        dest.writeString(flagUrl);
        dest.writeString(ovpn);
        dest.writeString(ovpnUserName);
        dest.writeString(ovpnUserPassword);
        dest.writeInt(type);
        dest.writeInt(status);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getFlagUrl() { return flagUrl; }
    public void setFlagUrl(String flagUrl) { this.flagUrl = flagUrl; }
    public String getOvpn() { return ovpn; }
    public void setOvpn(String ovpn) { this.ovpn = ovpn; }
    public String getOvpnUserName() { return ovpnUserName; }
    public void setOvpnUserName(String ovpnUserName) { this.ovpnUserName = ovpnUserName; }
    public String getOvpnUserPassword() { return ovpnUserPassword; }
    public void setOvpnUserPassword(String ovpnUserPassword) { this.ovpnUserPassword = ovpnUserPassword; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
