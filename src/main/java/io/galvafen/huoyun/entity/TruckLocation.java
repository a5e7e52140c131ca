/*
 * Holds a driver's last reported position and address with its update time, plus the caller's
 * remaining credits, all as strings.
 */
package io.galvafen.huoyun.entity;

/**
 * A driver's last position (api/v2/locations/{userId}); remaining is the caller's credits left.
 */
public class TruckLocation {
    /**
     * The coordinates stay strings; parse them before any numeric use.
     */
    private String latitude;
    private String longitude;
    private String formatted_address;
    private String updated_at;
    private String remaining;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getRemaining() {
        return remaining;
    }
}
