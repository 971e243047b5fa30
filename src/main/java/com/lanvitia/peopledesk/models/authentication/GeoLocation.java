/*
 * Gson model of one pickable place; every getter turns a missing key into "" or, for id, 0, so no
 * getter returns null.
 */
package com.lanvitia.peopledesk.models.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * A place the employee can pick on the first-time profile screen (stored in the employee details
 * as "ft_geo_location").
 */
public class GeoLocation implements Serializable {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("place_name")
    private String placeName;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("selected_icon")
    private String selected_icon;

    /**
     * "Y" for the picked place, else "N".
     */
    @Expose
    @SerializedName("selected_flag")
    private String selectedFlag;

    /**
     * checkResultAsInt turns a missing id into 0, so a place without an id cannot be told apart
     * from one whose id is 0.
     */
    public Integer getId() {
        return PojoUtils.checkResultAsInt(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPlaceName() {
        return PojoUtils.checkResult(placeName);
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getIcon() {
        return PojoUtils.checkResult(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelected_icon() {
        return PojoUtils.checkResult(selected_icon);
    }

    public void setSelected_icon(String selected_icon) {
        this.selected_icon = selected_icon;
    }

    /**
     * Read through checkResult rather than checkResultFlag, so a missing selected_flag reads as ""
     * and not "N"; a test such as equals("Y") still treats it as not picked.
     */
    public String getSelectedFlag() {
        return PojoUtils.checkResult(selectedFlag);
    }

    public void setSelectedFlag(String selectedFlag) {
        this.selectedFlag = selectedFlag;
    }
}
