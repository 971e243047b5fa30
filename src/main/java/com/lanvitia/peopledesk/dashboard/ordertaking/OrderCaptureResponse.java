/*
 * Gson model of the product-list reply. Each getter passes its value through a PojoUtils check,
 * or, for lists, replaces null with an empty list. The list getters create that empty list once
 * and store it in the field, so later calls return the same instance and additions made through it
 * stay on this object. The classes are Serializable so the reply can be put in an Intent or
 * Bundle.
 */
package com.lanvitia.peopledesk.dashboard.ordertaking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "api/retail/get_product_list" for order capture: the table headings (key and title;
 * OrderCaptureActivity reads each product's other columns from the raw JSON by heading key), the
 * products, and the overall counts shown above the table.
 */
public class OrderCaptureResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("heading")
    private List<Heading> heading;
    @Expose
    @SerializedName("product_list")
    private List<ProductList> productList;
    @Expose
    @SerializedName("overall_count")
    private List<OverallCount> overallCount;

    /**
     * status is a boxed Boolean that may be absent from the reply, and checkBoolean decides what a
     * missing value reads as.
     */
    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public List<Heading> getHeading() {
        if (heading == null) {
            heading = new ArrayList<>();
        }
        return heading;
    }

    public List<ProductList> getProductList() {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        return productList;
    }

    public List<OverallCount> getOverallCount() {
        if (overallCount == null) {
            overallCount = new ArrayList<>();
        }
        return overallCount;
    }

    public static class Heading implements Serializable {
        @Expose
        @SerializedName("key")
        private String key;
        @Expose
        @SerializedName("title")
        private String title;

        public String getKey() {
            return PojoUtils.checkResult(key);
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }
    }

    public static class ProductList implements Serializable {
        @Expose
        @SerializedName("product_id")
        private Integer productId;
        @Expose
        @SerializedName("sku")
        private String sku;
        @Expose
        @SerializedName("order_request")
        private Integer orderRequest;
        /**
         * The quantity typed on the screen; not part of the reply.
         */
        private String answer;

        public Integer getProductId() {
            return PojoUtils.checkResultAsInt(productId);
        }

        public String getSku() {
            return PojoUtils.checkResult(sku);
        }

        public Integer getOrderRequest() {
            return PojoUtils.checkResultAsInt(orderRequest);
        }

        /**
         * Read through the same PojoUtils check as the reply's strings, so an answer never set is
         * treated like a missing field from the server.
         */
        public String getAnswer() {
            return PojoUtils.checkResult(answer);
        }

        /**
         * Stores the value as given, null included; the getter applies the check on reading.
         */
        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    public static class OverallCount implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;
        /**
         * The count arrives as text and is shown as is, so no number parsing happens here.
         */
        @Expose
        @SerializedName("count")
        private String count;

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public String getCount() {
            return PojoUtils.checkResult(count);
        }
    }
}
