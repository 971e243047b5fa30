/*
 * Gson fills the private fields of this no-due-certificate reply from the JSON keys named in
 * @SerializedName. Each question is a trio of fields: a flag, a label and a selected answer. The
 * images question is the exception, since its answer is a list of strings. Getters send scalar
 * values through PojoUtils and replace a null list with an empty one, so callers can iterate the
 * team list and the selected images without checking for null. Setters store exactly what they are
 * given, null included. TeamList is a non-static inner class, so each entry belongs to an
 * enclosing response, and serializing an entry also writes that response.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/apply_ndc_data: the no-due-certificate form of a separating employee, which
 * questions it asks (flags), their labels and the answers already held (-1 none, 0 no, 1 yes).
 */
public class BehalfApplySeparationResponse implements Serializable {

    /**
     * 1 is success.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Both working dates stay as raw text: nothing in this class parses them, so their format is
     * whatever the reply sends.
     */
    @Expose
    @SerializedName("approval_last_working_date")
    private String approvalLastWorkingDate;

    @Expose
    @SerializedName("last_working_date")
    private String lastWorkingDate;

    /**
     * This field is null until Gson finds the key or getTeamLists first runs. The list holds
     * entries of the inner TeamList type, each bound to this response instance.
     */
    @Expose
    @SerializedName("team_lists")
    private List<TeamList> teamLists;

    /**
     * This is the flag of the images question, even though its name drops the Flag suffix the
     * other questions use. Its answer lives in final_asset_images_selected as a list, not in an
     * Integer.
     */
    @Expose
    @SerializedName("final_asset_images")
    private Integer finalAssetImages;

    @Expose
    @SerializedName("final_asset_images_label")
    private String finalAssetImagesLabel;

    /**
     * Unlike the other *_selected fields this one is a list of strings. When the key is absent the
     * getter hands back an empty list, not a number, so the "-1 none" convention does not apply
     * here.
     */
    @Expose
    @SerializedName("final_asset_images_selected")
    private List<String> final_asset_images_selected;

    /**
     * This begins the flag/label/selected trio that repeats for asset return, faf processed,
     * notice period, asset damaged and salary recovery. Each selected field keeps the JSON's
     * snake_case as its Java name, so its accessors are spelled getFinal_..._selected rather than
     * in camel case.
     */
    @Expose
    @SerializedName("final_asset_return_flag")
    private Integer finalAssetReturnFlag;

    @Expose
    @SerializedName("final_asset_return_label")
    private String finalAssetReturnLabel;

    /**
     * The held answer for the asset return question is independent of finalAssetReturnFlag.
     * Nothing here clears or checks it when the flag is off.
     */
    @Expose
    @SerializedName("final_asset_return_selected")
    private Integer final_asset_return_selected;

    @Expose
    @SerializedName("final_faf_processed_flag")
    private Integer finalFafProcessedFlag;

    @Expose
    @SerializedName("final_faf_processed_label")
    private String finalFafProcessedLabel;

    @Expose
    @SerializedName("final_faf_processed_selected")
    private Integer final_faf_processed_selected;

    @Expose
    @SerializedName("notice_period_given_flag")
    private Integer noticePeriodGivenFlag;

    @Expose
    @SerializedName("notice_period_given_label")
    private String noticePeriodGivenLabel;

    @Expose
    @SerializedName("notice_period_given_selected")
    private Integer notice_period_given_selected;

    @Expose
    @SerializedName("final_asset_damaged_flag")
    private Integer finalAssetDamagedFlag;

    @Expose
    @SerializedName("final_asset_damaged_label")
    private String finalAssetDamagedLabel;

    @Expose
    @SerializedName("final_asset_damaged_selected")
    private Integer final_asset_damaged_selected;

    @Expose
    @SerializedName("final_salary_recovery_flag")
    private Integer finalSalaryRecoveryFlag;

    @Expose
    @SerializedName("final_salary_recovery_label")
    private String finalSalaryRecoveryLabel;

    @Expose
    @SerializedName("final_salary_recovery_selected")
    private Integer final_salary_recovery_selected;

