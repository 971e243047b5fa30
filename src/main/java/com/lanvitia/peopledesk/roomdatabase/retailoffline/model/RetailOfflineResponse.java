/*
 * Holds the decoded body of the retail sync reply, with each field mapped from its JSON key
 * through Gson's SerializedName, plus a nested holder for the customer-information setup object.
 * The getters apply defaults so callers can skip null checks, with one exception: the status reads
 * false when it is absent, but Integer fields and the nested setup object come back as stored,
 * possibly null. Each list getter creates an empty list only once, stores it in its field and
 * returns that same object on later calls, so a caller that adds items is changing this object.
 * Setters store what they receive without checks.
 */
package com.lanvitia.peopledesk.roomdatabase.retailoffline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.beatstab.ProductDetails;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.BeatListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.DefinedFieldEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.OutletListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/retail/sync: everything the offline beat screen works from until the next sync.
 * The lists come in the form they are stored in (the entity classes); the settings (faces colour,
 * customer-information flags, setup and fields, the selected beat and outlet) are kept by
 * RetailUtils. Absent strings read as "" and absent lists as empty.
 */
public class RetailOfflineResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("color_code")
    private String colorCode;

    /**
     * Raw integer with no default: it is null when the key is missing, and unboxing it to int in
     * that case throws NullPointerException.
     */
    @Expose
    @SerializedName("customer_information")
    private Integer customerInformation;

    @Expose
    @SerializedName("promoter_customer_information")
    private Integer promoterCustomerInformation;

    /**
     * Nested object that stays null when the key is absent, because its getter applies no default.
     */
    @Expose
    @SerializedName("customer_information_setup")
    private CustomerInformationSetup customerInformationSetup;

    @Expose
    @SerializedName("customer_information_fields")
    private List<SurveyClaimFields> customerInformationFields;

    @Expose
    @SerializedName("customer_information_activity_name")
    private String customerInformationActivityName;

    /**
     * Returned as stored, like outletId, so a reply without these keys leaves both ids null while
     * the matching name getters give "".
     */
    @Expose
    @SerializedName("beat_id")
    private Integer beatId;

    @Expose
    @SerializedName("beat_name")
    private String beatName;

    @Expose
    @SerializedName("outlet_id")
    private Integer outletId;

    @Expose
    @SerializedName("outlet_name")
    private String outletName;

    @Expose
    @SerializedName("beat_list")
    private List<BeatListEntity> beatList;

    @Expose
    @SerializedName("outlet_list")
    private List<OutletListEntity> outletListEntities;

    /**
     * Uses the ProductDetails model class, which is also the class RetailDao stores in its
     * ProductDetails table.
     */
    @Expose
    @SerializedName("product_list")
    private List<ProductDetails> productListEntities;

    @Expose
    @SerializedName("activity_list")
    private List<ActivityListEntity> activityList;

    @Expose
    @SerializedName("defined_fields")
    private List<DefinedFieldEntity> definedFields;

    /**
     * Same element type as definedFields; RetailDao writes both lists into the one
     * DefinedFieldEntity table.
     */
    @Expose
    @SerializedName("promoter_defined_fields")
    private List<DefinedFieldEntity> promoterDefinedFields;

    /**
     * Gives false both for an explicit false and for a missing key, so this never returns null
     * even though its return type is the boxed Boolean.
     */
    public Boolean getStatus() {
        return status != null && status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Null becomes "" so callers can call String methods directly; the field itself is left null.
     */
    public String getColorCode() {
        return colorCode == null ? "" : colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public Integer getCustomerInformation() {
        return customerInformation;
    }

    public void setCustomerInformation(Integer customerInformation) {
        this.customerInformation = customerInformation;
    }

    public Integer getPromoterCustomerInformation() {
        return promoterCustomerInformation;
    }

    public void setPromoterCustomerInformation(Integer promoterCustomerInformation) {
        this.promoterCustomerInformation = promoterCustomerInformation;
    }

    public CustomerInformationSetup getCustomerInformationSetup() {
        return customerInformationSetup;
    }

    public void setCustomerInformationSetup(CustomerInformationSetup customerInformationSetup) {
        this.customerInformationSetup = customerInformationSetup;
    }

    /**
     * Creates the empty ArrayList once and stores it, so the returned list is live. For example,
     * with the key absent, two calls return the same empty list, and items added to it stay on
     * this object until a setter replaces the field.
     */
    public List<SurveyClaimFields> getCustomerInformationFields() {
        if (customerInformationFields == null) {
            customerInformationFields = new ArrayList<>();
        }
        return customerInformationFields;
    }

    public void setCustomerInformationFields(List<SurveyClaimFields> customerInformationFields) {
        this.customerInformationFields = customerInformationFields;
    }

    public String getCustomerInformationActivityName() {
        return customerInformationActivityName == null ? "" : customerInformationActivityName;
    }

    public void setCustomerInformationActivityName(String customerInformationActivityName) {
        this.customerInformationActivityName = customerInformationActivityName;
    }

    public Integer getBeatId() {
        return beatId;
    }

    public void setBeatId(Integer beatId) {
        this.beatId = beatId;
    }

    public String getBeatName() {
        return beatName == null ? "" : beatName;
    }

    public void setBeatName(String beatName) {
        this.beatName = beatName;
    }

    public Integer getOutletId() {
        return outletId;
    }

    public void setOutletId(Integer outletId) {
        this.outletId = outletId;
    }

    public String getOutletName() {
        return outletName == null ? "" : outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    /**
     * Uses the same create-once pattern; whatever setBeatList last stored is returned, and a
     * stored null turns into a fresh empty list on the next call.
     */
    public List<BeatListEntity> getBeatList() {
        if (beatList == null) {
            beatList = new ArrayList<>();
        }
        return beatList;
    }

    public void setBeatList(List<BeatListEntity> beatList) {
        this.beatList = beatList;
    }

    public List<OutletListEntity> getOutletListEntities() {
        if (outletListEntities == null) {
            outletListEntities = new ArrayList<>();
        }
        return outletListEntities;
    }

    public void setOutletListEntities(List<OutletListEntity> outletListEntities) {
        this.outletListEntities = outletListEntities;
    }

    /**
     * Never null, so it can be passed straight to RetailDao.insertProductList even when the reply
     * had no products.
     */
    public List<ProductDetails> getProductListEntities() {
        if (productListEntities == null) {
            productListEntities = new ArrayList<>();
        }
        return productListEntities;
    }

    public void setProductListEntities(List<ProductDetails> productListEntities) {
        this.productListEntities = productListEntities;
    }

    public List<ActivityListEntity> getActivityList() {
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        return activityList;
    }

    public void setActivityList(List<ActivityListEntity> activityList) {
        this.activityList = activityList;
    }

    public List<DefinedFieldEntity> getDefinedFields() {
        if (definedFields == null) {
            definedFields = new ArrayList<>();
        }
        return definedFields;
    }

    public void setDefinedFields(List<DefinedFieldEntity> definedFields) {
        this.definedFields = definedFields;
    }

    /**
     * Never null; an empty list is created and stored when the key was absent.
     */
    public List<DefinedFieldEntity> getPromoterDefinedFields() {
        if (promoterDefinedFields == null) {
            promoterDefinedFields = new ArrayList<>();
        }
        return promoterDefinedFields;
    }

    public void setPromoterDefinedFields(List<DefinedFieldEntity> promoterDefinedFields) {
        this.promoterDefinedFields = promoterDefinedFields;
    }

    /**
     * The activity that collects customer information before an offline entry, and its default
     * flag.
     */
    public class CustomerInformationSetup implements Serializable {

        /**
         * Null when the setup object lacks activity_id; getActivityId applies no default.
         */
        @Expose
        @SerializedName("activity_id")
        private Integer activityId;

        /**
         * Null when the key is missing; getDefaultFlag returns it unchanged.
         */
        @Expose
        @SerializedName("default_flag")
        private Integer defaultFlag;

        public Integer getActivityId() {
            return activityId;
        }

        public void setActivityId(Integer activityId) {
            this.activityId = activityId;
        }

        public Integer getDefaultFlag() {
            return defaultFlag;
        }

        public void setDefaultFlag(Integer defaultFlag) {
            this.defaultFlag = defaultFlag;
        }
    }
}
