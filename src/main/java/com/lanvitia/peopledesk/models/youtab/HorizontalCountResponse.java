package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * A titled count (attendance summary counts, leave balances); the colour ties an attendance count
 * to its days in the calendar.
 */
public class HorizontalCountResponse implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("count")
    private String count;

    /**
     * Hex colour without '#'.
     */
    @Expose
    @SerializedName("color")
    private String color;

    public String getTitle() {
        return PojoUtils.checkResult(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return PojoUtils.checkResult(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getColor() {
        return PojoUtils.checkResult(color);
    }

    public void setColor(String color) {
        this.color = color;
    }
}
