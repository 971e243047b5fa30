/*
 * Gson model of a policy-list reply: a status flag and the entries of one folder, each entry a
 * PolicyList that is either a document or a sub-folder. The class only carries data, and no method
 * here looks at type. The choice between opening a document and entering a folder therefore lies
 * with the code that reads getType(). The list getter creates and keeps an empty list when the key
 * was missing.
 */
package com.lanvitia.peopledesk.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/list_policy: the policies and folders inside one folder.
 */
public class PoliciesListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("policy_list")
    private List<PolicyList> policyList;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<PolicyList> getPolicyList() {
        // The empty list is stored in the field, so an absent "policy_list" reads as zero entries
        // on every call, and additions to it persist.
        if (policyList == null) {
            policyList = new ArrayList<>();
        }
        return policyList;
    }

    public void setPolicyList(List<PolicyList> policyList) {
        this.policyList = policyList;
    }

    /**
     * A policy ("PDF" or an image; the description is its link) or a "Folder".
     */
    public class PolicyList implements Serializable {

        @Expose
        @SerializedName("folder_id")
        private Integer folderId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("icon")
        private String icon;

        /**
         * The value is kept as the raw server string; nothing here parses it, so its format is
         * whatever the reply sends.
         */
        @Expose
        @SerializedName("updated_at")
        private String updatedAt;

        public Integer getFolderId() {
            return PojoUtils.checkResultAsInt(folderId);
        }

        public void setFolderId(Integer folderId) {
            this.folderId = folderId;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * For a policy, the class note makes this string the link to the file, so it is a target
         * to open rather than text to display.
         */
        public String getDescription() {
            return PojoUtils.checkResult(description);
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUpdatedAt() {
            return PojoUtils.checkResult(updatedAt);
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
