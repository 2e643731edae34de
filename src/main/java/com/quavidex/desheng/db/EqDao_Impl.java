/*
 * Implements the EqDao interface on a Room database, storing EqBean records in the `eq` table.
 * Writes go through prebuilt adapters that bind an EqBean's ten fields to positional parameters,
 * with its int[] data turned into a string by EqDataConverter. Each write runs in its own
 * transaction, which is committed only when the statement returns without throwing. The per-user
 * read runs lazily inside an RxJava Single, while the filtered read runs at once on the calling
 * thread. Both reads turn each cursor row back into an EqBean, passing eight columns to the
 * constructor and setting isSelect and usedCustomIndex afterwards.
 */
package com.quavidex.desheng.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EqDao_Impl implements EqDao {
  // Database that every statement and transaction here runs against; the adapters and the shared
  // statement below are all created from it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EqBean> __insertionAdapterOfEqBean;

  // One converter instance serves both directions: objectToString when binding the `data` column
  // and stringToObject when reading it back, so writes and reads use the same encoding.
  private final EqDataConverter __eqDataConverter = new EqDataConverter();

  private final EntityDeletionOrUpdateAdapter<EqBean> __deletionAdapterOfEqBean;

  private final EntityDeletionOrUpdateAdapter<EqBean> __updateAdapterOfEqBean;

  // Compiled once and reused across deleteEq(userId, btMac) calls through acquire and release,
  // rather than being rebuilt per call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEq;

  public EqDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEqBean = new EntityInsertionAdapter<EqBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key, such as an existing rowid, is
        // replaced instead of raising an error.
        return "INSERT OR REPLACE INTO `eq` (`rowid`,`eq_id`,`eq_index`,`is_system`,`eq_name`,`bt_mac`,`data`,`user_id`,`isSelect`,`usedCustomIndex`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EqBean value) {
        // Parameter positions 1 to 10 must follow the column order in createQuery; moving a column
        // there without changing these indexes would store values in the wrong columns.
        if (value.getRowid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowid());
        }
        stmt.bindLong(2, value.getEqId());
        stmt.bindLong(3, value.getEqIndex());
        final int _tmp;
        // Booleans are stored as 1 or 0; the read side treats any nonzero value as true.
        _tmp = value.isSystem() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getEqName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEqName());
        }
        if (value.getBtMac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBtMac());
        }
        final String _tmp_1;
        // The converter's result may be null, which is bound as SQL NULL; on read a NULL column is
        // passed back to stringToObject as null.
        _tmp_1 = __eqDataConverter.objectToString(value.getData());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        stmt.bindLong(8, value.getUserId());
        final int _tmp_2;
        _tmp_2 = value.isSelect() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getUsedCustomIndex());
      }
    };
    this.__deletionAdapterOfEqBean = new EntityDeletionOrUpdateAdapter<EqBean>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by rowid alone; an EqBean with a null rowid binds NULL, and `rowid =
        // NULL` matches no row, so nothing is deleted and the count is 0.
        return "DELETE FROM `eq` WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EqBean value) {
        if (value.getRowid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowid());
        }
      }
    };
    this.__updateAdapterOfEqBean = new EntityDeletionOrUpdateAdapter<EqBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, so the calling method never marks its
        // transaction successful and the change is rolled back.
        return "UPDATE OR ABORT `eq` SET `rowid` = ?,`eq_id` = ?,`eq_index` = ?,`is_system` = ?,`eq_name` = ?,`bt_mac` = ?,`data` = ?,`user_id` = ?,`isSelect` = ?,`usedCustomIndex` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EqBean value) {
        if (value.getRowid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowid());
        }
        stmt.bindLong(2, value.getEqId());
        stmt.bindLong(3, value.getEqIndex());
        final int _tmp;
        _tmp = value.isSystem() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getEqName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEqName());
        }
        if (value.getBtMac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBtMac());
        }
        final String _tmp_1;
        _tmp_1 = __eqDataConverter.objectToString(value.getData());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        stmt.bindLong(8, value.getUserId());
        final int _tmp_2;
        _tmp_2 = value.isSelect() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getUsedCustomIndex());
        // Parameter 11 repeats the rowid for the WHERE clause, so the row is found by its current
        // key; a null rowid matches no row and the update changes nothing.
        if (value.getRowid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getRowid());
        }
      }
    };
    this.__preparedStmtOfDeleteEq = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions use `=`, so a null btMac binds NULL and deletes no rows.
        final String _query = "delete from eq where user_id =? and bt_mac =?";
        return _query;
      }
    };
  }

  @Override
  public long insertEq(final EqBean eq) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the row just written; when REPLACE removed a conflicting row, this is
      // the id of the new row.
      final long _result = __insertionAdapterOfEqBean.insertAndReturnId(eq);
      // Reached only if the insert returned normally; an exception skips it, so endTransaction in
      // the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteEq(final EqBean eq) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows removed, which is 0 or 1 since rows are matched by
      // rowid.
      _total += __deletionAdapterOfEqBean.handle(eq);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEq(final EqBean... eq) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is updated inside this one transaction, so if any of them throws, none of
      // this call's updates are committed; no count is returned by this overload.
      __updateAdapterOfEqBean.handleMultiple(eq);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateEq(final EqBean eq) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Count of changed rows, for example 0 when no row has that rowid.
      _total += __updateAdapterOfEqBean.handle(eq);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteEq(final long userId, final String btMac) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction begins; the finally block releases it for
    // reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEq.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (btMac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, btMac);
    }
    __db.beginTransaction();
    try {
      // Returns how many rows were removed for that user and device pair.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEq.release(_stmt);
    }
  }

  @Override
  public Single<List<EqBean>> loadAllEq(final long userId) {
    final String _sql = "select * from eq where user_id =?";
    // Takes a pooled query object sized for one argument; it is bound now but executed only when
    // the Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Nothing runs until subscription; each subscription calls call() again and reruns the query
    // with the same bound argument.
    return RxRoom.createSingle(new Callable<List<EqBean>>() {
      @Override
      public List<EqBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
          // throws if `select *` does not return one of these columns.
          final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final int _cursorIndexOfEqId = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_id");
          final int _cursorIndexOfEqIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_index");
          final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "is_system");
          final int _cursorIndexOfEqName = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_name");
          final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_mac");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
          final int _cursorIndexOfUsedCustomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "usedCustomIndex");
          // Sized to the row count; a user with no rows yields an empty list, not null.
          final List<EqBean> _result = new ArrayList<EqBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EqBean _item;
            final Integer _tmpRowid;
            if (_cursor.isNull(_cursorIndexOfRowid)) {
              _tmpRowid = null;
            } else {
              _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
            }
            final int _tmpEqId;
            _tmpEqId = _cursor.getInt(_cursorIndexOfEqId);
            final int _tmpEqIndex;
            _tmpEqIndex = _cursor.getInt(_cursorIndexOfEqIndex);
            final boolean _tmpIsSystem;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSystem);
            // For example a stored 1 becomes true and 0 becomes false.
            _tmpIsSystem = _tmp != 0;
            final String _tmpEqName;
            if (_cursor.isNull(_cursorIndexOfEqName)) {
              _tmpEqName = null;
            } else {
              _tmpEqName = _cursor.getString(_cursorIndexOfEqName);
            }
            final String _tmpBtMac;
            if (_cursor.isNull(_cursorIndexOfBtMac)) {
              _tmpBtMac = null;
            } else {
              _tmpBtMac = _cursor.getString(_cursorIndexOfBtMac);
            }
            final int[] _tmpData;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfData);
            }
            // Called with null when the `data` column is NULL, so the converter decides what a
            // missing value becomes.
            _tmpData = __eqDataConverter.stringToObject(_tmp_1);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            // The constructor takes eight fields; isSelect and usedCustomIndex are not constructor
            // arguments and are set through setters just after.
            _item = new EqBean(_tmpRowid,_tmpEqId,_tmpEqIndex,_tmpIsSystem,_tmpEqName,_tmpBtMac,_tmpData,_tmpUserId);
            final boolean _tmpIsSelect;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelect);
            _tmpIsSelect = _tmp_2 != 0;
            _item.setSelect(_tmpIsSelect);
            final int _tmpUsedCustomIndex;
            _tmpUsedCustomIndex = _cursor.getInt(_cursorIndexOfUsedCustomIndex);
            _item.setUsedCustomIndex(_tmpUsedCustomIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this Callable is garbage collected, not after
        // each run, so it stays bound for repeated subscriptions.
        _statement.release();
      }
    });
  }

  @Override
  public List<EqBean> loadAllEqSync(final long userId, final boolean isSystem,
      final String btMac) {
    // All three conditions use `=`, so a null btMac matches no rows and the returned list is
    // empty.
    final String _sql = "select * from eq where user_id =? and is_system =? and bt_mac =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    final int _tmp;
    // isSystem is bound as 1 or 0 to match how insert and update store it.
    _tmp = isSystem ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (btMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, btMac);
    }
    // Unlike loadAllEq, the query runs immediately on the caller's thread and blocks until all
    // rows are read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final int _cursorIndexOfEqId = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_id");
      final int _cursorIndexOfEqIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_index");
      final int _cursorIndexOfIsSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "is_system");
      final int _cursorIndexOfEqName = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_name");
      final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_mac");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final int _cursorIndexOfUsedCustomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "usedCustomIndex");
      final List<EqBean> _result = new ArrayList<EqBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EqBean _item;
        final Integer _tmpRowid;
        if (_cursor.isNull(_cursorIndexOfRowid)) {
          _tmpRowid = null;
        } else {
          _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
        }
        final int _tmpEqId;
        _tmpEqId = _cursor.getInt(_cursorIndexOfEqId);
        final int _tmpEqIndex;
        _tmpEqIndex = _cursor.getInt(_cursorIndexOfEqIndex);
        final boolean _tmpIsSystem;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSystem);
        _tmpIsSystem = _tmp_1 != 0;
        final String _tmpEqName;
        if (_cursor.isNull(_cursorIndexOfEqName)) {
          _tmpEqName = null;
        } else {
          _tmpEqName = _cursor.getString(_cursorIndexOfEqName);
        }
        final String _tmpBtMac;
        if (_cursor.isNull(_cursorIndexOfBtMac)) {
          _tmpBtMac = null;
        } else {
          _tmpBtMac = _cursor.getString(_cursorIndexOfBtMac);
        }
        final int[] _tmpData;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfData);
        }
        // Same mapping as in loadAllEq; the two row-mapping loops must be changed together to keep
        // both reads returning equal objects.
        _tmpData = __eqDataConverter.stringToObject(_tmp_2);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item = new EqBean(_tmpRowid,_tmpEqId,_tmpEqIndex,_tmpIsSystem,_tmpEqName,_tmpBtMac,_tmpData,_tmpUserId);
        final boolean _tmpIsSelect;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSelect);
        _tmpIsSelect = _tmp_3 != 0;
        _item.setSelect(_tmpIsSelect);
        final int _tmpUsedCustomIndex;
        _tmpUsedCustomIndex = _cursor.getInt(_cursorIndexOfUsedCustomIndex);
        _item.setUsedCustomIndex(_tmpUsedCustomIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after its single use, in the same finally block that closes the cursor.
      _statement.release();
    }
  }

  // Returns an empty list, so no converters have to be supplied from outside; EqDataConverter is
  // created directly in a field instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
