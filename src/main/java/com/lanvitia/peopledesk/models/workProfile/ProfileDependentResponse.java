package com.lanvitia.peopledesk.models.workProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Reply of api/profilelistdetaildependent: the choices (or tag fields) of a field that depends on
 * another field's answer.
 */
public class ProfileDependentResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("section_detail")
    private WorkProfileResponse.SectionInnerData sectionDetail;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setSectionDetail(WorkProfileResponse.SectionInnerData sectionDetail) {
        this.sectionDetail = sectionDetail;
    }

    /**
     * An empty field when the key was absent.
     */
    public WorkProfileResponse.SectionInnerData getSectionDetail() {
        if (sectionDetail == null) {
            sectionDetail = new WorkProfileResponse().new SectionInnerData();
        }
        return sectionDetail;
    }
}
