/*
 * Gson fills the reply by its @SerializedName keys into three nested holders (reporter, victim,
 * incident), two step lists and a document list. Each holder and list getter builds an empty
 * instance on first read and stores it in the field. Callers can therefore chain getters and add
 * to lists without null checks, and later reads return the same object. The nested string getters
 * go through PojoUtils.checkResult, the step id getter goes through checkResultAsInt and the
 * mandatory flag goes through checkBoolean. canReopen and typeId are returned raw.
 */
package com.lanvitia.peopledesk.incident;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/v1/incident-detail" (one reported incident: who reported it, for whom, where and
 * what, the handling steps of its category and the supporting documents) and of
 * "api/v1/get-incident-category-details" (a category's priority, steps and the documents to attach).
 * canReopen is 1 when the incident may be reopened, and is left null when absent.
 */
public class IncidentManagementDetailResponse implements Serializable {

    /**
     * The three holders are single JSON objects, not arrays; a reply that sends an array under one
     * of these keys makes Gson parsing fail.
     */
    @Expose
    @SerializedName("reporter_details")
    private ReporterDetails reporterDetails;
    @Expose
    @SerializedName("victim_detail")
    private VictimDetail victimDetail;
    @Expose
    @SerializedName("incident_details")
    private IncidentDetails incidentDetails;
    /**
     * These are the category's steps in the order the server sends them; the label row the screens
     * add goes ahead of them at index 0.
     */
    @Expose
    @SerializedName("incident_category_steps")
    private List<IncidentCategoryStep> incidentCategorySteps;
    @Expose
    @SerializedName("incident_category_steps_for_reopen")
    private List<IncidentCategoryStep> incidentCategoryStepsForReopen;
    @Expose
    @SerializedName("supporting_documents")
    private List<SupportingDocument> supportingDocuments;
    @Expose
    @SerializedName("can_reopen")
    private Integer canReopen;

    /**
     * Creating the holder needs this response as its enclosing instance, since ReporterDetails is
     * an inner class. The new holder has all fields null and is stored in the field.
     */
    public ReporterDetails getReporterDetails() {
        if (reporterDetails == null) {
            reporterDetails = new ReporterDetails();
        }
        return reporterDetails;
    }

    /**
     * Passing null here makes the next getter call create and keep a fresh empty holder.
     */
    public void setReporterDetails(ReporterDetails reporterDetails) {
        this.reporterDetails = reporterDetails;
    }

    public VictimDetail getVictimDetail() {
        if (victimDetail == null) {
            victimDetail = new VictimDetail();
        }
        return victimDetail;
    }

    public void setVictimDetail(VictimDetail victimDetail) {
        this.victimDetail = victimDetail;
    }

    /**
     * IncidentDetails needs no extra set-up: each of its six string getters goes through
     * PojoUtils.checkResult on its own.
     */
    public IncidentDetails getIncidentDetails() {
        if (incidentDetails == null) {
            incidentDetails = new IncidentDetails();
        }
        return incidentDetails;
    }

    public void setIncidentDetails(IncidentDetails incidentDetails) {
        this.incidentDetails = incidentDetails;
    }

    /**
     * This returns the field itself, not a copy. Rows the screens add, such as the label row, land
     * in this response and in anything Java serialization later writes from it.
     */
    public List<IncidentCategoryStep> getIncidentCategorySteps() {
        if (incidentCategorySteps == null) {
            incidentCategorySteps = new ArrayList<>();
        }
        return incidentCategorySteps;
    }

    public void setIncidentCategorySteps(List<IncidentCategoryStep> incidentCategorySteps) {
        this.incidentCategorySteps = incidentCategorySteps;
    }

    /**
     * This is a separate list from the category steps, and Gson fills the two independently, so an
     * empty reopen list says nothing about the main one.
     */
    public List<IncidentCategoryStep> getIncidentCategoryStepsForReopen() {
        if (incidentCategoryStepsForReopen == null) {
            incidentCategoryStepsForReopen = new ArrayList<>();
        }
        return incidentCategoryStepsForReopen;
    }

    public void setIncidentCategoryStepsForReopen(List<IncidentCategoryStep> incidentCategoryStepsForReopen) {
        this.incidentCategoryStepsForReopen = incidentCategoryStepsForReopen;
    }

    /**
     * The list is created lazily like the step lists; each SupportingDocument in it keeps its own
     * url list.
     */
    public List<SupportingDocument> getSupportingDocuments() {
        if (supportingDocuments == null) {
            supportingDocuments = new ArrayList<>();
        }
        return supportingDocuments;
    }

    public void setSupportingDocuments(List<SupportingDocument> supportingDocuments) {
        this.supportingDocuments = supportingDocuments;
    }

    /**
     * The value is returned without PojoUtils, so it may be null. Unboxing it into an int, or
     * comparing it with == 1, throws NullPointerException when the key was absent;
     * Integer.valueOf(1).equals(getCanReopen()) does not throw.
     */
    public Integer getCanReopen() {
        return canReopen;
    }

    public void setCanReopen(Integer canReopen) {
        this.canReopen = canReopen;
    }

    /**
     * Who reported the incident and when.
     */
    public class ReporterDetails implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * The time is kept as the server's text; nothing here parses it into a date.
         */
        @Expose
        @SerializedName("reported_time")
        private String reportedTime;

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReportedTime() {
            return PojoUtils.checkResult(reportedTime);
        }

        public void setReportedTime(String reportedTime) {
            this.reportedTime = reportedTime;
        }
    }

    /**
     * The employee the incident happened to; isOnbehalfOf is the reporting type as shown ("Self" or "On behalf").
     */
    public class VictimDetail implements Serializable {
        @Expose
        @SerializedName("is_onbehalf_of")
        private String isOnbehalfOf;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * emp_id is held as text, so ids with leading zeros or letters keep their form.
         */
        @Expose
        @SerializedName("emp_id")
        private String empId;

        public String getIsOnbehalfOf() {
            return PojoUtils.checkResult(isOnbehalfOf);
        }

        public void setIsOnbehalfOf(String isOnbehalfOf) {
            this.isOnbehalfOf = isOnbehalfOf;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }
    }

    /**
     * Where and what: place, state, city, category, its priority and the description.
     */
    public class IncidentDetails implements Serializable {
        @Expose
        @SerializedName("place_of_incident")
        private String placeOfIncident;
        @Expose
        @SerializedName("state")
        private String state;
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("category_of_incident")
        private String categoryOfIncident;
        /**
         * priority arrives as text, not a number, so any ordering by it is textual.
         */
        @Expose
        @SerializedName("priority")
        private String priority;
        @Expose
        @SerializedName("incident_description")
        private String incidentDescription;

        public String getPlaceOfIncident() {
            return PojoUtils.checkResult(placeOfIncident);
        }

        public void setPlaceOfIncident(String placeOfIncident) {
            this.placeOfIncident = placeOfIncident;
        }

        public String getState() {
            return PojoUtils.checkResult(state);
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCity() {
            return PojoUtils.checkResult(city);
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCategoryOfIncident() {
            return PojoUtils.checkResult(categoryOfIncident);
        }

        public void setCategoryOfIncident(String categoryOfIncident) {
            this.categoryOfIncident = categoryOfIncident;
        }

        public String getPriority() {
            return PojoUtils.checkResult(priority);
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getIncidentDescription() {
            return PojoUtils.checkResult(incidentDescription);
        }

        public void setIncidentDescription(String incidentDescription) {
            this.incidentDescription = incidentDescription;
        }
    }

    /**
     * One handling step of the category. The screens put a label row with id -1 ahead of the steps.
     */
    public class IncidentCategoryStep implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("step_name")
        private String stepName;
        @Expose
        @SerializedName("person_name")
        private String personName;
        /**
         * tat, like status, comments and dateTime, is plain text from the server and is not parsed
         * here.
         */
        @Expose
        @SerializedName("tat")
        private String tat;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("comments")
        private String comments;
        @Expose
        @SerializedName("date_time")
        private String dateTime;

        /**
         * The id is read through PojoUtils.checkResultAsInt rather than returned as the raw
         * Integer, unlike getTypeId below.
         */
        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getStepName() {
            return PojoUtils.checkResult(stepName);
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
        }

        public String getPersonName() {
            return PojoUtils.checkResult(personName);
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getTat() {
            return PojoUtils.checkResult(tat);
        }

        public void setTat(String tat) {
            this.tat = tat;
        }

        public String getStatus() {
            return PojoUtils.checkResult(status);
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getComments() {
            return PojoUtils.checkResult(comments);
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getDateTime() {
            return PojoUtils.checkResult(dateTime);
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }

    /**
     * A kind of document to attach: attachmentType "image", "video" or "document"; mandatory ones must hold a file before submitting. url holds the attached files (the screens keep an "EMPTY" add tile at index 0 while editing).
     */
    public class SupportingDocument implements Serializable {
        /**
         * typeId has no PojoUtils pass in its getter, so it reaches callers as null when the reply
         * omits it.
         */
        @Expose
        @SerializedName("type_id")
        private Integer typeId;
        @Expose
        @SerializedName("attachment_type")
        private String attachmentType;
        /**
         * mandatory is a JSON boolean; the getter's PojoUtils.checkBoolean pass decides what a
         * missing value reads as.
         */
        @Expose
        @SerializedName("mandatory")
        private Boolean mandatory;
        /**
         * This is a JSON array of strings. Gson leaves the field null, not empty, when the key is
         * missing, and getUrl then replaces it with an empty list.
         */
        @Expose
        @SerializedName("url")
        private List<String> url;

        public Integer getTypeId() {
            return typeId;
        }

        public void setTypeId(Integer typeId) {
            this.typeId = typeId;
        }

        public String getAttachmentType() {
            return PojoUtils.checkResult(attachmentType);
        }

        public void setAttachmentType(String attachmentType) {
            this.attachmentType = attachmentType;
        }

        public Boolean getMandatory() {
            return PojoUtils.checkBoolean(mandatory);
        }

        public void setMandatory(Boolean mandatory) {
            this.mandatory = mandatory;
        }

        /**
         * This returns the live list, not a copy: the add tile the screens insert at index 0, and
         * any files they append, are stored in this document.
         */
        public List<String> getUrl() {
            if (url == null) {
                url = new ArrayList<>();
            }
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }
    }
}
