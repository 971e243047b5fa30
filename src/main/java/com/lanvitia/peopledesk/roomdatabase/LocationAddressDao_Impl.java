/*
 * Reads and writes LocationAddress rows through the given RoomDatabase. The constructor builds one
 * insertion adapter and two reusable delete statements; each write method acquires its statement,
 * binds it, runs it and then releases it. Each read builds a RoomSQLiteQuery, walks the cursor
 * into ints or LocationAddress objects, and closes the cursor and releases the query in a finally
 * block. Every method first asserts that it is not running inside a suspending transaction.
 */
package com.lanvitia.peopledesk.roomdatabase;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * LocationAddressDao over the app's RoomDatabase, in the form Room's compiler generates for it
 * (written out here because the compiler is not run in this build). Every write runs in its own
 * transaction; reads run outside one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationAddressDao_Impl implements LocationAddressDao {
  // The single database that every statement and transaction in this class runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationAddress> __insertionAdapterOfLocationAddress;

  // A shared statement is compiled once and reused, so every acquire must be matched by a release,
  // or later calls cannot get it back.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAddressUpTo;

  private final SharedSQLiteStatement __preparedStmtOfClearAddressTable;

  public LocationAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationAddress = new EntityInsertionAdapter<LocationAddress>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new id; a new LocationAddress
        // has id 0. A nonzero id is inserted as it is, and OR ABORT makes a duplicate id fail with
        // an exception.
        return "INSERT OR ABORT INTO `LocationAddress` (`id`,`latitude`,`longitude`,`address`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationAddress value) {
        // The bind indexes 1 to 4 follow the column order of the INSERT above.
        stmt.bindLong(1, value.getId());
        // A null field is bound as NULL, and getAllAddress reads that column back as null.
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLongitude());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
      }
    };
    this.__preparedStmtOfDeleteAddressUpTo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocationAddress WHERE id <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAddressTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocationAddress";
        return _query;
      }
    };
  }

  @Override
  public long insertAddress(final LocationAddress locationAddress) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Answers the rowid of the new row, which is the id the row was stored under.
      long _result = __insertionAdapterOfLocationAddress.insertAndReturnId(locationAddress);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAddressUpTo(final int lastOldId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts, and it is released in finally so that
    // it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAddressUpTo.acquire();
    int _argIndex = 1;
    // For example, lastOldId 40 removes ids 1 through 40, and the method answers how many rows
    // that was.
    _stmt.bindLong(_argIndex, lastOldId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAddressUpTo.release(_stmt);
    }
  }

  @Override
  public void clearAddressTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAddressTable.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped, because this method returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAddressTable.release(_stmt);
    }
  }

  @Override
  public List<LocationAddress> getAllAddress() {
    final String _sql = "SELECT * FROM LocationAddress ORDER BY id DESC";
    // The second argument is the number of bind parameters, and this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is read directly, without being copied first; null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column indexes are looked up by name once, before the loop, so the mapping does not
      // depend on the column order of SELECT *. A missing column throws an exception.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      // The list is sized from the row count; the rows arrive with the highest id first, as the
      // ORDER BY sets.
      final List<LocationAddress> _result = new ArrayList<LocationAddress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationAddress _item;
        _item = new LocationAddress();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query are freed on every path, including when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOfAddress() {
    final String _sql = "SELECT count(id) FROM LocationAddress";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count() always returns one row; the else branch still answers 0 if the cursor comes back
      // empty.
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

  // max(id) over an empty table is NULL, which getInt reads as 0.
  @Override
  public int lastAddressId() {
    final String _sql = "SELECT max(id) FROM LocationAddress";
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
}
