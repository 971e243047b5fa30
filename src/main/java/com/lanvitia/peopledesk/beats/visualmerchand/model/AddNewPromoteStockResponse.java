/*
 * Gson fills Product from JSON by the serialized names. Getters pass the stored value through
 * PojoUtils, and setters take primitives.
 */
package com.lanvitia.peopledesk.beats.visualmerchand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;

/**
 * Promoter stock of an outlet.
 */
public class AddNewPromoteStockResponse implements Serializable {

    /**
     * One product's stock counts as entered by the promoter: opening stock (os), closing stock
     * (cs) and returns (ret).
     */
    public class Product implements Serializable {
        @Expose
        @SerializedName("product_name")
        private String product_name;
        /**
         * The counts are boxed, so a key that is missing or null in the JSON leaves null rather
         * than 0 in the field; getters still return a primitive int after PojoUtils.
         */
        @Expose
        @SerializedName("os")
        private Integer os;
        @Expose
        @SerializedName("cs")
        private Integer cs;
        @Expose
        @SerializedName("ret")
        private Integer ret;

        public String getProduct_name() {
            return PojoUtils.checkResult(product_name);
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public int getOs() {
            return PojoUtils.checkResultAsInt(os);
        }

        /**
         * Takes an int, which is boxed when stored, so once set the field is never null.
         */
        public void setOs(int os) {
            this.os = os;
        }

        public int getCs() {
            return PojoUtils.checkResultAsInt(cs);
        }

        public void setCs(int cs) {
            this.cs = cs;
        }

        public int getRet() {
            return PojoUtils.checkResultAsInt(ret);
        }

        public void setRet(int ret) {
            this.ret = ret;
        }
    }
}
