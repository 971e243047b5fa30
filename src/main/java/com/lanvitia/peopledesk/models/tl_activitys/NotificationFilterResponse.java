/*
 * Gson maps the notification filter reply onto this class, which holds a status flag and a list of
 * GeoStructure entries, each an id and a name. The list getter never hands back null. On the first
 * call after an absent key it creates an empty list and stores it, so items a caller adds stay in
 * this response and later calls see them.
 */
package com.lanvitia.peopledesk.models.tl_activitys;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.peopledesk.models.PojoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the team leader's notification filter: the parts of the organisation (regions, outlets,
 * ...) a notification can be sent to; the picked ones come back as "SELECTED_FILTER_LIST".
 */
public class NotificationFilterResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("geo_structure")
    private List<GeoStructure> geoStructure;

    /**
     * The flag is not returned as stored but passed through PojoUtils.checkBoolean. The other
     * scalar getters here do the same with their PojoUtils helper.
     */
    public Boolean getStatus() {
        return PojoUtils.checkBoolean(status);
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<GeoStructure> getGeoStructure() {
        if (geoStructure == null) {
            geoStructure = new ArrayList<>();
        }
        return geoStructure;
    }

    public void setGeoStructure(List<GeoStructure> geoStructure) {
        this.geoStructure = geoStructure;
    }

    /**
     * This is a non-static inner class, so each entry is tied to an enclosing
     * NotificationFilterResponse. Gson fills one entry from each element of geo_structure.
     */
    public class GeoStructure implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("name")
        private String name;

        public Integer getId() {
            return PojoUtils.checkResultAsInt(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
