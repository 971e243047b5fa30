package com.lanvitia.peopledesk.models.itdeclaration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of a section's declaration/actuals questions; the HRA section comes with the months of the
 * finance year to pick from.
 */
public class SectionQuestionResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("finance_year_date")
    private List<FinanceYearDate> financeYearDate;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<FinanceYearDate> getFinanceYearDate() {
        if (financeYearDate == null) {
            financeYearDate = new ArrayList<>();
        }
        return financeYearDate;
    }

    public void setFinanceYearDate(List<FinanceYearDate> financeYearDate) {
        this.financeYearDate = financeYearDate;
    }

    /**
     * One month of the finance year.
     */
    public class FinanceYearDate implements Serializable {

        /**
         * The value sent back for the month.
         */
        @Expose
        @SerializedName("date")
        private String date;

        /**
         * The month as shown.
         */
        @Expose
        @SerializedName("formatdate")
        private String formatdate;

        /**
         * 1 when answers were already given for the month.
         */
        @Expose
        @SerializedName("filled_flag")
        private Integer filledFlag;

        /**
         * Kept on the device: the month being shown.
         */
        private boolean selected;

        public String getDate() {
            return PojoUtils.checkResult(date);
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFormatdate() {
            return PojoUtils.checkResult(formatdate);
        }

        public void setFormatdate(String formatdate) {
            this.formatdate = formatdate;
        }

        public Integer getFilledFlag() {
            return PojoUtils.checkResultAsInt(filledFlag);
        }

        public void setFilledFlag(Integer filledFlag) {
            this.filledFlag = filledFlag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