    /**
     * When the reply omits the key the raw Integer may be null, so the value goes through
     * PojoUtils.checkResultAsInt instead of being returned bare for callers to unbox.
     */
    public Integer getStatus() {
        return PojoUtils.checkResultAsInt(status);
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTitle() {
        return PojoUtils.checkResult(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApprovalLastWorkingDate() {
        return PojoUtils.checkResult(approvalLastWorkingDate);
    }

    public void setApprovalLastWorkingDate(String approvalLastWorkingDate) {
        this.approvalLastWorkingDate = approvalLastWorkingDate;
    }

    public String getLastWorkingDate() {
        return PojoUtils.checkResult(lastWorkingDate);
    }

    public void setLastWorkingDate(String lastWorkingDate) {
        this.lastWorkingDate = lastWorkingDate;
    }

    /**
     * On first call this stores a new empty ArrayList in place of a null field. Later calls then
     * return the same instance, and items a caller adds stay in the response. A list passed to
     * setTeamLists is returned as given, with no copy.
     */
    public List<TeamList> getTeamLists() {
        if (teamLists == null) {
            teamLists = new ArrayList<>();
        }
        return teamLists;
    }

    /**
     * Passing null is allowed. The next getTeamLists call then swaps in a fresh empty list, so any
     * list a caller still holds from before is no longer the one this response uses.
     */
    public void setTeamLists(List<TeamList> teamLists) {
        this.teamLists = teamLists;
    }

    public Integer getFinalAssetImages() {
        return PojoUtils.checkResultAsInt(finalAssetImages);
    }

    public void setFinalAssetImages(Integer finalAssetImages) {
        this.finalAssetImages = finalAssetImages;
    }

    public String getFinalAssetImagesLabel() {
        return PojoUtils.checkResult(finalAssetImagesLabel);
    }

    public void setFinalAssetImagesLabel(String finalAssetImagesLabel) {
        this.finalAssetImagesLabel = finalAssetImagesLabel;
    }

    /**
     * This uses the same lazy empty-list replacement as getTeamLists, so a reply without the key
     * reads as "no images selected" rather than failing on null.
     */
    public List<String> getFinal_asset_images_selected() {
        if (final_asset_images_selected == null) {
            final_asset_images_selected = new ArrayList<>();
        }
        return final_asset_images_selected;
    }

    public void setFinal_asset_images_selected(List<String> final_asset_images_selected) {
        this.final_asset_images_selected = final_asset_images_selected;
    }

    public Integer getFinalAssetReturnFlag() {
        return PojoUtils.checkResultAsInt(finalAssetReturnFlag);
    }

    public void setFinalAssetReturnFlag(Integer finalAssetReturnFlag) {
        this.finalAssetReturnFlag = finalAssetReturnFlag;
    }

    public String getFinalAssetReturnLabel() {
        return PojoUtils.checkResult(finalAssetReturnLabel);
    }

    public void setFinalAssetReturnLabel(String finalAssetReturnLabel) {
        this.finalAssetReturnLabel = finalAssetReturnLabel;
    }

    /**
     * Like every Integer getter here, this routes the stored answer through
     * PojoUtils.checkResultAsInt rather than returning the field directly.
     */
    public Integer getFinal_asset_return_selected() {
        return PojoUtils.checkResultAsInt(final_asset_return_selected);
    }

    public void setFinal_asset_return_selected(Integer final_asset_return_selected) {
        this.final_asset_return_selected = final_asset_return_selected;
    }

    public Integer getFinalFafProcessedFlag() {
        return PojoUtils.checkResultAsInt(finalFafProcessedFlag);
    }

    public void setFinalFafProcessedFlag(Integer finalFafProcessedFlag) {
        this.finalFafProcessedFlag = finalFafProcessedFlag;
    }

    public String getFinalFafProcessedLabel() {
        return PojoUtils.checkResult(finalFafProcessedLabel);
    }

    public void setFinalFafProcessedLabel(String finalFafProcessedLabel) {
        this.finalFafProcessedLabel = finalFafProcessedLabel;
    }

    public Integer getFinal_faf_processed_selected() {
        return PojoUtils.checkResultAsInt(final_faf_processed_selected);
    }

    public void setFinal_faf_processed_selected(Integer final_faf_processed_selected) {
        this.final_faf_processed_selected = final_faf_processed_selected;
    }

    public Integer getNoticePeriodGivenFlag() {
        return PojoUtils.checkResultAsInt(noticePeriodGivenFlag);
    }

    public void setNoticePeriodGivenFlag(Integer noticePeriodGivenFlag) {
        this.noticePeriodGivenFlag = noticePeriodGivenFlag;
    }

    public String getNoticePeriodGivenLabel() {
        return PojoUtils.checkResult(noticePeriodGivenLabel);
    }

    public void setNoticePeriodGivenLabel(String noticePeriodGivenLabel) {
        this.noticePeriodGivenLabel = noticePeriodGivenLabel;
    }

    public Integer getNotice_period_given_selected() {
        return PojoUtils.checkResultAsInt(notice_period_given_selected);
    }

    public void setNotice_period_given_selected(Integer notice_period_given_selected) {
        this.notice_period_given_selected = notice_period_given_selected;
    }

    public Integer getFinalAssetDamagedFlag() {
        return PojoUtils.checkResultAsInt(finalAssetDamagedFlag);
    }

    public void setFinalAssetDamagedFlag(Integer finalAssetDamagedFlag) {
        this.finalAssetDamagedFlag = finalAssetDamagedFlag;
    }

    public String getFinalAssetDamagedLabel() {
        return PojoUtils.checkResult(finalAssetDamagedLabel);
    }

    public void setFinalAssetDamagedLabel(String finalAssetDamagedLabel) {
        this.finalAssetDamagedLabel = finalAssetDamagedLabel;
    }

    public Integer getFinal_asset_damaged_selected() {
        return PojoUtils.checkResultAsInt(final_asset_damaged_selected);
    }

    public void setFinal_asset_damaged_selected(Integer final_asset_damaged_selected) {
        this.final_asset_damaged_selected = final_asset_damaged_selected;
    }

    public Integer getFinalSalaryRecoveryFlag() {
        return PojoUtils.checkResultAsInt(finalSalaryRecoveryFlag);
    }

    public void setFinalSalaryRecoveryFlag(Integer finalSalaryRecoveryFlag) {
        this.finalSalaryRecoveryFlag = finalSalaryRecoveryFlag;
    }

    public String getFinalSalaryRecoveryLabel() {
        return PojoUtils.checkResult(finalSalaryRecoveryLabel);
    }

    public void setFinalSalaryRecoveryLabel(String finalSalaryRecoveryLabel) {
        this.finalSalaryRecoveryLabel = finalSalaryRecoveryLabel;
    }

    public Integer getFinal_salary_recovery_selected() {
        return PojoUtils.checkResultAsInt(final_salary_recovery_selected);
    }

    public void setFinal_salary_recovery_selected(Integer final_salary_recovery_selected) {
        this.final_salary_recovery_selected = final_salary_recovery_selected;
    }

    /**
     * The separating employee.
     */
    public class TeamList implements Serializable {

        /**
         * The four TeamList fields are plain strings read from their JSON keys. The profile
         * picture is kept exactly as sent and nothing is built around it here.
         */
        @Expose
        @SerializedName("employee_name")
        private String employeeName;

        @Expose
        @SerializedName("emp_id")
        private String empId;

        @Expose
        @SerializedName("role_name")
        private String roleName;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        /**
         * Each TeamList getter routes its string through PojoUtils.checkResult, in the same way as
         * the outer class's string getters.
         */
        public String getEmployeeName() {
            return PojoUtils.checkResult(employeeName);
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getEmpId() {
            return PojoUtils.checkResult(empId);
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public String getRoleName() {
            return PojoUtils.checkResult(roleName);
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getProfilePicture() {
            return PojoUtils.checkResult(profilePicture);
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }
    }
}
