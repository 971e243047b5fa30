package com.lanvitia.peopledesk.models.beatstab;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One product of the retail offline store, as the sync reply lists it; also the Room row of the
 * "ProductDetails" table. id is the local key (0 asks for a new one); productId is the server's.
 * Getters return the stored values as they are, so a missing value stays NULL in the table.
 */
@Entity
public class ProductDetails implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @Expose
    @SerializedName("product_id")
    private Integer productId;

    @Expose
    @SerializedName("product_name")
    private String productName;

    @Expose
    @SerializedName("sku_code")
    private String skuCode;

    @Expose
    @SerializedName("focussed_product")
    private String focussedProduct;

    @Expose
    @SerializedName("structure_flow")
    private String structureFlow;

    @Expose
    @SerializedName("calculative_price")
    private String calculativePrice;

    /**
     * 1 active, else hidden from the product lists.
     */
    @Expose
    @SerializedName("active_flag")
    private Integer activeFlag;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("sub_category")
    private String subCategory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getFocussedProduct() {
        return focussedProduct;
    }

    public void setFocussedProduct(String focussedProduct) {
        this.focussedProduct = focussedProduct;
    }

    public String getStructureFlow() {
        return structureFlow;
    }

    public void setStructureFlow(String structureFlow) {
        this.structureFlow = structureFlow;
    }

    public String getCalculativePrice() {
        return calculativePrice;
    }

    public void setCalculativePrice(String calculativePrice) {
        this.calculativePrice = calculativePrice;
    }

    public Integer getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(Integer activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
