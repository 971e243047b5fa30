/*
 * Gives RoomDatabase the open helper, invalidation tracker and DAO objects it asks for when
 * LanvitiaRoomDatabase.getDatabase builds the database. A file without tables gets all nine entity
 * tables plus Room's master row from createAllTables. Each later open checks the hash stored in
 * that row, and onValidateSchema compares the live shape of each table with the expected shape.
 * onOpen stores the connection and prepares change tracking for the same nine table names listed
 * in createInvalidationTracker. Adding or changing a table therefore means editing
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables
 * together, and the DAO SQL as well.
 */
package com.lanvitia.peopledesk.roomdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.lanvitia.peopledesk.roomdatabase.retailoffline.retaildao.RetailDao;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.retaildao.RetailDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * LanvitiaRoomDatabase as Room's compiler (2.2.5) generates it, written out by hand because the
 * compiler is not run in this build: the schema (version 1) with one table per entity, its
 * validation on open, the invalidation tracker over the same tables, clearAllTables, and the DAO
 * getters. The column lists match the SQL that RetailDao_Impl and LocationAddressDao_Impl run.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanvitiaRoomDatabase_Impl extends LanvitiaRoomDatabase {
  // Built on the first call to retailDao and reused after that. volatile lets the unlocked read
  // there see a fully constructed object.
  private volatile RetailDao _retailDao;

  // Same role as _retailDao, filled by the first call to locationAddressDao.
  private volatile LocationAddressDao _locationAddressDao;

  // Called by RoomDatabase once, during setup, with the builder's configuration. The returned
  // helper opens the file only when a query first needs it, and then runs the callback below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the version the helper writes to and expects from the file, and it must equal
    // version = 1 on @Database. The two strings after the delegate are the identity hash and its
    // legacy form. RoomOpenHelper compares the stored hash with them on every open and refuses a
    // file whose hash differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the file has no user version yet. IF NOT EXISTS leaves an existing table
        // untouched. Every table has an AUTOINCREMENT integer key, so SQLite never hands out the
        // id of a deleted row again. Columns not marked NOT NULL accept nulls, which is why
        // nullable entity fields map here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeatListEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beatId` INTEGER, `beatName` TEXT, `beatDescription` TEXT, `plannedOutlets` INTEGER, `visitedOutlets` INTEGER)");
        // is_updated and total_products are the only NOT NULL columns besides the keys in the
        // whole schema. An insert that leaves them out fails, and onValidateSchema expects notNull
        // true for exactly these two.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SkuSalesListEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json_field` TEXT, `is_updated` INTEGER NOT NULL, `invoice_id` TEXT, `total_products` INTEGER NOT NULL, `date` TEXT, `total` TEXT, `emp_ref_id` TEXT, `activity_date` TEXT, `outlet_name` TEXT, `activity_for` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OutletListEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `beatId` INTEGER, `outletLists` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` INTEGER, `productName` TEXT, `skuCode` TEXT, `focussedProduct` TEXT, `structureFlow` TEXT, `calculativePrice` TEXT, `activeFlag` INTEGER, `category` TEXT, `subCategory` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityListEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `masterType` TEXT, `productScan` INTEGER, `name` TEXT, `activityIcon` TEXT, `activityId` INTEGER, `moduleId` INTEGER, `defaultFlag` INTEGER, `title` TEXT, `oncePerDay` INTEGER, `completeFlag` INTEGER, `type` TEXT, `mySummaryFlag` INTEGER, `tasks` INTEGER, `target` INTEGER, `subModules` TEXT, `myPerformanceFlag` INTEGER, `storePerformanceFlag` INTEGER, `tabs` TEXT, `lifetimeOnce` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DefinedFieldEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `forType` TEXT, `questionId` INTEGER, `subTitle` TEXT, `type` TEXT, `placeholder` TEXT, `description` TEXT, `mandatory` INTEGER, `values` TEXT, `answers` TEXT, `pdfFlag` INTEGER)");
        // The column quesionId is spelled this way both here and in the validation map; the two
        // spellings have to stay identical.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RetailImageEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `invoiceId` TEXT, `quesionId` TEXT, `imageName` TEXT, `isUploaded` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityQuestionCacheEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity_id` INTEGER, `header` TEXT, `nextPrevCount` INTEGER, `questions` TEXT, `emp_ref_id` TEXT)");
        // Column set for the check-in address cache. Its latitude and longitude are stored as
        // text, like the strings in AddressLocalAPIResponce.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocationAddress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` TEXT, `longitude` TEXT, `address` TEXT)");
        // Room's own bookkeeping table. It is no entity, so it is left out of dropAllTables,
        // clearAllTables and the invalidation tracker, and its row survives both clearing and
        // dropping.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema hash compared on each open. INSERT OR REPLACE keeps it a single
        // row if this runs again over the same file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6227a1cf0974071f7c32580dadda05b1')");
      }

      // Runs only for a destructive migration, and the builder in getDatabase does not enable one.
      // It drops the entity tables, then notifies the callbacks, which see the tables already
      // gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BeatListEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SkuSalesListEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `OutletListEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivityListEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DefinedFieldEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `RetailImageEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivityQuestionCacheEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `LocationAddress`");
        // mCallbacks holds the RoomDatabase.Callback objects added on the builder, and is null
        // when none were added. getDatabase adds none, so these loops do nothing as built.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so callbacks see the tables already in place.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after RoomOpenHelper has checked the stored hash against the one given
      // above.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase has to be set first: RoomDatabase reads it to tell whether the database is
        // open, and the tracker setup runs against it.
        mDatabase = _db;
        // Prepares this connection for the tracker built in createInvalidationTracker, which lets
        // observed queries run again when one of its tables changes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration. dropFtsSyncTriggers removes Room's FTS sync triggers so that a
      // migration can alter tables. None of the tables declared here is an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: with no FTS tables or views, nothing needs to be rebuilt after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each of the nine tables, in createAllTables order, this builds the expected TableInfo,
      // reads the live one and returns at the first mismatch. RoomOpenHelper calls it when
      // checking a migration and throws with the returned message on a false result. Tables after
      // the first mismatch are not checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity equals the table's column count, six here. It only sizes the map; a
        // missing put would still make this table differ from the created one.
        final HashMap<String, TableInfo.Column> _columnsBeatListEntity = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are: name, declared type, notNull, position in the primary key (1
        // for the single key column, 0 for every other column), default value (none) and where the
        // definition came from. TableInfo.equals compares columns by name, type affinity, notNull
        // and key position, and then compares foreign keys and indices.
        _columnsBeatListEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeatListEntity.put("beatId", new TableInfo.Column("beatId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeatListEntity.put("beatName", new TableInfo.Column("beatName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeatListEntity.put("beatDescription", new TableInfo.Column("beatDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeatListEntity.put("plannedOutlets", new TableInfo.Column("plannedOutlets", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeatListEntity.put("visitedOutlets", new TableInfo.Column("visitedOutlets", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Foreign keys and indices are empty for every table in this schema, matching the CREATE
        // statements, which declare neither.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeatListEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeatListEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeatListEntity = new TableInfo("BeatListEntity", _columnsBeatListEntity, _foreignKeysBeatListEntity, _indicesBeatListEntity);
        // TableInfo.read asks SQLite for the table's columns, foreign keys and indices. A missing
        // table reads back with no columns, so it never equals the expected info.
        final TableInfo _existingBeatListEntity = TableInfo.read(_db, "BeatListEntity");
        if (! _infoBeatListEntity.equals(_existingBeatListEntity)) {
          // The message names the entity class behind the table and prints both shapes, so a
          // failure shows which columns differ.
          return new RoomOpenHelper.ValidationResult(false, "BeatListEntity(com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.BeatListEntity).\n"
                  + " Expected:\n" + _infoBeatListEntity + "\n"
                  + " Found:\n" + _existingBeatListEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsSkuSalesListEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsSkuSalesListEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuSalesListEntity.put("json_field", new TableInfo.Column("json_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These two notNull flags match the NOT NULL in createAllTables. Changing either side
        // alone makes validation of this table fail.
        _columnsSkuSalesListEntity.put("is_updated", new TableInfo.Column("is_updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuSalesListEntity.put("invoice_id", new TableInfo.Column("invoice_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuSalesListEntity.put("total_products", new TableInfo.Column("total_products", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuSalesListEntity.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuSalesListEntity.put("total", new TableInfo.Column("total", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuSalesListEntity.put("emp_ref_id", new TableInfo.Column("emp_ref_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuSalesListEntity.put("activity_date", new TableInfo.Column("activity_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuSalesListEntity.put("outlet_name", new TableInfo.Column("outlet_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuSalesListEntity.put("activity_for", new TableInfo.Column("activity_for", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSkuSalesListEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSkuSalesListEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSkuSalesListEntity = new TableInfo("SkuSalesListEntity", _columnsSkuSalesListEntity, _foreignKeysSkuSalesListEntity, _indicesSkuSalesListEntity);
        final TableInfo _existingSkuSalesListEntity = TableInfo.read(_db, "SkuSalesListEntity");
        if (! _infoSkuSalesListEntity.equals(_existingSkuSalesListEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SkuSalesListEntity(com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.SkuSalesListEntity).\n"
                  + " Expected:\n" + _infoSkuSalesListEntity + "\n"
                  + " Found:\n" + _existingSkuSalesListEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsOutletListEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsOutletListEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletListEntity.put("beatId", new TableInfo.Column("beatId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutletListEntity.put("outletLists", new TableInfo.Column("outletLists", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutletListEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutletListEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutletListEntity = new TableInfo("OutletListEntity", _columnsOutletListEntity, _foreignKeysOutletListEntity, _indicesOutletListEntity);
        final TableInfo _existingOutletListEntity = TableInfo.read(_db, "OutletListEntity");
        if (! _infoOutletListEntity.equals(_existingOutletListEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "OutletListEntity(com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.OutletListEntity).\n"
                  + " Expected:\n" + _infoOutletListEntity + "\n"
                  + " Found:\n" + _existingOutletListEntity);
        }

        // The entity for this table comes from the models package rather than retailentity, so its
        // failure message names a different class path.
        final HashMap<String, TableInfo.Column> _columnsProductDetails = new HashMap<String, TableInfo.Column>(10);
        _columnsProductDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDetails.put("productId", new TableInfo.Column("productId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDetails.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDetails.put("skuCode", new TableInfo.Column("skuCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDetails.put("focussedProduct", new TableInfo.Column("focussedProduct", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDetails.put("structureFlow", new TableInfo.Column("structureFlow", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDetails.put("calculativePrice", new TableInfo.Column("calculativePrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDetails.put("activeFlag", new TableInfo.Column("activeFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDetails.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDetails.put("subCategory", new TableInfo.Column("subCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductDetails = new TableInfo("ProductDetails", _columnsProductDetails, _foreignKeysProductDetails, _indicesProductDetails);
        final TableInfo _existingProductDetails = TableInfo.read(_db, "ProductDetails");
        if (! _infoProductDetails.equals(_existingProductDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductDetails(com.lanvitia.peopledesk.models.beatstab.ProductDetails).\n"
                  + " Expected:\n" + _infoProductDetails + "\n"
                  + " Found:\n" + _existingProductDetails);
        }

        // Twenty columns, the widest table here. The order of the puts does not matter, because
        // the columns are compared as a map keyed by name.
        final HashMap<String, TableInfo.Column> _columnsActivityListEntity = new HashMap<String, TableInfo.Column>(20);
        _columnsActivityListEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("masterType", new TableInfo.Column("masterType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("productScan", new TableInfo.Column("productScan", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("activityIcon", new TableInfo.Column("activityIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("activityId", new TableInfo.Column("activityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("moduleId", new TableInfo.Column("moduleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("defaultFlag", new TableInfo.Column("defaultFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("oncePerDay", new TableInfo.Column("oncePerDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("completeFlag", new TableInfo.Column("completeFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("mySummaryFlag", new TableInfo.Column("mySummaryFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("tasks", new TableInfo.Column("tasks", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("target", new TableInfo.Column("target", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("subModules", new TableInfo.Column("subModules", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("myPerformanceFlag", new TableInfo.Column("myPerformanceFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("storePerformanceFlag", new TableInfo.Column("storePerformanceFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("tabs", new TableInfo.Column("tabs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityListEntity.put("lifetimeOnce", new TableInfo.Column("lifetimeOnce", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityListEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityListEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityListEntity = new TableInfo("ActivityListEntity", _columnsActivityListEntity, _foreignKeysActivityListEntity, _indicesActivityListEntity);
        final TableInfo _existingActivityListEntity = TableInfo.read(_db, "ActivityListEntity");
        if (! _infoActivityListEntity.equals(_existingActivityListEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivityListEntity(com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityListEntity).\n"
                  + " Expected:\n" + _infoActivityListEntity + "\n"
                  + " Found:\n" + _existingActivityListEntity);
        }

        // Twelve columns. `values` and `type` are quoted with backticks in createAllTables like
        // every other identifier, so they read back under these same names.
        final HashMap<String, TableInfo.Column> _columnsDefinedFieldEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsDefinedFieldEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("forType", new TableInfo.Column("forType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("placeholder", new TableInfo.Column("placeholder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("mandatory", new TableInfo.Column("mandatory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("values", new TableInfo.Column("values", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("answers", new TableInfo.Column("answers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinedFieldEntity.put("pdfFlag", new TableInfo.Column("pdfFlag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDefinedFieldEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDefinedFieldEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDefinedFieldEntity = new TableInfo("DefinedFieldEntity", _columnsDefinedFieldEntity, _foreignKeysDefinedFieldEntity, _indicesDefinedFieldEntity);
        final TableInfo _existingDefinedFieldEntity = TableInfo.read(_db, "DefinedFieldEntity");
        if (! _infoDefinedFieldEntity.equals(_existingDefinedFieldEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DefinedFieldEntity(com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.DefinedFieldEntity).\n"
                  + " Expected:\n" + _infoDefinedFieldEntity + "\n"
                  + " Found:\n" + _existingDefinedFieldEntity);
        }

        // quesionId here has to match the spelling in the CREATE statement and the column
        // RetailDao_Impl writes, or the comparison fails.
        final HashMap<String, TableInfo.Column> _columnsRetailImageEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsRetailImageEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetailImageEntity.put("invoiceId", new TableInfo.Column("invoiceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetailImageEntity.put("quesionId", new TableInfo.Column("quesionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetailImageEntity.put("imageName", new TableInfo.Column("imageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetailImageEntity.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRetailImageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRetailImageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRetailImageEntity = new TableInfo("RetailImageEntity", _columnsRetailImageEntity, _foreignKeysRetailImageEntity, _indicesRetailImageEntity);
        final TableInfo _existingRetailImageEntity = TableInfo.read(_db, "RetailImageEntity");
        if (! _infoRetailImageEntity.equals(_existingRetailImageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RetailImageEntity(com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.RetailImageEntity).\n"
                  + " Expected:\n" + _infoRetailImageEntity + "\n"
                  + " Found:\n" + _existingRetailImageEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsActivityQuestionCacheEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsActivityQuestionCacheEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityQuestionCacheEntity.put("activity_id", new TableInfo.Column("activity_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityQuestionCacheEntity.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityQuestionCacheEntity.put("nextPrevCount", new TableInfo.Column("nextPrevCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityQuestionCacheEntity.put("questions", new TableInfo.Column("questions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityQuestionCacheEntity.put("emp_ref_id", new TableInfo.Column("emp_ref_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityQuestionCacheEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityQuestionCacheEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityQuestionCacheEntity = new TableInfo("ActivityQuestionCacheEntity", _columnsActivityQuestionCacheEntity, _foreignKeysActivityQuestionCacheEntity, _indicesActivityQuestionCacheEntity);
        final TableInfo _existingActivityQuestionCacheEntity = TableInfo.read(_db, "ActivityQuestionCacheEntity");
        if (! _infoActivityQuestionCacheEntity.equals(_existingActivityQuestionCacheEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivityQuestionCacheEntity(com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity.ActivityQuestionCacheEntity).\n"
                  + " Expected:\n" + _infoActivityQuestionCacheEntity + "\n"
                  + " Found:\n" + _existingActivityQuestionCacheEntity);
        }

        // The address cache shares version 1 and this validation with the retail tables, so a
        // change to it is handled like a change to them.
        final HashMap<String, TableInfo.Column> _columnsLocationAddress = new HashMap<String, TableInfo.Column>(4);
        _columnsLocationAddress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationAddress.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationAddress.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationAddress.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationAddress = new TableInfo("LocationAddress", _columnsLocationAddress, _foreignKeysLocationAddress, _indicesLocationAddress);
        final TableInfo _existingLocationAddress = TableInfo.read(_db, "LocationAddress");
        if (! _infoLocationAddress.equals(_existingLocationAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "LocationAddress(com.lanvitia.peopledesk.roomdatabase.LocationAddress).\n"
                  + " Expected:\n" + _infoLocationAddress + "\n"
                  + " Found:\n" + _existingLocationAddress);
        }
        // Reached only when all nine tables matched; a null message goes with a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6227a1cf0974071f7c32580dadda05b1", "6227a1cf0974071f7c32580dadda05b1");
    // The helper uses configuration.name, the file name given to Room.databaseBuilder, and the
    // RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // configuration.sqliteOpenHelperFactory is the builder's factory; getDatabase sets none, so
    // Room's default framework-backed factory creates the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose writes are reported to observers of queries. The names must equal the
  // table names in createAllTables exactly.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views to map to their
    // base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BeatListEntity","SkuSalesListEntity","OutletListEntity","ProductDetails","ActivityListEntity","DefinedFieldEntity","RetailImageEntity","ActivityQuestionCacheEntity","LocationAddress");
  }

  // Deletes every row in the nine tables but keeps the tables and room_master_table, so the schema
  // hash still matches on the next open. This also empties the check-in address cache along with
  // the retail data.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since getDatabase does not allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All nine deletes run in one transaction. If any DELETE throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every delete made so far.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BeatListEntity`");
      _db.execSQL("DELETE FROM `SkuSalesListEntity`");
      _db.execSQL("DELETE FROM `OutletListEntity`");
      _db.execSQL("DELETE FROM `ProductDetails`");
      _db.execSQL("DELETE FROM `ActivityListEntity`");
      _db.execSQL("DELETE FROM `DefinedFieldEntity`");
      _db.execSQL("DELETE FROM `RetailImageEntity`");
      _db.execSQL("DELETE FROM `ActivityQuestionCacheEntity`");
      _db.execSQL("DELETE FROM `LocationAddress`");
      // Marks the transaction for commit; nothing is written until endTransaction.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete failed, so the transaction is always closed. Ending Room's
      // transaction also lets the tracker tell observers that the tables changed.
      super.endTransaction();
      // When the file uses write-ahead logging, a FULL checkpoint copies the logged pages into the
      // main file before VACUUM. The cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's enclosing
      // transaction is still open. VACUUM rebuilds the file to give back the pages the deletes
      // freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the stored DAO without locking once it exists. Otherwise it locks on this database,
  // rechecks, and builds it only if it is still null, so two threads racing here get the same
  // object.
  @Override
  public RetailDao retailDao() {
    if (_retailDao != null) {
      return _retailDao;
    } else {
      // Same monitor as locationAddressDao, so the first calls to the two getters wait on each
      // other; each still builds only its own DAO.
      synchronized(this) {
        if(_retailDao == null) {
          _retailDao = new RetailDao_Impl(this);
        }
        return _retailDao;
      }
    }
  }

  // Same lazy pattern as retailDao, producing one LocationAddressDao_Impl bound to this database.
  @Override
  public LocationAddressDao locationAddressDao() {
    if (_locationAddressDao != null) {
      return _locationAddressDao;
    } else {
      synchronized(this) {
        if(_locationAddressDao == null) {
          // Receives this database, through which the DAO runs the address-cache SQL on the tables
          // created above.
          _locationAddressDao = new LocationAddressDao_Impl(this);
        }
        return _locationAddressDao;
      }
    }
  }
}
