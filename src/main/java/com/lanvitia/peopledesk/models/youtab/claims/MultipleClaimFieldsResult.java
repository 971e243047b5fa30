/*
 * Holds the parsed reply listing the claim categories as ListDialogResponse items under
 * claim_policy_details, plus a status. Gson fills both fields by reflection. getClaimPolicyDetails
 * swaps a missing list for a stored empty one.
 */
package com.lanvitia.peopledesk.models.youtab.claims;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/claim_category_subcategory_details: the claim categories, each with its
 * sub-categories and their policy.
 */
public class MultipleClaimFieldsResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * Categories, sub-categories and policies all sit inside ListDialogResponse items. This class
     * adds no nesting of its own.
     */
    @Expose
    @SerializedName("claim_policy_details")
    private List<ListDialogResponse> claimPolicyDetails;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<ListDialogResponse> getClaimPolicyDetails() {
        if (claimPolicyDetails == null) {
            claimPolicyDetails = new ArrayList<>();
        }
        return claimPolicyDetails;
    }

    public void setClaimPolicyDetails(List<ListDialogResponse> claimPolicyDetails) {
        this.claimPolicyDetails = claimPolicyDetails;
    }
}
