package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One image taken for an offline activity entry, waiting to be uploaded: imageName is the local
 * file path, invoiceId ties it to its SkuSalesListEntity and quesionId to the question it answers.
 * isUploaded starts at 0 (pending; the image sync lists and counts exactly the rows at 0) and is
 * set to 1 once the server accepted the file.
 */
@Entity
public class RetailImageEntity implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String invoiceId;

    private String quesionId;

    private String imageName;

    private Integer isUploaded = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getQuesionId() {
        return quesionId;
    }

    public void setQuesionId(String quesionId) {
        this.quesionId = quesionId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Integer getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(Integer isUploaded) {
        this.isUploaded = isUploaded;
    }
}
