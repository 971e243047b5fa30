package com.lanvitia.peopledesk.roomdatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached address: the point it was looked up for and the address JSON found for it (the
 * fields check-in sends, e.g. {"address": .., "city": .., "state": .., "postal_code": ..}).
 * Check-in reuses an entry for any fix within 100 m of its point instead of asking again.
 */
@Entity
public class LocationAddress {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String latitude;

    private String longitude;

    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
