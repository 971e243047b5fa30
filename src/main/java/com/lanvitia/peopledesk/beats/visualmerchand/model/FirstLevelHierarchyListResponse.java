/*
 * Gson maps a hierarchy reply onto three fields, each marked @Expose so that a Gson built to read
 * only exposed fields still fills them. The label and status getters pass the raw value through
 * PojoUtils, and the list getter replaces a missing list with an empty one.
 */
package com.lanvitia.peopledesk.beats.visualmerchand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/get_first_level_hierarchy_values" and "api/get_next_level_hierarchy_values": one
 * level of the product hierarchy (brands, then sub categories...), the level's label and its
 * values (id, name).
 */
public class FirstLevelHierarchyListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("response")
    private List<ListDialogResponse> response;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getLabel() {
        return PojoUtils.checkResult(label);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ListDialogResponse> getResponse() {
        // A reply with no "response" leaves the field null. The first call stores a new empty
        // list, so callers can loop over it or add to it, and later calls return that same list.
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }

    public void setResponse(List<ListDialogResponse> response) {
        this.response = response;
    }
}
