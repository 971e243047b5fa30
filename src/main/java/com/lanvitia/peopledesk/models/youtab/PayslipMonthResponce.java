/*
 * Holds the payslip-month reply that Gson builds from JSON. The reply carries a status, a message,
 * a document url and filename, a joining date, three type strings and a list of months. Each month
 * has text, an icon and two Integer signature values. Every String getter and each Integer getter
 * in the month class passes its stored value through a PojoUtils helper instead of returning it
 * raw, while status comes back exactly as stored. Nothing is computed here: callers read the
 * getters after Gson has filled the private fields directly.
 */
package com.lanvitia.peopledesk.models.youtab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

public class PayslipMonthResponce {

    /**
     * Starts as null, so a reply without "month_list" leaves it unset until getMonthList replaces
     * the null.
     */
    @SerializedName("month_list")
    @Expose
    private List<MonthList> monthList = null;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Gson fills this from either "filename" or "file_name"; if both keys appear, the one read
     * last wins, and serialization writes only "filename".
     */
    @SerializedName(value = "filename", alternate = {"file_name"})
    @Expose
    private String filename;
    @SerializedName(value = "message")
    @Expose
    private String message;
    /**
     * Boxed so a missing "status" stays null; getStatus returns it without any PojoUtils check, so
     * callers must test for null before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("date_of_join")
    @Expose
    private String dateOfJoin;
    @SerializedName("payslip_type")
    @Expose
    private String payslipType;
    @SerializedName("incentive_type")
    @Expose
    private String incentiveType;
    @SerializedName("reimbursement_type")
    @Expose
    private String reimbursementType;

    /**
     * Like every String getter here, it returns the raw field only after PojoUtils.checkResult has
     * processed it, so callers see that helper's output rather than a possible null.
     */
    public String getReimbursementType() {
        return PojoUtils.checkResult(reimbursementType);
    }

    public void setReimbursementType(String reimbursementType) {
        this.reimbursementType = reimbursementType;
    }

    public String getIncentiveType() {
        return PojoUtils.checkResult(incentiveType);
    }

    public void setIncentiveType(String incentiveType) {
        this.incentiveType = incentiveType;
    }

    public String getPayslipType() {
        return PojoUtils.checkResult(payslipType);
    }

    public void setPayslipType(String payslipType) {
        this.payslipType = payslipType;
    }

    public String getDateOfJoin() {
        return PojoUtils.checkResult(dateOfJoin);
    }

    public void setDateOfJoin(String dateOfJoin) {
        this.dateOfJoin = dateOfJoin;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * On first read of a null list this stores a new empty ArrayList and returns it, so items
     * added to the result stay in this object. For example, after setMonthList(null) the next call
     * installs a fresh empty list.
     */
    public List<MonthList> getMonthList() {
        if (monthList == null) {
            monthList = new ArrayList<>();
        }
        return monthList;
    }

    public void setMonthList(List<MonthList> monthList) {
        this.monthList = monthList;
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

    public String getMessage() {
        return PojoUtils.checkResult(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One entry of month_list, with its own JSON keys and the same PojoUtils-wrapped getters as
     * the outer class.
     */
    public class MonthList {

        @SerializedName("month")
        @Expose
        private String month;
        @SerializedName("year")
        @Expose
        private String year;
        @SerializedName("display")
        @Expose
        private String display;
        @SerializedName("icon")
        @Expose
        private String icon;

        /**
         * Integer rather than int, so an absent key stays null in the field; getSignatureFlag runs
         * it through checkResultAsInt before returning.
         */
        @SerializedName("signature_flag")
        @Expose
        private Integer signatureFlag;

        @SerializedName("documents_with_signature")
        @Expose
        private Integer documentsWithSignature;

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMonth() {
            return PojoUtils.checkResult(month);
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getYear() {
            return PojoUtils.checkResult(year);
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getDisplay() {
            return PojoUtils.checkResult(display);
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public Integer getSignatureFlag() {
            return PojoUtils.checkResultAsInt(signatureFlag);
        }

        public void setSignatureFlag(Integer signatureFlag) {
            this.signatureFlag = signatureFlag;
        }

        public Integer getDocumentsWithSignature() {
            return PojoUtils.checkResultAsInt(documentsWithSignature);
        }

        public void setDocumentsWithSignature(Integer documentsWithSignature) {
            this.documentsWithSignature = documentsWithSignature;
        }

    }

}
