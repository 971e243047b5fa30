/*
 * Holds the server's reply to a check-in or check-out request. Gson fills the fields from the JSON
 * keys named in each SerializedName. The @Expose marks only matter when Gson is built to skip
 * fields without them. Scalar getters pass their field through a PojoUtils helper instead of
 * returning it raw. The banner list getter never returns null, so the success bottom sheet reads
 * message, greeting and banners without null checks of its own.
 */
package com.lanvitia.peopledesk.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckInCheckOutResponse {

    @SerializedName("greeting_message")
    @Expose
    private String greetingMessage;
    @SerializedName("greeting_icon")
    @Expose
    private String greetingIcon;
    @SerializedName("marqet_banners_list")
    @Expose
    private List<MarqetBanners> marqetBannersList = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status;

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

    public String getGreetingMessage() {
        return PojoUtils.checkResult(greetingMessage);
    }

    public void setGreetingMessage(String greetingMessage) {
        this.greetingMessage = greetingMessage;
    }

    public String getGreetingIcon() {
        return PojoUtils.checkResult(greetingIcon);
    }

    public void setGreetingIcon(String greetingIcon) {
        this.greetingIcon = greetingIcon;
    }

    /**
     * Lazily replaces a null list with an empty ArrayList and stores it, so every later call
     * returns the same instance. Code that adds to the returned list changes this response. A size
     * of zero means the server sent no banners, or sent none at all.
     */
    public List<MarqetBanners> getMarqetBannersList() {
        if (marqetBannersList==null){
            this.marqetBannersList = new ArrayList<>();
        }
        return marqetBannersList;
    }

    public void setMarqetBannersList(List<MarqetBanners> marqetBannersList) {
        this.marqetBannersList = marqetBannersList;
    }

    /**
     * One promotional entry in the banner list. It is non-static, so each instance belongs to an
     * enclosing response. Its redirect URL is what the bottom sheet passes on when a row is
     * tapped.
     */
    public class MarqetBanners {

        @SerializedName("product_id")
        @Expose
        private Integer productId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_redirect_url")
        @Expose
        private String productRedirectUrl;
        @SerializedName("banner_image_url")
        @Expose
        private String bannerImageUrl;

        public Integer getProductId() {
            return PojoUtils.checkResultAsInt(productId);
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return PojoUtils.checkResult(productName);
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductRedirectUrl() {
            return PojoUtils.checkResult(productRedirectUrl);
        }

        public void setProductRedirectUrl(String productRedirectUrl) {
            this.productRedirectUrl = productRedirectUrl;
        }

        public String getBannerImageUrl() {
            return PojoUtils.checkResult(bannerImageUrl);
        }

        public void setBannerImageUrl(String bannerImageUrl) {
            this.bannerImageUrl = bannerImageUrl;
        }

    }

}
