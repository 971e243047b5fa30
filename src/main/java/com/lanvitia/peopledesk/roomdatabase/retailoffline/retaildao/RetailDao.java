/*
 * Declares Room queries over the retail offline tables: bulk inserts that skip conflicting rows,
 * whole-table deletes, flag updates, counts and reads. Because every insert uses IGNORE, a row
 * with an existing key is kept and not replaced, so replacing synced lists needs the matching
 * clear method first. Activity entries in SkuSalesListEntity count as pending while is_updated is
 * 0, and images while isUploaded is 0. Uploaded images are removed by deleteSyncedImages. The
 * cached question lists pass through QuestionConvertor on the way to and from their column.
 */
package com.lanvitia.peopledesk.roomdatabase.retailoffline.retaildao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;

import com.lanvitia.peopledesk.models.beatstab.ProductDetails;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityQuestionCacheEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.BeatListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.DefinedFieldEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.OutletListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.QuestionConvertor;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.RetailImageEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SkuSalesListEntity;

import java.util.List;

/**
 * The retail offline store: beats, outlets, products, activity tiles and form fields from the last
 * sync, the activity entries and images waiting for upload, and the cached answers of unfinished
 * activities. Implemented by RetailDao_Impl. Every method blocks; call it off the main thread.
 */
@Dao
@TypeConverters(QuestionConvertor.class)
public interface RetailDao {

    /**
     * With IGNORE, a row whose key already exists is skipped and its slot in the returned list
     * holds -1. The other slots hold the new row ids, in input order.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertBeatList(List<BeatListEntity> beatListEntities);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Long insertSkuList(SkuSalesListEntity skuSalesListEntity);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertOutletList(List<OutletListEntity> outletListEntities);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertProductList(List<ProductDetails> productListEntities);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Long insertProduct(ProductDetails productDetails);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertActivityList(List<ActivityListEntity> activityListEntities);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertDefinedFieldList(List<DefinedFieldEntity> definedFieldEntities);

    /**
     * Writes into the same DefinedFieldEntity table as insertDefinedFieldList, so
     * clearDefinedFieldTable, getDefinedFieldList and countOfDefinedFieldTable cover promoter and
     * regular fields together.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertPromoterDefinedFieldList(List<DefinedFieldEntity> definedFieldEntities);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Long insertImage(RetailImageEntity retailImageEntity);

    /**
     * Returns -1 instead of replacing when the row conflicts on a key; changing an existing cache
     * goes through updateQuestionsCache.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertQuestionsCache(ActivityQuestionCacheEntity questionCacheEntity);

    @Query("DELETE FROM BeatListEntity")
    void clearBeatTable();

    /**
     * Marks every activity entry whatever its activity_for, and returns how many rows changed.
     */
    @Query("UPDATE SkuSalesListEntity SET is_updated = 1")
    int updateActivityList();

    /**
     * Returns 0 when no row has this id.
     */
    @Query("UPDATE SkuSalesListEntity SET is_updated = 1 WHERE id = :id")
    int updateActivity(int id);

    @Query("UPDATE SkuSalesListEntity SET is_updated = 1 WHERE activity_for = 'SKUSALES'")
    int updateSkuList();

    @Query("UPDATE SkuSalesListEntity SET is_updated = 1 WHERE activity_for = 'PROMOTER'")
    int updatePromoterList();

    @Query("DELETE FROM OutletListEntity")
    void clearoutletTable();

    @Query("DELETE FROM ProductDetails")
    void clearProductTable();

    /**
     * Changes only these four columns on the row with this productId, leaving the other columns as
     * they were; returns 0 when that product is not stored.
     */
    @Query("UPDATE productdetails SET productName = :productName, skuCode = :skuCode ,  calculativePrice = :calculativePrice , activeFlag = :activeFlag WHERE productId = :productId")
    int updateProductList(String productName, String skuCode, String calculativePrice, Integer activeFlag, Integer productId);

    @Query("DELETE FROM ActivityListEntity")
    void clearActivityTable();

    @Query("DELETE FROM DefinedFieldEntity")
    void clearDefinedFieldTable();

    @Query("UPDATE RetailImageEntity SET isUploaded = 1 where imageName = :imageName")
    int updateImageSync(String imageName);

    /**
     * Removes only rows already flagged by updateImageSync, and returns the number deleted.
     */
    @Query("DELETE FROM RetailImageEntity where isUploaded = 1")
    int deleteSyncedImages();

    /**
     * Matches names exactly equal to the empty string; NULL names are not removed, because = '' is
     * never true for NULL.
     */
    @Query("DELETE FROM RetailImageEntity where imageName = ''")
    int deleteEmptyImages();

