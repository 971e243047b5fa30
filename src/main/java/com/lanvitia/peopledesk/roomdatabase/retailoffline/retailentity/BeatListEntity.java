package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One beat of the retail offline store, as the sync reply lists it ("beat_list"). id is the local
 * key (0 asks for a new one); beatId is the server's beat id.
 */
@Entity
public class BeatListEntity implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @Expose
    @SerializedName("beat_id")
    private Integer beatId;

    @Expose
    @SerializedName("beat_name")
    private String beatName;

    @Expose
    @SerializedName("beat_description")
    private String beatDescription;

    @Expose
    @SerializedName("planned_outlets")
    private Integer plannedOutlets;

    @Expose
    @SerializedName("visited_outlets")
    private Integer visitedOutlets;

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

    public String getBeatName() {
        return beatName;
    }

    public void setBeatName(String beatName) {
        this.beatName = beatName;
    }

    public String getBeatDescription() {
        return beatDescription;
    }

    public void setBeatDescription(String beatDescription) {
        this.beatDescription = beatDescription;
    }

    public Integer getPlannedOutlets() {
        return plannedOutlets;
    }

    public void setPlannedOutlets(Integer plannedOutlets) {
        this.plannedOutlets = plannedOutlets;
    }

    public Integer getVisitedOutlets() {
        return visitedOutlets;
    }

    public void setVisitedOutlets(Integer visitedOutlets) {
        this.visitedOutlets = visitedOutlets;
    }
}
