/*
 * Holds the holiday list reply as Gson reads it: a status flag, a banner image string and the
 * holidays. Each holiday is a name and a date, both kept as strings exactly as sent. The getters
 * pass scalars through PojoUtils, and the list getter does not return null. HolidayList is an
 * inner class, so each holiday keeps a reference to the reply it came in, and Java serialization
 * of a holiday also writes that reply.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the holiday list: the year's holidays and a banner.
 */
public class HolidaysListResponce implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("banner_image")
    private String bannerImage;

    @Expose
    @SerializedName("holiday_list")
    private List<HolidayList> holidayList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getBannerImage() {
        return PojoUtils.checkResult(bannerImage);
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    /**
     * A reply without "holiday_list" gives an empty list, stored so the same list comes back on
     * later calls and a caller can loop over it without a null check.
     */
    public List<HolidayList> getHolidayList() {
        if (holidayList == null) {
            holidayList = new ArrayList<>();
        }
        return holidayList;
    }

    public void setHolidayList(List<HolidayList> holidayList) {
        this.holidayList = holidayList;
    }

    public class HolidayList implements Serializable {

        @Expose
        @SerializedName("holiday_name")
        private String holidayName;

        @Expose
        @SerializedName("holiday_date_formatted")
        private String holidayDateFormatted;

        public String getHolidayName() {
            return PojoUtils.checkResult(holidayName);
        }

        public void setHolidayName(String holidayName) {
            this.holidayName = holidayName;
        }

        public String getHolidayDateFormatted() {
            return PojoUtils.checkResult(holidayDateFormatted);
        }

        public void setHolidayDateFormatted(String holidayDateFormatted) {
            this.holidayDateFormatted = holidayDateFormatted;
        }
    }
}
