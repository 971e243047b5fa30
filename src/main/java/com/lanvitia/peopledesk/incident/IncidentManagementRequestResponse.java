/*
 * Gson fills the reporter's name and two lists of ListDialogResponse by their @SerializedName
 * keys. The name getter goes through PojoUtils.checkResult. Each list getter builds and keeps an
 * empty list when the key was absent, so the form can fill its pickers without null checks.
 */
package com.lanvitia.peopledesk.incident;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/v1/get-incident-fields": what the report form needs before it is filled in; the
 * reporter's name and the categories and states to pick from.
 */
public class IncidentManagementRequestResponse implements Serializable {

    @Expose
    @SerializedName("reporter_name")
    private String reporterName;
    @Expose
    @SerializedName("incident_categories")
    private List<ListDialogResponse> incidentCategories;
    @Expose
    @SerializedName("states")
    private List<ListDialogResponse> states;

    public String getReporterName() {
        return PojoUtils.checkResult(reporterName);
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    /**
     * The returned list is the field itself, so anything added to it stays in this response.
     */
    public List<ListDialogResponse> getIncidentCategories() {
        if (incidentCategories == null) {
            incidentCategories = new ArrayList<>();
        }
        return incidentCategories;
    }

    public void setIncidentCategories(List<ListDialogResponse> incidentCategories) {
        this.incidentCategories = incidentCategories;
    }

    /**
     * The same rule holds as for the categories: the empty list is stored, so later reads and any
     * additions share that one instance.
     */
    public List<ListDialogResponse> getStates() {
        if (states == null) {
            states = new ArrayList<>();
        }
        return states;
    }

    public void setStates(List<ListDialogResponse> states) {
        this.states = states;
    }
}
