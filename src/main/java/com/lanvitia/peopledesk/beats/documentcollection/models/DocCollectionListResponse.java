package com.lanvitia.peopledesk.beats.documentcollection.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/take_task" (a document-collection task: the documents to collect by group, the
 * operation statuses with their secondary statuses, the remarks and the people to reassign to)
 * and of "api/services_options" (the next level of service options).
 */
public class DocCollectionListResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("documents")
    private List<DocDetailsResult.Documents> documents;
    @Expose
    @SerializedName("remarks")
    private List<ListDialogResponse> remarks;
    @Expose
    @SerializedName("reassign")
    private List<ListDialogResponse> reassign;
    @Expose
    @SerializedName("operation_status")
    private List<ListDialogResponse> operationStatus;
    @Expose
    @SerializedName("options")
    private List<ListDialogResponse> options;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<DocDetailsResult.Documents> getDocuments() {
        if (documents == null) {
            documents = new ArrayList<>();
        }
        return documents;
    }

    public void setDocuments(List<DocDetailsResult.Documents> documents) {
        this.documents = documents;
    }

    public List<ListDialogResponse> getRemarks() {
        if (remarks == null) {
            remarks = new ArrayList<>();
        }
        return remarks;
    }

    public void setRemarks(List<ListDialogResponse> remarks) {
        this.remarks = remarks;
    }

    public List<ListDialogResponse> getReassign() {
        if (reassign == null) {
            reassign = new ArrayList<>();
        }
        return reassign;
    }

    public void setReassign(List<ListDialogResponse> reassign) {
        this.reassign = reassign;
    }

    /**
     * The primary statuses; each holds its secondary statuses as values, with the flags saying
     * which fields the secondary status asks for.
     */
    public List<ListDialogResponse> getOperationStatus() {
        if (operationStatus == null) {
            operationStatus = new ArrayList<>();
        }
        return operationStatus;
    }

    public void setOperationStatus(List<ListDialogResponse> operationStatus) {
        this.operationStatus = operationStatus;
    }

    public List<ListDialogResponse> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
        }
        return options;
    }

    public void setOptions(List<ListDialogResponse> options) {
        this.options = options;
    }
}
