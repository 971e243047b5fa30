/*
 * Stores and reads the offline retail data behind the RetailDao interface on one RoomDatabase:
 * beats, outlets, products, activities, defined fields, images, sales records and cached activity
 * questions. The constructor builds one insert adapter per entity and one shared statement per
 * fixed write query. Each write method binds its arguments, runs in its own transaction and
 * returns the new row ids or the number of changed rows. Each read acquires a pooled query, maps
 * the cursor columns by name onto new entity objects, then closes the cursor and releases the
 * query. Upload state lives in two flag columns, is_updated on sales records and isUploaded on
 * images: some reads pick out rows still at 0, and the update methods set them to 1.
 */
package com.lanvitia.peopledesk.roomdatabase.retailoffline.retaildao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvitia.peopledesk.models.beatstab.ProductDetails;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityQuestionCacheEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.BeatListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.DefinedFieldEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.FacesTabsConvertor;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.OutletListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.QuestionConvertor;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.RetailImageEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SkuSalesListEntity;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SubmoduleConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods are blocking and return plain values, lists or null rather than observable wrappers.
 * Write methods acquire a statement, open a transaction, execute, mark success, then end the
 * transaction and release the statement in a finally block. Room's beginTransaction and query
 * paths check that the call is not on the main thread unless the database was built to allow that,
 * so callers normally run these methods on a background thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RetailDao_Impl implements RetailDao {
  // The single database handle that every adapter, shared statement and read query in this class
  // is bound to. Each transaction opened on it lasts for one method call only, so two DAO calls
  // made in a row are not atomic together.
  private final RoomDatabase __db;

  // Each insertion adapter holds one reusable INSERT statement for its table and binds one entity
  // per execution. Room compiles the SQL the first time the adapter is acquired, not when the
  // constructor runs.
  private final EntityInsertionAdapter<BeatListEntity> __insertionAdapterOfBeatListEntity;

  private final EntityInsertionAdapter<SkuSalesListEntity> __insertionAdapterOfSkuSalesListEntity;

  private final EntityInsertionAdapter<OutletListEntity> __insertionAdapterOfOutletListEntity;

  // ProductDetails comes from the models package rather than the retail entity package, but it is
  // inserted and read the same way as the entities stored here.
  private final EntityInsertionAdapter<ProductDetails> __insertionAdapterOfProductDetails;

  private final EntityInsertionAdapter<ActivityListEntity> __insertionAdapterOfActivityListEntity;

  private final EntityInsertionAdapter<DefinedFieldEntity> __insertionAdapterOfDefinedFieldEntity;

  private final EntityInsertionAdapter<RetailImageEntity> __insertionAdapterOfRetailImageEntity;

  // Writes rows of cached activity questions, whose questions list is turned into a string by
  // QuestionConvertor before binding.
  private final EntityInsertionAdapter<ActivityQuestionCacheEntity> __insertionAdapterOfActivityQuestionCacheEntity;

  // Each shared statement below wraps one fixed DELETE or UPDATE. Methods bind any arguments,
  // execute it and then hand it back, so later calls can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfClearBeatTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateActivityList;

  private final SharedSQLiteStatement __preparedStmtOfUpdateActivity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSkuList;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePromoterList;

  private final SharedSQLiteStatement __preparedStmtOfClearoutletTable;

  private final SharedSQLiteStatement __preparedStmtOfClearProductTable;

  // The only shared statement with five parameters; updateProductList binds all five on every
  // call, null included.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProductList;

  private final SharedSQLiteStatement __preparedStmtOfClearActivityTable;

  private final SharedSQLiteStatement __preparedStmtOfClearDefinedFieldTable;

  // Takes one image name parameter; every row with an equal imageName is marked uploaded, not just
  // the first.
  private final SharedSQLiteStatement __preparedStmtOfUpdateImageSync;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedImages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEmptyImages;

  // Takes the serialized question list and an activity id, and replaces the questions for every
  // matching row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateQuestionsCache;

  // Deletes by activity id only, so the rows of every employee reference for that activity go
  // together.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCache;

  // Builds all adapters and statements as anonymous subclasses that only supply SQL text and, for
  // inserts, a bind routine. No SQL is compiled here: each createQuery runs lazily on first
  // acquire, so a typo in a query string fails on first use, not at construction.
  public RetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeatListEntity = new EntityInsertionAdapter<BeatListEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite assigns a fresh row id. An
        // entity with id 0 gets the next free id, while id 7 is kept as 7. With OR IGNORE, a row
        // that clashes with an existing key is skipped rather than failing the transaction.
        return "INSERT OR IGNORE INTO `BeatListEntity` (`id`,`beatId`,`beatName`,`beatDescription`,`plannedOutlets`,`visitedOutlets`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeatListEntity value) {
        // The id is a primitive and is always bound; the nullif in the SQL, not a Java check,
        // decides whether SQLite generates the key.
        stmt.bindLong(1, value.getId());
        // Boxed fields are checked for null so the column receives SQL NULL; binding a null value
        // directly would not store NULL. Bind indexes start at 1 and follow the column order in
        // the query.
        if (value.getBeatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getBeatId());
        }
        if (value.getBeatName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBeatName());
        }
        if (value.getBeatDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBeatDescription());
        }
        if (value.getPlannedOutlets() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPlannedOutlets());
        }
        if (value.getVisitedOutlets() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getVisitedOutlets());
        }
      }
    };
    this.__insertionAdapterOfSkuSalesListEntity = new EntityInsertionAdapter<SkuSalesListEntity>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns are listed; placeholder positions, bind indexes and the column names read
        // back in the sales-record queries must stay aligned when a column is added or moved.
        return "INSERT OR IGNORE INTO `SkuSalesListEntity` (`id`,`json_field`,`is_updated`,`invoice_id`,`total_products`,`date`,`total`,`emp_ref_id`,`activity_date`,`outlet_name`,`activity_for`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SkuSalesListEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getJson_field() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJson_field());
        }
        // is_updated is a primitive and is always written as an integer. A new record written with
        // 0 appears in getUpdateSkuList and returnNoOfUnsyncedRow until an update method sets it
        // to 1.
        stmt.bindLong(3, value.getIs_updated());
        if (value.getInvoice_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInvoice_id());
        }
        // total_products is also a primitive, so it is never NULL when written through this
        // adapter.
        stmt.bindLong(5, value.getTotal_products());
        if (value.getDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(7);
        } else {
          // The total is kept as text rather than a number, so any sum or comparison on it has to
          // happen after reading it back.
          stmt.bindString(7, value.getTotal());
        }
        if (value.getEmpRefID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmpRefID());
        }
        if (value.getActivityDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActivityDate());
        }
        if (value.getOutletName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOutletName());
        }
        if (value.getActivityFor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getActivityFor());
        }
      }
    };
    this.__insertionAdapterOfOutletListEntity = new EntityInsertionAdapter<OutletListEntity>(__db) {
      @Override
      public String createQuery() {
        // outletLists is one text column per row, written exactly as the entity holds it, with no
        // converter.
        return "INSERT OR IGNORE INTO `OutletListEntity` (`id`,`beatId`,`outletLists`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OutletListEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getBeatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getBeatId());
        }
        if (value.getOutletLists() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOutletLists());
        }
      }
    };
    this.__insertionAdapterOfProductDetails = new EntityInsertionAdapter<ProductDetails>(__db) {
      @Override
      public String createQuery() {
        // Ten columns are inserted; a clashing row is ignored and keeps its old values, so
        // changing an existing product goes through updateProductList instead.
        return "INSERT OR IGNORE INTO `ProductDetails` (`id`,`productId`,`productName`,`skuCode`,`focussedProduct`,`structureFlow`,`calculativePrice`,`activeFlag`,`category`,`subCategory`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductDetails value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProductId());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductName());
        }
        if (value.getSkuCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSkuCode());
        }
        if (value.getFocussedProduct() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFocussedProduct());
        }
        if (value.getStructureFlow() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStructureFlow());
        }
        if (value.getCalculativePrice() == null) {
          stmt.bindNull(7);
        } else {
          // calculativePrice is stored as text, like the sales total.
          stmt.bindString(7, value.getCalculativePrice());
        }
        if (value.getActiveFlag() == null) {
          stmt.bindNull(8);
        } else {
          // activeFlag controls visibility in the product reads, which return only rows where it
          // equals 1; rows written with NULL or any other number are stored but never returned by
          // those reads.
          stmt.bindLong(8, value.getActiveFlag());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategory());
        }
        if (value.getSubCategory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubCategory());
        }
      }
    };
    this.__insertionAdapterOfActivityListEntity = new EntityInsertionAdapter<ActivityListEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty columns; changing one means updating this text, the bind indexes below and the
        // column lookups in getActivityList together, or values land in the wrong columns.
        return "INSERT OR IGNORE INTO `ActivityListEntity` (`id`,`masterType`,`productScan`,`name`,`activityIcon`,`activityId`,`moduleId`,`defaultFlag`,`title`,`oncePerDay`,`completeFlag`,`type`,`mySummaryFlag`,`tasks`,`target`,`subModules`,`myPerformanceFlag`,`storePerformanceFlag`,`tabs`,`lifetimeOnce`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityListEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getMasterType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMasterType());
        }
        if (value.getProductScan() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProductScan());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getActivityIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActivityIcon());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getActivityId());
        }
        if (value.getModuleId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getModuleId());
        }
        if (value.getDefaultFlag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDefaultFlag());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getOncePerDay() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getOncePerDay());
        }
        if (value.getCompleteFlag() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCompleteFlag());
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        if (value.getMySummaryFlag() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMySummaryFlag());
        }
        if (value.getTasks() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getTasks());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getTarget());
        }
        // The sub-module list is turned into one string by SubmoduleConverter; getActivityList
        // reads it back with SubmoduleConverter.toMappedItem, so both directions must agree on the
        // format.
        final String _tmp = SubmoduleConverter.convertMapArr(value.getSubModules());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        // The getter is named with underscores but binds the myPerformanceFlag column at position
        // 17; the setter used on read has the same underscore name.
        if (value.getMy_performance_flag() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getMy_performance_flag());
        }
        if (value.getStore_performance_flag() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getStore_performance_flag());
        }
        // Tabs go through FacesTabsConvertor, and getActivityList decodes them with the same
        // converter's toMappedItem.
        final String _tmp_1 = FacesTabsConvertor.convertMapArr(value.getTabs());
        if (_tmp_1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_1);
        }
        if (value.getLifetime_once() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getLifetime_once());
        }
      }
    };
    this.__insertionAdapterOfDefinedFieldEntity = new EntityInsertionAdapter<DefinedFieldEntity>(__db) {
      @Override
      public String createQuery() {
        // `values` must stay quoted with backticks here because VALUES is an SQL keyword; the read
        // uses the name only as a cursor column lookup, where no quoting is needed.
        return "INSERT OR IGNORE INTO `DefinedFieldEntity` (`id`,`title`,`forType`,`questionId`,`subTitle`,`type`,`placeholder`,`description`,`mandatory`,`values`,`answers`,`pdfFlag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DefinedFieldEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getForType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getForType());
        }
        if (value.getQuestionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getQuestionId());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getPlaceholder() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlaceholder());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getMandatory() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getMandatory());
        }
        // values and answers are plain text columns, stored as the entity holds them with no
        // converter.
        if (value.getValues() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getValues());
        }
        if (value.getAnswers() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnswers());
        }
        if (value.getPdfFlag() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getPdfFlag());
        }
      }
    };
    this.__insertionAdapterOfRetailImageEntity = new EntityInsertionAdapter<RetailImageEntity>(__db) {
      @Override
      public String createQuery() {
        // The column is spelled quesionId; reads look it up by that exact name, so renaming it
        // means changing both places.
        return "INSERT OR IGNORE INTO `RetailImageEntity` (`id`,`invoiceId`,`quesionId`,`imageName`,`isUploaded`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RetailImageEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getInvoiceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInvoiceId());
        }
        if (value.getQuesionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuesionId());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageName());
        }
        // isUploaded may be written as NULL. Such a row is neither counted or listed as unsynced
        // (isUploaded = 0) nor removed by deleteSyncedImages (isUploaded = 1), because comparisons
        // with NULL are never true in SQL.
        if (value.getIsUploaded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIsUploaded());
        }
      }
    };
    this.__insertionAdapterOfActivityQuestionCacheEntity = new EntityInsertionAdapter<ActivityQuestionCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // One row per cached question set, keyed by activity_id and emp_ref_id in the lookups,
        // although this insert itself does not check for an existing row with those values.
        return "INSERT OR IGNORE INTO `ActivityQuestionCacheEntity` (`id`,`activity_id`,`header`,`nextPrevCount`,`questions`,`emp_ref_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityQuestionCacheEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getActivityId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getActivityId());
        }
        if (value.getHeader() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHeader());
        }
        if (value.getNextPrevCount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNextPrevCount());
        }
        // Questions are serialized by QuestionConvertor; updateQuestionsCache and
        // checkActivityIdAlreadyPresent use the same converter, so the stored format is shared by
        // all three.
        final String _tmp = QuestionConvertor.convertMapArr(value.getQuestions());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getEmpRefID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmpRefID());
        }
      }
    };
    this.__preparedStmtOfClearBeatTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BeatListEntity";
        return _query;
      }
    };
    // Sets the flag on every sales record, whatever its activity_for value, unlike the two
    // statements below it.
    this.__preparedStmtOfUpdateActivityList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SkuSalesListEntity SET is_updated = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateActivity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The id bound here is the row key, so at most one row changes per call.
        final String _query = "UPDATE SkuSalesListEntity SET is_updated = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSkuList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The literal must equal the stored activity_for text exactly; with SQLite's default
        // comparison, 'skusales' in a row would not match.
        final String _query = "UPDATE SkuSalesListEntity SET is_updated = 1 WHERE activity_for = 'SKUSALES'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePromoterList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the SKUSALES update but for rows whose activity_for is 'PROMOTER'; rows of other
        // kinds keep their flag.
        final String _query = "UPDATE SkuSalesListEntity SET is_updated = 1 WHERE activity_for = 'PROMOTER'";
        return _query;
      }
    };
    this.__preparedStmtOfClearoutletTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OutletListEntity";
        return _query;
      }
    };
    this.__preparedStmtOfClearProductTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProductDetails";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name still reaches ProductDetails because SQLite matches identifiers
        // without regard to case. Only name, sku code, price and active flag change;
        // focussedProduct, structureFlow, category and subCategory keep their stored values.
        final String _query = "UPDATE productdetails SET productName = ?, skuCode = ? ,  calculativePrice = ? , activeFlag = ? WHERE productId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearActivityTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ActivityListEntity";
        return _query;
      }
    };
    this.__preparedStmtOfClearDefinedFieldTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DefinedFieldEntity";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateImageSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RetailImageEntity SET isUploaded = 1 where imageName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSyncedImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows already marked uploaded; rows at 0 or NULL stay.
        final String _query = "DELETE FROM RetailImageEntity where isUploaded = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEmptyImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches only an imageName stored as an empty string; rows whose imageName is NULL are
        // not matched.
        final String _query = "DELETE FROM RetailImageEntity where imageName = ''";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuestionsCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters on activity_id alone, so rows for every emp_ref_id under that activity receive
        // the same questions.
        final String _query = "update ActivityQuestionCacheEntity set questions = ?  where activity_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ActivityQuestionCacheEntity where activity_id = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertBeatList(final List<BeatListEntity> beatListEntities) {
    // Room's guard against making this blocking call from inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // Opening the transaction before inserting means an exception on the third of five entities
    // leaves none stored, because setTransactionSuccessful is never reached.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfBeatListEntity.insertAndReturnIdsList(beatListEntities);
      // Marks the transaction for commit; the actual commit happens in endTransaction.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits when success was marked and rolls back otherwise, so this finally
      // block also runs cleanup when an insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public Long insertSkuList(final SkuSalesListEntity skuSalesListEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSkuSalesListEntity.insertAndReturnId(skuSalesListEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOutletList(final List<OutletListEntity> outletListEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfOutletListEntity.insertAndReturnIdsList(outletListEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertProductList(final List<ProductDetails> productListEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfProductDetails.insertAndReturnIdsList(productListEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertProduct(final ProductDetails productDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProductDetails.insertAndReturnId(productDetails);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The activity entities are inserted in one transaction
  // with one returned key, or -1, per entity.
  @Override
  public List<Long> insertActivityList(final List<ActivityListEntity> activityListEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfActivityListEntity.insertAndReturnIdsList(activityListEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertDefinedFieldList(final List<DefinedFieldEntity> definedFieldEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDefinedFieldEntity.insertAndReturnIdsList(definedFieldEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertPromoterDefinedFieldList(
      final List<DefinedFieldEntity> definedFieldEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDefinedFieldEntity.insertAndReturnIdsList(definedFieldEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertImage(final RetailImageEntity retailImageEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRetailImageEntity.insertAndReturnId(retailImageEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertQuestionsCache(final ActivityQuestionCacheEntity questionCacheEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfActivityQuestionCacheEntity.insertAndReturnId(questionCacheEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearBeatTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released only after it
    // ends, so it is not handed to another caller while still executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBeatTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement lets the next call reuse the compiled DELETE instead of preparing
      // a new one.
      __preparedStmtOfClearBeatTable.release(_stmt);
    }
  }

  @Override
  public int updateActivityList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActivityList.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActivityList.release(_stmt);
    }
  }

  // Returns 1 when the entry with that id was set to 1, 0 when there is none.
  @Override
  public int updateActivity(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActivity.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActivity.release(_stmt);
    }
  }

  @Override
  public int updateSkuList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSkuList.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSkuList.release(_stmt);
    }
  }

  @Override
  public int updatePromoterList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePromoterList.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePromoterList.release(_stmt);
    }
  }

  @Override
  public void clearoutletTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearoutletTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearoutletTable.release(_stmt);
    }
  }

  @Override
  public void clearProductTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearProductTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearProductTable.release(_stmt);
    }
  }

  @Override
  public int updateProductList(final String productName, final String skuCode,
      final String calculativePrice, final Integer activeFlag, final Integer productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductList.acquire();
    int _argIndex = 1;
    if (productName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productName);
    }
    _argIndex = 2;
    if (skuCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, skuCode);
    }
    _argIndex = 3;
    if (calculativePrice == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, calculativePrice);
    }
    _argIndex = 4;
    // A null activeFlag stores NULL, which hides the product from every activeFlag = 1 read.
    if (activeFlag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, activeFlag);
    }
    _argIndex = 5;
    // A null productId binds NULL, and productId = NULL is never true in SQL, so the call changes
    // no rows and returns 0.
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, productId);
    }
    // All five parameters are bound before the transaction opens; only the execution itself runs
    // inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProductList.release(_stmt);
    }
  }

  @Override
  public void clearActivityTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearActivityTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearActivityTable.release(_stmt);
    }
  }

  @Override
  public void clearDefinedFieldTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDefinedFieldTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDefinedFieldTable.release(_stmt);
    }
  }

  @Override
  public int updateImageSync(final String imageName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImageSync.acquire();
    int _argIndex = 1;
    if (imageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageName);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImageSync.release(_stmt);
    }
  }

  @Override
  public int deleteSyncedImages() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedImages.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSyncedImages.release(_stmt);
    }
  }

  @Override
  public int deleteEmptyImages() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmptyImages.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmptyImages.release(_stmt);
    }
  }

  @Override
  public int updateQuestionsCache(final List<SurveyClaimFields> questions,
      final int activityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuestionsCache.acquire();
    int _argIndex = 1;
    // A null result from the converter is stored as SQL NULL; checkActivityIdAlreadyPresent then
    // passes that null back to QuestionConvertor.toMappedItem.
    final String _tmp = QuestionConvertor.convertMapArr(questions);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, activityId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuestionsCache.release(_stmt);
    }
  }

  @Override
  public int deleteCache(final int activityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCache.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, activityId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCache.release(_stmt);
    }
  }

  @Override
  public List<BeatListEntity> getBeatList() {
    final String _sql = "SELECT * FROM BeatListEntity";
    // Takes a pooled query object sized for zero bind arguments; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the query on this database without copying the cursor and without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException, so a renamed column fails here rather than reading the wrong
      // data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "beatId");
      final int _cursorIndexOfBeatName = CursorUtil.getColumnIndexOrThrow(_cursor, "beatName");
      final int _cursorIndexOfBeatDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "beatDescription");
      final int _cursorIndexOfPlannedOutlets = CursorUtil.getColumnIndexOrThrow(_cursor, "plannedOutlets");
      final int _cursorIndexOfVisitedOutlets = CursorUtil.getColumnIndexOrThrow(_cursor, "visitedOutlets");
      // The list is sized from the cursor row count so it does not grow while rows are added.
      final List<BeatListEntity> _result = new ArrayList<BeatListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BeatListEntity _item;
        _item = new BeatListEntity();
        final int _tmpId;
        // The id is read straight into a primitive, since it is the row key.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpBeatId;
        // Checking isNull first keeps a NULL column as null; getInt alone would return 0, and a
        // missing value would look like a real zero.
        if (_cursor.isNull(_cursorIndexOfBeatId)) {
          _tmpBeatId = null;
        } else {
          _tmpBeatId = _cursor.getInt(_cursorIndexOfBeatId);
        }
        _item.setBeatId(_tmpBeatId);
        final String _tmpBeatName;
        // getString returns null for a NULL column, so string fields need no separate check.
        _tmpBeatName = _cursor.getString(_cursorIndexOfBeatName);
        _item.setBeatName(_tmpBeatName);
        final String _tmpBeatDescription;
        _tmpBeatDescription = _cursor.getString(_cursorIndexOfBeatDescription);
        _item.setBeatDescription(_tmpBeatDescription);
        final Integer _tmpPlannedOutlets;
        if (_cursor.isNull(_cursorIndexOfPlannedOutlets)) {
          _tmpPlannedOutlets = null;
        } else {
          _tmpPlannedOutlets = _cursor.getInt(_cursorIndexOfPlannedOutlets);
        }
        _item.setPlannedOutlets(_tmpPlannedOutlets);
        final Integer _tmpVisitedOutlets;
        if (_cursor.isNull(_cursorIndexOfVisitedOutlets)) {
          _tmpVisitedOutlets = null;
        } else {
          _tmpVisitedOutlets = _cursor.getInt(_cursorIndexOfVisitedOutlets);
        }
        _item.setVisitedOutlets(_tmpVisitedOutlets);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup throws, so neither
      // is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SkuSalesListEntity> getSkuList() {
    // ORDER BY id DESC lists rows with ids 3, 7 and 5 as 7, 5, 3, so records added most recently
    // come first when ids are generated.
    final String _sql = "SELECT * FROM SkuSalesListEntity WHERE activity_for = 'SKUSALES' ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJsonField = CursorUtil.getColumnIndexOrThrow(_cursor, "json_field");
      final int _cursorIndexOfIsUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_updated");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_id");
      final int _cursorIndexOfTotalProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "total_products");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfEmpRefID = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_ref_id");
      final int _cursorIndexOfActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_date");
      final int _cursorIndexOfOutletName = CursorUtil.getColumnIndexOrThrow(_cursor, "outlet_name");
      final int _cursorIndexOfActivityFor = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_for");
      final List<SkuSalesListEntity> _result = new ArrayList<SkuSalesListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SkuSalesListEntity _item;
        _item = new SkuSalesListEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpJson_field;
        _tmpJson_field = _cursor.getString(_cursorIndexOfJsonField);
        _item.setJson_field(_tmpJson_field);
        final int _tmpIs_updated;
        // is_updated is read into a primitive with no NULL check; the adapter always writes an
        // integer here.
        _tmpIs_updated = _cursor.getInt(_cursorIndexOfIsUpdated);
        _item.setIs_updated(_tmpIs_updated);
        final String _tmpInvoice_id;
        _tmpInvoice_id = _cursor.getString(_cursorIndexOfInvoiceId);
        _item.setInvoice_id(_tmpInvoice_id);
        final int _tmpTotal_products;
        _tmpTotal_products = _cursor.getInt(_cursorIndexOfTotalProducts);
        _item.setTotal_products(_tmpTotal_products);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTotal;
        _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpEmpRefID;
        _tmpEmpRefID = _cursor.getString(_cursorIndexOfEmpRefID);
        _item.setEmpRefID(_tmpEmpRefID);
        final String _tmpActivityDate;
        _tmpActivityDate = _cursor.getString(_cursorIndexOfActivityDate);
        _item.setActivityDate(_tmpActivityDate);
        final String _tmpOutletName;
        _tmpOutletName = _cursor.getString(_cursorIndexOfOutletName);
        _item.setOutletName(_tmpOutletName);
        final String _tmpActivityFor;
        _tmpActivityFor = _cursor.getString(_cursorIndexOfActivityFor);
        _item.setActivityFor(_tmpActivityFor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SkuSalesListEntity> getPromoterList() {
    final String _sql = "SELECT * FROM SkuSalesListEntity WHERE activity_for = 'PROMOTER' ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJsonField = CursorUtil.getColumnIndexOrThrow(_cursor, "json_field");
      final int _cursorIndexOfIsUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_updated");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_id");
      final int _cursorIndexOfTotalProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "total_products");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfEmpRefID = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_ref_id");
      final int _cursorIndexOfActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_date");
      final int _cursorIndexOfOutletName = CursorUtil.getColumnIndexOrThrow(_cursor, "outlet_name");
      final int _cursorIndexOfActivityFor = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_for");
      final List<SkuSalesListEntity> _result = new ArrayList<SkuSalesListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SkuSalesListEntity _item;
        _item = new SkuSalesListEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpJson_field;
        _tmpJson_field = _cursor.getString(_cursorIndexOfJsonField);
        _item.setJson_field(_tmpJson_field);
        final int _tmpIs_updated;
        _tmpIs_updated = _cursor.getInt(_cursorIndexOfIsUpdated);
        _item.setIs_updated(_tmpIs_updated);
        final String _tmpInvoice_id;
        _tmpInvoice_id = _cursor.getString(_cursorIndexOfInvoiceId);
        _item.setInvoice_id(_tmpInvoice_id);
        final int _tmpTotal_products;
        _tmpTotal_products = _cursor.getInt(_cursorIndexOfTotalProducts);
        _item.setTotal_products(_tmpTotal_products);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTotal;
        _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpEmpRefID;
        _tmpEmpRefID = _cursor.getString(_cursorIndexOfEmpRefID);
        _item.setEmpRefID(_tmpEmpRefID);
        final String _tmpActivityDate;
        _tmpActivityDate = _cursor.getString(_cursorIndexOfActivityDate);
        _item.setActivityDate(_tmpActivityDate);
        final String _tmpOutletName;
        _tmpOutletName = _cursor.getString(_cursorIndexOfOutletName);
        _item.setOutletName(_tmpOutletName);
        final String _tmpActivityFor;
        _tmpActivityFor = _cursor.getString(_cursorIndexOfActivityFor);
        _item.setActivityFor(_tmpActivityFor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SkuSalesListEntity> getAllActivities() {
    final String _sql = "SELECT * FROM SkuSalesListEntity ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJsonField = CursorUtil.getColumnIndexOrThrow(_cursor, "json_field");
      final int _cursorIndexOfIsUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_updated");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_id");
      final int _cursorIndexOfTotalProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "total_products");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfEmpRefID = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_ref_id");
      final int _cursorIndexOfActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_date");
      final int _cursorIndexOfOutletName = CursorUtil.getColumnIndexOrThrow(_cursor, "outlet_name");
      final int _cursorIndexOfActivityFor = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_for");
      final List<SkuSalesListEntity> _result = new ArrayList<SkuSalesListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SkuSalesListEntity _item;
        _item = new SkuSalesListEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpJson_field;
        _tmpJson_field = _cursor.getString(_cursorIndexOfJsonField);
        _item.setJson_field(_tmpJson_field);
        final int _tmpIs_updated;
        _tmpIs_updated = _cursor.getInt(_cursorIndexOfIsUpdated);
        _item.setIs_updated(_tmpIs_updated);
        final String _tmpInvoice_id;
        _tmpInvoice_id = _cursor.getString(_cursorIndexOfInvoiceId);
        _item.setInvoice_id(_tmpInvoice_id);
        final int _tmpTotal_products;
        _tmpTotal_products = _cursor.getInt(_cursorIndexOfTotalProducts);
        _item.setTotal_products(_tmpTotal_products);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTotal;
        _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpEmpRefID;
        _tmpEmpRefID = _cursor.getString(_cursorIndexOfEmpRefID);
        _item.setEmpRefID(_tmpEmpRefID);
        final String _tmpActivityDate;
        _tmpActivityDate = _cursor.getString(_cursorIndexOfActivityDate);
        _item.setActivityDate(_tmpActivityDate);
        final String _tmpOutletName;
        _tmpOutletName = _cursor.getString(_cursorIndexOfOutletName);
        _item.setOutletName(_tmpOutletName);
        final String _tmpActivityFor;
        _tmpActivityFor = _cursor.getString(_cursorIndexOfActivityFor);
        _item.setActivityFor(_tmpActivityFor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SkuSalesListEntity> getUpdateSkuList() {
    final String _sql = "SELECT * FROM SkuSalesListEntity Where is_updated = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJsonField = CursorUtil.getColumnIndexOrThrow(_cursor, "json_field");
      final int _cursorIndexOfIsUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_updated");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_id");
      final int _cursorIndexOfTotalProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "total_products");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfEmpRefID = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_ref_id");
      final int _cursorIndexOfActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_date");
      final int _cursorIndexOfOutletName = CursorUtil.getColumnIndexOrThrow(_cursor, "outlet_name");
      final int _cursorIndexOfActivityFor = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_for");
      final List<SkuSalesListEntity> _result = new ArrayList<SkuSalesListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SkuSalesListEntity _item;
        _item = new SkuSalesListEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpJson_field;
        _tmpJson_field = _cursor.getString(_cursorIndexOfJsonField);
        _item.setJson_field(_tmpJson_field);
        final int _tmpIs_updated;
        _tmpIs_updated = _cursor.getInt(_cursorIndexOfIsUpdated);
        _item.setIs_updated(_tmpIs_updated);
        final String _tmpInvoice_id;
        _tmpInvoice_id = _cursor.getString(_cursorIndexOfInvoiceId);
        _item.setInvoice_id(_tmpInvoice_id);
        final int _tmpTotal_products;
        _tmpTotal_products = _cursor.getInt(_cursorIndexOfTotalProducts);
        _item.setTotal_products(_tmpTotal_products);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpTotal;
        _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpEmpRefID;
        _tmpEmpRefID = _cursor.getString(_cursorIndexOfEmpRefID);
        _item.setEmpRefID(_tmpEmpRefID);
        final String _tmpActivityDate;
        _tmpActivityDate = _cursor.getString(_cursorIndexOfActivityDate);
        _item.setActivityDate(_tmpActivityDate);
        final String _tmpOutletName;
        _tmpOutletName = _cursor.getString(_cursorIndexOfOutletName);
        _item.setOutletName(_tmpOutletName);
        final String _tmpActivityFor;
        _tmpActivityFor = _cursor.getString(_cursorIndexOfActivityFor);
        _item.setActivityFor(_tmpActivityFor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOfBeatTable() {
    final String _sql = "SELECT count(id) FROM BeatListEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always yields one row, so the else branch is only a fallback that
      // returns 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int returnNoOfUnsyncedRow() {
    final String _sql = "SELECT count(id) FROM SkuSalesListEntity WHERE is_updated = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OutletListEntity> getOutletList() {
    final String _sql = "SELECT * FROM OutletListEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "beatId");
      final int _cursorIndexOfOutletLists = CursorUtil.getColumnIndexOrThrow(_cursor, "outletLists");
      final List<OutletListEntity> _result = new ArrayList<OutletListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OutletListEntity _item;
        _item = new OutletListEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpBeatId;
        if (_cursor.isNull(_cursorIndexOfBeatId)) {
          _tmpBeatId = null;
        } else {
          _tmpBeatId = _cursor.getInt(_cursorIndexOfBeatId);
        }
        _item.setBeatId(_tmpBeatId);
        final String _tmpOutletLists;
        _tmpOutletLists = _cursor.getString(_cursorIndexOfOutletLists);
        _item.setOutletLists(_tmpOutletLists);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOfOutletTable() {
    final String _sql = "SELECT count(id) FROM OutletListEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProductDetails> getProductList() {
    final String _sql = "SELECT * FROM ProductDetails WHERE activeFlag = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfSkuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "skuCode");
      final int _cursorIndexOfFocussedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "focussedProduct");
      final int _cursorIndexOfStructureFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "structureFlow");
      final int _cursorIndexOfCalculativePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "calculativePrice");
      final int _cursorIndexOfActiveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "activeFlag");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategory");
      final List<ProductDetails> _result = new ArrayList<ProductDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductDetails _item;
        _item = new ProductDetails();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProductId(_tmpProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _item.setProductName(_tmpProductName);
        final String _tmpSkuCode;
        _tmpSkuCode = _cursor.getString(_cursorIndexOfSkuCode);
        _item.setSkuCode(_tmpSkuCode);
        final String _tmpFocussedProduct;
        _tmpFocussedProduct = _cursor.getString(_cursorIndexOfFocussedProduct);
        _item.setFocussedProduct(_tmpFocussedProduct);
        final String _tmpStructureFlow;
        _tmpStructureFlow = _cursor.getString(_cursorIndexOfStructureFlow);
        _item.setStructureFlow(_tmpStructureFlow);
        final String _tmpCalculativePrice;
        _tmpCalculativePrice = _cursor.getString(_cursorIndexOfCalculativePrice);
        _item.setCalculativePrice(_tmpCalculativePrice);
        final Integer _tmpActiveFlag;
        if (_cursor.isNull(_cursorIndexOfActiveFlag)) {
          _tmpActiveFlag = null;
        } else {
          _tmpActiveFlag = _cursor.getInt(_cursorIndexOfActiveFlag);
        }
        _item.setActiveFlag(_tmpActiveFlag);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpSubCategory;
        _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
        _item.setSubCategory(_tmpSubCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProductDetails> getProductListFromBarCode(final String skuCode) {
    final String _sql = "SELECT * FROM ProductDetails WHERE skuCode = ? AND activeFlag = 1";
    // One bind argument, for the single placeholder in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (skuCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfSkuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "skuCode");
      final int _cursorIndexOfFocussedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "focussedProduct");
      final int _cursorIndexOfStructureFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "structureFlow");
      final int _cursorIndexOfCalculativePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "calculativePrice");
      final int _cursorIndexOfActiveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "activeFlag");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategory");
      final List<ProductDetails> _result = new ArrayList<ProductDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductDetails _item;
        _item = new ProductDetails();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProductId(_tmpProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _item.setProductName(_tmpProductName);
        final String _tmpSkuCode;
        _tmpSkuCode = _cursor.getString(_cursorIndexOfSkuCode);
        _item.setSkuCode(_tmpSkuCode);
        final String _tmpFocussedProduct;
        _tmpFocussedProduct = _cursor.getString(_cursorIndexOfFocussedProduct);
        _item.setFocussedProduct(_tmpFocussedProduct);
        final String _tmpStructureFlow;
        _tmpStructureFlow = _cursor.getString(_cursorIndexOfStructureFlow);
        _item.setStructureFlow(_tmpStructureFlow);
        final String _tmpCalculativePrice;
        _tmpCalculativePrice = _cursor.getString(_cursorIndexOfCalculativePrice);
        _item.setCalculativePrice(_tmpCalculativePrice);
        final Integer _tmpActiveFlag;
        if (_cursor.isNull(_cursorIndexOfActiveFlag)) {
          _tmpActiveFlag = null;
        } else {
          _tmpActiveFlag = _cursor.getInt(_cursorIndexOfActiveFlag);
        }
        _item.setActiveFlag(_tmpActiveFlag);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpSubCategory;
        _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
        _item.setSubCategory(_tmpSubCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProductDetails> getProductListByNameAndSkuCode(final String searchKey) {
    final String _sql = "SELECT * FROM ProductDetails WHERE activeFlag = 1 AND (productName Like ? OR skuCode Like ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same key is bound twice because the query has two placeholders, one for the name and one
    // for the sku code.
    if (searchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchKey);
    }
    _argIndex = 2;
    if (searchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfSkuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "skuCode");
      final int _cursorIndexOfFocussedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "focussedProduct");
      final int _cursorIndexOfStructureFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "structureFlow");
      final int _cursorIndexOfCalculativePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "calculativePrice");
      final int _cursorIndexOfActiveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "activeFlag");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategory");
      final List<ProductDetails> _result = new ArrayList<ProductDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductDetails _item;
        _item = new ProductDetails();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProductId(_tmpProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _item.setProductName(_tmpProductName);
        final String _tmpSkuCode;
        _tmpSkuCode = _cursor.getString(_cursorIndexOfSkuCode);
        _item.setSkuCode(_tmpSkuCode);
        final String _tmpFocussedProduct;
        _tmpFocussedProduct = _cursor.getString(_cursorIndexOfFocussedProduct);
        _item.setFocussedProduct(_tmpFocussedProduct);
        final String _tmpStructureFlow;
        _tmpStructureFlow = _cursor.getString(_cursorIndexOfStructureFlow);
        _item.setStructureFlow(_tmpStructureFlow);
        final String _tmpCalculativePrice;
        _tmpCalculativePrice = _cursor.getString(_cursorIndexOfCalculativePrice);
        _item.setCalculativePrice(_tmpCalculativePrice);
        final Integer _tmpActiveFlag;
        if (_cursor.isNull(_cursorIndexOfActiveFlag)) {
          _tmpActiveFlag = null;
        } else {
          _tmpActiveFlag = _cursor.getInt(_cursorIndexOfActiveFlag);
        }
        _item.setActiveFlag(_tmpActiveFlag);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpSubCategory;
        _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
        _item.setSubCategory(_tmpSubCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProductDetails> getProductListByCategoryOrSubCategory(final String searchKey) {
    final String _sql = "SELECT * FROM ProductDetails WHERE activeFlag = 1 AND (category Like ?  OR subCategory Like ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (searchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchKey);
    }
    _argIndex = 2;
    if (searchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfSkuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "skuCode");
      final int _cursorIndexOfFocussedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "focussedProduct");
      final int _cursorIndexOfStructureFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "structureFlow");
      final int _cursorIndexOfCalculativePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "calculativePrice");
      final int _cursorIndexOfActiveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "activeFlag");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "subCategory");
      final List<ProductDetails> _result = new ArrayList<ProductDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductDetails _item;
        _item = new ProductDetails();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProductId(_tmpProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _item.setProductName(_tmpProductName);
        final String _tmpSkuCode;
        _tmpSkuCode = _cursor.getString(_cursorIndexOfSkuCode);
        _item.setSkuCode(_tmpSkuCode);
        final String _tmpFocussedProduct;
        _tmpFocussedProduct = _cursor.getString(_cursorIndexOfFocussedProduct);
        _item.setFocussedProduct(_tmpFocussedProduct);
        final String _tmpStructureFlow;
        _tmpStructureFlow = _cursor.getString(_cursorIndexOfStructureFlow);
        _item.setStructureFlow(_tmpStructureFlow);
        final String _tmpCalculativePrice;
        _tmpCalculativePrice = _cursor.getString(_cursorIndexOfCalculativePrice);
        _item.setCalculativePrice(_tmpCalculativePrice);
        final Integer _tmpActiveFlag;
        if (_cursor.isNull(_cursorIndexOfActiveFlag)) {
          _tmpActiveFlag = null;
        } else {
          _tmpActiveFlag = _cursor.getInt(_cursorIndexOfActiveFlag);
        }
        _item.setActiveFlag(_tmpActiveFlag);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpSubCategory;
        _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
        _item.setSubCategory(_tmpSubCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOfProductTable() {
    final String _sql = "SELECT count(id) FROM ProductDetails";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ActivityListEntity> getActivityList() {
    final String _sql = "SELECT * FROM ActivityListEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMasterType = CursorUtil.getColumnIndexOrThrow(_cursor, "masterType");
      final int _cursorIndexOfProductScan = CursorUtil.getColumnIndexOrThrow(_cursor, "productScan");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfActivityIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "activityIcon");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfDefaultFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultFlag");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOncePerDay = CursorUtil.getColumnIndexOrThrow(_cursor, "oncePerDay");
      final int _cursorIndexOfCompleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "completeFlag");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMySummaryFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "mySummaryFlag");
      final int _cursorIndexOfTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "tasks");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfSubModules = CursorUtil.getColumnIndexOrThrow(_cursor, "subModules");
      final int _cursorIndexOfMyPerformanceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "myPerformanceFlag");
      final int _cursorIndexOfStorePerformanceFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "storePerformanceFlag");
      final int _cursorIndexOfTabs = CursorUtil.getColumnIndexOrThrow(_cursor, "tabs");
      final int _cursorIndexOfLifetimeOnce = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeOnce");
      final List<ActivityListEntity> _result = new ArrayList<ActivityListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActivityListEntity _item;
        _item = new ActivityListEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMasterType;
        _tmpMasterType = _cursor.getString(_cursorIndexOfMasterType);
        _item.setMasterType(_tmpMasterType);
        final Integer _tmpProductScan;
        if (_cursor.isNull(_cursorIndexOfProductScan)) {
          _tmpProductScan = null;
        } else {
          _tmpProductScan = _cursor.getInt(_cursorIndexOfProductScan);
        }
        _item.setProductScan(_tmpProductScan);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpActivityIcon;
        _tmpActivityIcon = _cursor.getString(_cursorIndexOfActivityIcon);
        _item.setActivityIcon(_tmpActivityIcon);
        final Integer _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId);
        }
        _item.setActivityId(_tmpActivityId);
        final Integer _tmpModuleId;
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        }
        _item.setModuleId(_tmpModuleId);
        final Integer _tmpDefaultFlag;
        if (_cursor.isNull(_cursorIndexOfDefaultFlag)) {
          _tmpDefaultFlag = null;
        } else {
          _tmpDefaultFlag = _cursor.getInt(_cursorIndexOfDefaultFlag);
        }
        _item.setDefaultFlag(_tmpDefaultFlag);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final Integer _tmpOncePerDay;
        if (_cursor.isNull(_cursorIndexOfOncePerDay)) {
          _tmpOncePerDay = null;
        } else {
          _tmpOncePerDay = _cursor.getInt(_cursorIndexOfOncePerDay);
        }
        _item.setOncePerDay(_tmpOncePerDay);
        final Integer _tmpCompleteFlag;
        if (_cursor.isNull(_cursorIndexOfCompleteFlag)) {
          _tmpCompleteFlag = null;
        } else {
          _tmpCompleteFlag = _cursor.getInt(_cursorIndexOfCompleteFlag);
        }
        _item.setCompleteFlag(_tmpCompleteFlag);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final Integer _tmpMySummaryFlag;
        if (_cursor.isNull(_cursorIndexOfMySummaryFlag)) {
          _tmpMySummaryFlag = null;
        } else {
          _tmpMySummaryFlag = _cursor.getInt(_cursorIndexOfMySummaryFlag);
        }
        _item.setMySummaryFlag(_tmpMySummaryFlag);
        final Integer _tmpTasks;
        if (_cursor.isNull(_cursorIndexOfTasks)) {
          _tmpTasks = null;
        } else {
          _tmpTasks = _cursor.getInt(_cursorIndexOfTasks);
        }
        _item.setTasks(_tmpTasks);
        final Integer _tmpTarget;
        if (_cursor.isNull(_cursorIndexOfTarget)) {
          _tmpTarget = null;
        } else {
          _tmpTarget = _cursor.getInt(_cursorIndexOfTarget);
        }
        _item.setTarget(_tmpTarget);
        final String _tmp;
        // The stored sub-module string, possibly null, is decoded by
        // SubmoduleConverter.toMappedItem, the counterpart of convertMapArr in the insert adapter.
        _tmp = _cursor.getString(_cursorIndexOfSubModules);
        _item.setSubModules(SubmoduleConverter.toMappedItem(_tmp));
        final Integer _tmpMy_performance_flag;
        if (_cursor.isNull(_cursorIndexOfMyPerformanceFlag)) {
          _tmpMy_performance_flag = null;
        } else {
          _tmpMy_performance_flag = _cursor.getInt(_cursorIndexOfMyPerformanceFlag);
        }
        _item.setMy_performance_flag(_tmpMy_performance_flag);
        final Integer _tmpStore_performance_flag;
        if (_cursor.isNull(_cursorIndexOfStorePerformanceFlag)) {
          _tmpStore_performance_flag = null;
        } else {
          _tmpStore_performance_flag = _cursor.getInt(_cursorIndexOfStorePerformanceFlag);
        }
        _item.setStore_performance_flag(_tmpStore_performance_flag);
        final String _tmp_1;
        // Tabs are decoded with FacesTabsConvertor.toMappedItem, matching the encoding used when
        // the activity was inserted.
        _tmp_1 = _cursor.getString(_cursorIndexOfTabs);
        _item.setTabs(FacesTabsConvertor.toMappedItem(_tmp_1));
        final Integer _tmpLifetime_once;
        if (_cursor.isNull(_cursorIndexOfLifetimeOnce)) {
          _tmpLifetime_once = null;
        } else {
          _tmpLifetime_once = _cursor.getInt(_cursorIndexOfLifetimeOnce);
        }
        _item.setLifetime_once(_tmpLifetime_once);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOfActivityTable() {
    final String _sql = "SELECT count(id) FROM ActivityListEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DefinedFieldEntity> getDefinedFieldList() {
    final String _sql = "SELECT * FROM DefinedFieldEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfForType = CursorUtil.getColumnIndexOrThrow(_cursor, "forType");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPlaceholder = CursorUtil.getColumnIndexOrThrow(_cursor, "placeholder");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
      final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfPdfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfFlag");
      final List<DefinedFieldEntity> _result = new ArrayList<DefinedFieldEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DefinedFieldEntity _item;
        _item = new DefinedFieldEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpForType;
        _tmpForType = _cursor.getString(_cursorIndexOfForType);
        _item.setForType(_tmpForType);
        final Integer _tmpQuestionId;
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpSubTitle;
        _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpPlaceholder;
        _tmpPlaceholder = _cursor.getString(_cursorIndexOfPlaceholder);
        _item.setPlaceholder(_tmpPlaceholder);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Integer _tmpMandatory;
        if (_cursor.isNull(_cursorIndexOfMandatory)) {
          _tmpMandatory = null;
        } else {
          _tmpMandatory = _cursor.getInt(_cursorIndexOfMandatory);
        }
        _item.setMandatory(_tmpMandatory);
        final String _tmpValues;
        _tmpValues = _cursor.getString(_cursorIndexOfValues);
        _item.setValues(_tmpValues);
        final String _tmpAnswers;
        _tmpAnswers = _cursor.getString(_cursorIndexOfAnswers);
        _item.setAnswers(_tmpAnswers);
        final Integer _tmpPdfFlag;
        if (_cursor.isNull(_cursorIndexOfPdfFlag)) {
          _tmpPdfFlag = null;
        } else {
          _tmpPdfFlag = _cursor.getInt(_cursorIndexOfPdfFlag);
        }
        _item.setPdfFlag(_tmpPdfFlag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOfDefinedFieldTable() {
    final String _sql = "SELECT count(id) FROM DefinedFieldEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOfImages() {
    final String _sql = "SELECT count(id) FROM RetailImageEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountOfUnsyncedImages() {
    final String _sql = "SELECT count(id) FROM RetailImageEntity WHERE isUploaded = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RetailImageEntity> getUnsyncedImageList() {
    final String _sql = "SELECT * FROM RetailImageEntity WHERE isUploaded = 0 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceId");
      final int _cursorIndexOfQuesionId = CursorUtil.getColumnIndexOrThrow(_cursor, "quesionId");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final List<RetailImageEntity> _result = new ArrayList<RetailImageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RetailImageEntity _item;
        _item = new RetailImageEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpInvoiceId;
        _tmpInvoiceId = _cursor.getString(_cursorIndexOfInvoiceId);
        _item.setInvoiceId(_tmpInvoiceId);
        final String _tmpQuesionId;
        _tmpQuesionId = _cursor.getString(_cursorIndexOfQuesionId);
        _item.setQuesionId(_tmpQuesionId);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        _item.setImageName(_tmpImageName);
        final Integer _tmpIsUploaded;
        if (_cursor.isNull(_cursorIndexOfIsUploaded)) {
          _tmpIsUploaded = null;
        } else {
          _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        }
        _item.setIsUploaded(_tmpIsUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RetailImageEntity> getImageLists() {
    final String _sql = "SELECT * FROM RetailImageEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceId");
      final int _cursorIndexOfQuesionId = CursorUtil.getColumnIndexOrThrow(_cursor, "quesionId");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final List<RetailImageEntity> _result = new ArrayList<RetailImageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RetailImageEntity _item;
        _item = new RetailImageEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpInvoiceId;
        _tmpInvoiceId = _cursor.getString(_cursorIndexOfInvoiceId);
        _item.setInvoiceId(_tmpInvoiceId);
        final String _tmpQuesionId;
        _tmpQuesionId = _cursor.getString(_cursorIndexOfQuesionId);
        _item.setQuesionId(_tmpQuesionId);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        _item.setImageName(_tmpImageName);
        final Integer _tmpIsUploaded;
        if (_cursor.isNull(_cursorIndexOfIsUploaded)) {
          _tmpIsUploaded = null;
        } else {
          _tmpIsUploaded = _cursor.getInt(_cursorIndexOfIsUploaded);
        }
        _item.setIsUploaded(_tmpIsUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SkuSalesListEntity getSkuSalesFromInvoice(final String invoiceId) {
    final String _sql = "select * from SkuSalesListEntity where invoice_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (invoiceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, invoiceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJsonField = CursorUtil.getColumnIndexOrThrow(_cursor, "json_field");
      final int _cursorIndexOfIsUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_updated");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_id");
      final int _cursorIndexOfTotalProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "total_products");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfEmpRefID = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_ref_id");
      final int _cursorIndexOfActivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_date");
      final int _cursorIndexOfOutletName = CursorUtil.getColumnIndexOrThrow(_cursor, "outlet_name");
      final int _cursorIndexOfActivityFor = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_for");
      final SkuSalesListEntity _result;
      // Only the first row is mapped; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new SkuSalesListEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpJson_field;
        _tmpJson_field = _cursor.getString(_cursorIndexOfJsonField);
        _result.setJson_field(_tmpJson_field);
        final int _tmpIs_updated;
        _tmpIs_updated = _cursor.getInt(_cursorIndexOfIsUpdated);
        _result.setIs_updated(_tmpIs_updated);
        final String _tmpInvoice_id;
        _tmpInvoice_id = _cursor.getString(_cursorIndexOfInvoiceId);
        _result.setInvoice_id(_tmpInvoice_id);
        final int _tmpTotal_products;
        _tmpTotal_products = _cursor.getInt(_cursorIndexOfTotalProducts);
        _result.setTotal_products(_tmpTotal_products);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpTotal;
        _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
        _result.setTotal(_tmpTotal);
        final String _tmpEmpRefID;
        _tmpEmpRefID = _cursor.getString(_cursorIndexOfEmpRefID);
        _result.setEmpRefID(_tmpEmpRefID);
        final String _tmpActivityDate;
        _tmpActivityDate = _cursor.getString(_cursorIndexOfActivityDate);
        _result.setActivityDate(_tmpActivityDate);
        final String _tmpOutletName;
        _tmpOutletName = _cursor.getString(_cursorIndexOfOutletName);
        _result.setOutletName(_tmpOutletName);
        final String _tmpActivityFor;
        _tmpActivityFor = _cursor.getString(_cursorIndexOfActivityFor);
        _result.setActivityFor(_tmpActivityFor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ActivityQuestionCacheEntity checkActivityIdAlreadyPresent(final int activityId,
      final String empRefId) {
    final String _sql = "select * from ActivityQuestionCacheEntity where activity_id = ? and emp_ref_id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The activity id is an int and binds without a null check, unlike the employee reference that
    // follows.
    _statement.bindLong(_argIndex, activityId);
    _argIndex = 2;
    if (empRefId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, empRefId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_id");
      final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
      final int _cursorIndexOfNextPrevCount = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPrevCount");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfEmpRefID = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_ref_id");
      final ActivityQuestionCacheEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new ActivityQuestionCacheEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId);
        }
        _result.setActivityId(_tmpActivityId);
        final String _tmpHeader;
        _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
        _result.setHeader(_tmpHeader);
        final Integer _tmpNextPrevCount;
        if (_cursor.isNull(_cursorIndexOfNextPrevCount)) {
          _tmpNextPrevCount = null;
        } else {
          _tmpNextPrevCount = _cursor.getInt(_cursorIndexOfNextPrevCount);
        }
        _result.setNextPrevCount(_tmpNextPrevCount);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfQuestions);
        final List<SurveyClaimFields> _tmpQuestions;
        // The stored question string is decoded back into a list of SurveyClaimFields by the same
        // converter that encoded it.
        _tmpQuestions = QuestionConvertor.toMappedItem(_tmp);
        _result.setQuestions(_tmpQuestions);
        final String _tmpEmpRefID;
        _tmpEmpRefID = _cursor.getString(_cursorIndexOfEmpRefID);
        _result.setEmpRefID(_tmpEmpRefID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
