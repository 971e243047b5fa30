package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One activity entry saved offline (a SKU sale or a promoter entry) until it is uploaded with
 * api/retail/save_sync. json_field holds the entry's request JSON, invoice_id its invoice number
 * (sent as invoice_no, and the key its images are saved under), is_updated 0 while the entry
 * waits for upload and 1 once uploaded. activity_for is "SKUSALES" or "PROMOTER".
 */
@Entity
public class SkuSalesListEntity implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String json_field;

    private int is_updated;

    private String invoice_id;

    private int total_products;

    private String date;

    private String total;

    @ColumnInfo(name = "emp_ref_id")
    private String empRefID;

    @ColumnInfo(name = "activity_date")
    private String activityDate;

    @ColumnInfo(name = "outlet_name")
    private String outletName;

    @ColumnInfo(name = "activity_for")
    private String activityFor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJson_field() {
        return json_field;
    }

    public void setJson_field(String json_field) {
        this.json_field = json_field;
    }

    public int getIs_updated() {
        return is_updated;
    }

    public void setIs_updated(int is_updated) {
        this.is_updated = is_updated;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public int getTotal_products() {
        return total_products;
    }

    public void setTotal_products(int total_products) {
        this.total_products = total_products;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getEmpRefID() {
        return empRefID;
    }

    public void setEmpRefID(String empRefID) {
        this.empRefID = empRefID;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getActivityFor() {
        return activityFor;
    }

    public void setActivityFor(String activityFor) {
        this.activityFor = activityFor;
    }
}
