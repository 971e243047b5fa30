/*
 * Models the flash pop-up reply in three levels: the response holds a FlashOperationsList, which
 * holds FlashList cards, and each card has Content items and, for attendance cards, the shift
 * rows. Gson fills the exposed fields from their snake_case keys. The name and dsDatum fields have
 * no @Expose, so a Gson instance that requires @Expose skips them. Every list getter, and
 * getFlashOperationsList, creates and keeps an empty value when the field is null, so code can
 * build a whole response on the device by chaining getters and adding to the lists they return.
 * The three nested types are inner classes, so each instance belongs to an enclosing
 * FlashListResponse.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.digitalsupervisor.DigitalSupervisorResponse;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/flash_operations_list: the cards of the dashboard's flash pop-up (attendance,
 * surveys, Q-Pedia); the app adds digital-supervisor cards and the employee's name itself.
 */
public class FlashListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * The attendance types offered when checking in from an attendance card.
     */
    @Expose
    @SerializedName("attendance_type")
    private List<DashboardResult.AttendanceType> attendanceType;

    @Expose
    @SerializedName("flash_operations_list")
    private FlashOperationsList flashOperationsList;

    /**
     * Set on the device: the employee's name shown on the pop-up.
     */
    private String name;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Each call returns the same stored list, so attendance types the app adds to it stay in the
     * response.
     */
    public List<DashboardResult.AttendanceType> getAttendanceType() {
        if (attendanceType == null) {
            attendanceType = new ArrayList<>();
        }
        return attendanceType;
    }

    public void setAttendanceType(List<DashboardResult.AttendanceType> attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getName() {
        return PojoUtils.checkResult(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Created empty when the key was absent, so cards can be added to a response built on the
     * device.
     */
    public FlashOperationsList getFlashOperationsList() {
        // Storing the new object, not just returning it, is what lets a caller run
        // getFlashOperationsList().getFlashList().add(card) on an empty response and have the card
        // kept. The plain new works here because this code runs inside a FlashListResponse
        // instance.
        if (flashOperationsList == null) {
            flashOperationsList = new FlashOperationsList();
        }
        return flashOperationsList;
    }

    public void setFlashOperationsList(FlashOperationsList flashOperationsList) {
        this.flashOperationsList = flashOperationsList;
    }

    /**
     * Wraps the card list under its own key, matching the nesting of the reply:
     * {"flash_operations_list": {"flash_list": [...]}}. Because it is an inner class, an instance
     * has to be created from a FlashListResponse, as getFlashOperationsList does.
     */
    public class FlashOperationsList implements Serializable {

        @Expose
        @SerializedName("flash_list")
        private List<FlashList> flashList;

        /**
         * Like the outer getter, this stores the new empty list, so cards added through it stay in
         * the response.
         */
        public List<FlashList> getFlashList() {
            if (flashList == null) {
                flashList = new ArrayList<>();
            }
            return flashList;
        }

        public void setFlashList(List<FlashList> flashList) {
            this.flashList = flashList;
        }
    }

    /**
     * One card: "attendance", "survey", "digital_supervisor" or "qpedia".
     */
    public class FlashList implements Serializable {

        /**
         * FlashList and Content are not static classes, so a card or item built in code needs an
         * enclosing response, as in response.new FlashList(), and Java serialization of a card
         * also writes that response.
         */
        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("sub_type")
        private String subType;

        @Expose
        @SerializedName("legend")
        private String legend;

        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("emp_name")
        private String empName;

        @Expose
        @SerializedName("content")
        private List<Content> content;

        /**
         * Attendance cards: the shift (dashboard row) to check in to.
         */
        @Expose
        @SerializedName("shifts")
        private List<DashboardResult.Dashboard> shits;

        /**
         * Digital-supervisor cards, built on the device.
         */
        private DigitalSupervisorResponse.Datum dsDatum;

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubType() {
            return PojoUtils.checkResult(subType);
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getLegend() {
            return PojoUtils.checkResult(legend);
        }

        public void setLegend(String legend) {
            this.legend = legend;
        }

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getEmpName() {
            return PojoUtils.checkResult(empName);
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        /**
         * Returns the stored list, creating an empty one when the card came without "content", so
         * a card with no items gives an empty list instead of null.
         */
        public List<Content> getContent() {
            if (content == null) {
                content = new ArrayList<>();
            }
            return content;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }

        /**
         * Uses the same lazy empty list as getContent, so a card that is not an attendance card
         * gives an empty list of shifts.
         */
        public List<DashboardResult.Dashboard> getShits() {
            if (shits == null) {
                shits = new ArrayList<>();
            }
            return shits;
        }

        public void setShits(List<DashboardResult.Dashboard> shits) {
            this.shits = shits;
        }

        /**
         * Unlike the other getters, this returns the field as it is, with no empty default. A card
         * on which setDsDatum was never called usually gives null here, so callers must check for
         * it.
         */
        public DigitalSupervisorResponse.Datum getDsDatum() {
            return dsDatum;
        }

        public void setDsDatum(DigitalSupervisorResponse.Datum dsDatum) {
            this.dsDatum = dsDatum;
        }
    }

    /**
     * One item of a card.
     */
    public class Content implements Serializable {

        @Expose
        @SerializedName("content_title")
        private String contentTitle;

        @Expose
        @SerializedName("content_description")
        private String contentDescription;

        @Expose
        @SerializedName("content_button")
        private String contentButton;

        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("redirect_url")
        private String redirectUrl;

        /**
         * This is a primitive int, so an item without "survey_id" keeps the default 0. Its getter
         * returns the field directly instead of going through PojoUtils as the other fields do.
         */
        @Expose
        @SerializedName("survey_id")
        private int surveyId;

        @Expose
        @SerializedName("skip_flag")
        private Integer skipFlag;

        public String getContentTitle() {
            return PojoUtils.checkResult(contentTitle);
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public String getContentDescription() {
            return PojoUtils.checkResult(contentDescription);
        }

        public void setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
        }

        public String getContentButton() {
            return PojoUtils.checkResult(contentButton);
        }

        public void setContentButton(String contentButton) {
            this.contentButton = contentButton;
        }

        public String getImage() {
            return PojoUtils.checkResult(image);
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRedirectUrl() {
            return PojoUtils.checkResult(redirectUrl);
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public int getSurveyId() {
            return surveyId;
        }

        public void setSurveyId(int surveyId) {
            this.surveyId = surveyId;
        }

        public Integer getSkipFlag() {
            return PojoUtils.checkResultAsInt(skipFlag);
        }

        public void setSkipFlag(Integer skipFlag) {
            this.skipFlag = skipFlag;
        }
    }
}
