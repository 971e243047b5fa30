package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The outlets of one beat, kept as the JSON text of the outlet array the sync reply gives for that
 * beat ("outlet_list": [{"beat_id": .., "outlet_lists": [..]}]).
 */
@Entity
public class OutletListEntity implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @Expose
    @SerializedName("beat_id")
    private Integer beatId;

    @Expose
    @SerializedName("outlet_lists")
    @JsonAdapter(JsonStringAdapter.class)
    private String outletLists;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getBeatId() {
        return beatId;
    }

    public void setBeatId(Integer beatId) {
        this.beatId = beatId;
    }

    public String getOutletLists() {
        return outletLists;
    }

    public void setOutletLists(String outletLists) {
        this.outletLists = outletLists;
    }
}
