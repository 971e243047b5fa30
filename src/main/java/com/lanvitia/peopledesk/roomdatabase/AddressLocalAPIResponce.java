package com.lanvitia.peopledesk.roomdatabase;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/get_geo_location_address: whether the server knows an address near the point, the
 * point it answers for, and the address as JSON objects (check-in takes the first one's JSON
 * text). An absent list reads as empty.
 */
public class AddressLocalAPIResponce {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    @Expose
    @SerializedName("address")
    private List<JsonObject> address;

    public Boolean getStatus() {
        return status != null && status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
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

    public List<JsonObject> getAddress() {
        if (address == null) {
            address = new ArrayList<>();
        }
        return address;
    }

    public void setAddress(List<JsonObject> address) {
        this.address = address;
    }
}
