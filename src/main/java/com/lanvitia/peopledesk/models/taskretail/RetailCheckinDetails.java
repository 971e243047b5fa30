package com.lanvitia.peopledesk.models.taskretail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * A retail check-in taken on the device (position, selfie file and time), handed to the task
 * screen that submits it with the new task.
 */
public class RetailCheckinDetails implements Serializable {

    @Expose
    @SerializedName("lattitude")
    private String lattitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    /**
     * Local path of the check-in selfie.
     */
    @Expose
    @SerializedName("image_path")
    private String image_path;

    @Expose
    @SerializedName("check_in_time")
    private String checkInTime;

    public String getLattitude() {
        return PojoUtils.checkResult(lattitude);
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return PojoUtils.checkResult(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getImage_path() {
        return PojoUtils.checkResult(image_path);
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getCheckInTime() {
        return PojoUtils.checkResult(checkInTime);
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }
}