    /**
     * Matches on activity_id alone, so the list is written into every cached row for that activity
     * whatever its emp_ref_id.
     */
    @Query("update ActivityQuestionCacheEntity set questions = :questions  where activity_id = :activityId")
    int updateQuestionsCache(List<SurveyClaimFields> questions, int activityId);

    /**
     * Also matches on activity_id alone, ignoring emp_ref_id.
     */
    @Query("delete from ActivityQuestionCacheEntity where activity_id = :activityId")
    int deleteCache(int activityId);

    @Query("SELECT * FROM BeatListEntity")
    List<BeatListEntity> getBeatList();

    /**
     * Newest first by descending id; getPromoterList does the same for the other activity_for
     * value.
     */
    @Query("SELECT * FROM SkuSalesListEntity WHERE activity_for = 'SKUSALES' ORDER BY id DESC")
    List<SkuSalesListEntity> getSkuList();

    @Query("SELECT * FROM SkuSalesListEntity WHERE activity_for = 'PROMOTER' ORDER BY id DESC")
    List<SkuSalesListEntity> getPromoterList();

    @Query("SELECT * FROM SkuSalesListEntity ORDER BY id DESC")
    List<SkuSalesListEntity> getAllActivities();

    /**
     * Pending entries of either activity_for, in no guaranteed order; returnNoOfUnsyncedRow counts
     * these same rows.
     */
    @Query("SELECT * FROM SkuSalesListEntity Where is_updated = 0")
    List<SkuSalesListEntity> getUpdateSkuList();

    @Query("SELECT count(id) FROM BeatListEntity")
    int countOfBeatTable();

    @Query("SELECT count(id) FROM SkuSalesListEntity WHERE is_updated = 0")
    int returnNoOfUnsyncedRow();

    @Query("SELECT * FROM OutletListEntity")
    List<OutletListEntity> getOutletList();

    @Query("SELECT count(id) FROM OutletListEntity")
    int countOfOutletTable();

    /**
     * Only active products are returned, while countOfProductTable counts inactive ones too, so
     * the two can differ.
     */
    @Query("SELECT * FROM ProductDetails WHERE activeFlag = 1")
    List<ProductDetails> getProductList();

    /**
     * Exact match on skuCode, unlike the LIKE searches below; the result is a list because more
     * than one active product may share a code.
     */
    @Query("SELECT * FROM ProductDetails WHERE skuCode = :skuCode AND activeFlag = 1")
    List<ProductDetails> getProductListFromBarCode(String skuCode);

    /**
     * LIKE uses the argument as the whole pattern, so the caller supplies wildcards. For example,
     * "%soap%" matches a product named "Liquid Soap", while "soap" matches only a name or code
     * equal to it, with SQLite LIKE ignoring ASCII case.
     */
    @Query("SELECT * FROM ProductDetails WHERE activeFlag = 1 AND (productName Like :searchKey OR skuCode Like :searchKey)")
    List<ProductDetails> getProductListByNameAndSkuCode(String searchKey);

    @Query("SELECT * FROM ProductDetails WHERE activeFlag = 1 AND (category Like :searchKey  OR subCategory Like :searchKey)")
    List<ProductDetails> getProductListByCategoryOrSubCategory(String searchKey);

    @Query("SELECT count(id) FROM ProductDetails")
    int countOfProductTable();

    @Query("SELECT * FROM ActivityListEntity")
    List<ActivityListEntity> getActivityList();

    @Query("SELECT count(id) FROM ActivityListEntity")
    int countOfActivityTable();

    @Query("SELECT * FROM DefinedFieldEntity")
    List<DefinedFieldEntity> getDefinedFieldList();

    @Query("SELECT count(id) FROM DefinedFieldEntity")
    int countOfDefinedFieldTable();

    @Query("SELECT count(id) FROM RetailImageEntity")
    int countOfImages();

    @Query("SELECT count(id) FROM RetailImageEntity WHERE isUploaded = 0")
    int getCountOfUnsyncedImages();

    /**
     * Pending images, highest id first.
     */
    @Query("SELECT * FROM RetailImageEntity WHERE isUploaded = 0 ORDER BY id DESC")
    List<RetailImageEntity> getUnsyncedImageList();

    @Query("SELECT * FROM RetailImageEntity")
    List<RetailImageEntity> getImageLists();

    /**
     * Room returns null when no row has this invoice id, and the first row when several do.
     */
    @Query("select * from SkuSalesListEntity where invoice_id = :invoiceId")
    SkuSalesListEntity getSkuSalesFromInvoice(String invoiceId);

    /**
     * Filters on both activity_id and emp_ref_id and returns null when nothing is cached for that
     * pair.
     */
    @Query("select * from ActivityQuestionCacheEntity where activity_id = :activityId and emp_ref_id = :empRefId limit 1")
    ActivityQuestionCacheEntity checkActivityIdAlreadyPresent(int activityId, String empRefId);
}
