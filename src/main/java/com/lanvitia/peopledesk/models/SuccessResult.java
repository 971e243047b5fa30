package com.lanvitia.peopledesk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The plain reply of an action: whether it worked and the message to show, plus the few keys
 * some actions add (an uploaded file's link, a document link and name, an app or link to open, the
 * loss-of-pay question of a leave, ...).
 */
public class SuccessResult implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Set together with a false status when the action failed.
     */
    @Expose
    @SerializedName("error")
    private Boolean error;

    /**
     * Link of the file an upload stored.
     */
    @Expose
    @SerializedName("attachments")
    private String attachments;

    /**
     * Text some actions return (e.g. a refreshed captcha).
     */
    @Expose
    @SerializedName("data")
    private String data;

    /**
     * A document to show: its link and name.
     */
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("filename")
    private String filename;

    @Expose
    @SerializedName("file_name")
    private String file_name;

    /**
     * Leave apply: 1 asks the employee to accept loss of pay.
     */
    @Expose
    @SerializedName("lop_flag")
    private Integer lopFlag;

    /**
     * Partner offers: whether the employee may apply and already has.
     */
    @Expose
    @SerializedName("eligible_flag")
    private Integer eligible_flag;

    @Expose
    @SerializedName("already_applied")
    private Integer already_applied;

    /**
     * What to open: "app_package" (packageName) or "redirect_url" (redirectUrl).
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("package_name")
    private String packageName;

    @Expose
    @SerializedName("redirect_url")
    private String redirectUrl;

    /**
     * Choices that come with the reply (e.g. custom I-am-off types).
     */
    @Expose
    @SerializedName("values")
    private List<ListDialogResponse> values;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return PojoUtils.checkResult(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getError() {
        return PojoUtils.checkBoolean(error);
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getAttachments() {
        return PojoUtils.checkResult(attachments);
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getData() {
        return PojoUtils.checkResult(data);
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUrl() {
        return PojoUtils.checkResult(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return PojoUtils.checkResult(filename);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFile_name() {
        return PojoUtils.checkResult(file_name);
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public Integer getLopFlag() {
        return PojoUtils.checkResultAsInt(lopFlag);
    }

    public void setLopFlag(Integer lopFlag) {
        this.lopFlag = lopFlag;
    }

    public Integer getEligible_flag() {
        return PojoUtils.checkResultAsInt(eligible_flag);
    }

    public void setEligible_flag(Integer eligible_flag) {
        this.eligible_flag = eligible_flag;
    }

    public Integer getAlready_applied() {
        return PojoUtils.checkResultAsInt(already_applied);
    }

    public void setAlready_applied(Integer already_applied) {
        this.already_applied = already_applied;
    }

    public String getType() {
        return PojoUtils.checkResult(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPackageName() {
        return PojoUtils.checkResult(packageName);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRedirectUrl() {
        return PojoUtils.checkResult(redirectUrl);
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public List<ListDialogResponse> getValues() {
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    public void setValues(List<ListDialogResponse> values) {
        this.values = values;
    }
}
