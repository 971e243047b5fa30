/*
 * Holds the team leader dashboard reply: a status flag and a list of tiles, each with an icon, a
 * title and a url. getList stores and returns an empty list when the key is missing, so a reply
 * without tiles yields no tiles rather than a null. Each tile string is passed through
 * PojoUtils.checkResult before reaching the caller.
 */
package com.lanvitia.peopledesk.teamleader.mobiledashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the team leader dashboard tiles ("api/v2/get_dashboard_list").
 */
public class MobileDashboardResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("list")
    @Expose
    private List<DataList> list;

    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The list created on a null value is kept, so repeated calls return one and the same
     * instance.
     */
    public List<DataList> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * One tile. Each tile is read independently, and nothing here checks that the url is well
     * formed before it is opened.
     */
    public class DataList {

        @SerializedName("icon")
        @Expose
        private String icon;
        @SerializedName("title")
        @Expose
        private String title;
        /** Opened in WebViewForAUrl when the tile is tapped. */
        @SerializedName("url")
        @Expose
        private String url;

        public String getIcon() {
            return PojoUtils.checkResult(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return PojoUtils.checkResult(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return PojoUtils.checkResult(url);
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
