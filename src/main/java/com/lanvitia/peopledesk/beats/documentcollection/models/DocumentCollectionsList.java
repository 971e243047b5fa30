package com.lanvitia.peopledesk.beats.documentcollection.models;

import java.io.Serializable;

/**
 * One row of the document checklist, built on the device from the task's document groups: a group
 * title (type "DOC_HEAD") or a document (type "DOC") with its id, colour code, collection status
 * (1 when already collected) and whether it is ticked now.
 */
public class DocumentCollectionsList implements Serializable {

    private int id;
    private String name = "";
    private String type = "";
    private String colourCode = "";
    private int collectionStatus;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getColourCode() {
        return colourCode;
    }

    public void setColourCode(String colourCode) {
        this.colourCode = colourCode == null ? "" : colourCode;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
