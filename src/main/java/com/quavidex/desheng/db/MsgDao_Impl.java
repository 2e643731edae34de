/*
 * Stores and reads MsgLocalBean rows in the SQLite table msgLocal through Room, with all work
 * running against the one RoomDatabase given to the constructor. The constructor builds three
 * statement adapters, for insert-or-replace, delete by rowId and update by rowId, and each adapter
 * pairs its SQL with the order in which the bean's getters fill the placeholders. Each write
 * method runs one adapter call inside its own transaction. Both read methods select every row for
 * one user_id and rebuild a MsgLocalBean from each cursor row, either lazily inside an RxJava
 * Single or at once on the calling thread.
 */
package com.quavidex.desheng.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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
public final class MsgDao_Impl implements MsgDao {
  // Shared by every adapter and query; its begin/setSuccessful/end calls bracket each write below.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting a bean whose rowId already exists overwrites that row
  // instead of failing on the key conflict.
  private final EntityInsertionAdapter<MsgLocalBean> __insertionAdapterOfMsgLocalBean;

  // Deletes by the rowId key alone; no other field of the bean is read.
  private final EntityDeletionOrUpdateAdapter<MsgLocalBean> __deletionAdapterOfMsgLocalBean;

  // Rewrites every column of the row matched by the bean's rowId.
  private final EntityDeletionOrUpdateAdapter<MsgLocalBean> __updateAdapterOfMsgLocalBean;

  public MsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsgLocalBean = new EntityInsertionAdapter<MsgLocalBean>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders follow the column list, so the bind method below must fill indexes
        // 1 to 10 in exactly this column order.
        return "INSERT OR REPLACE INTO `msgLocal` (`rowId`,`time`,`type`,`type_sub`,`type_str`,`title_str`,`des_str`,`dev_name`,`bt_mac`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgLocalBean value) {
        // Nullable fields get bindNull, because passing a null Integer to bindLong would unbox it
        // and throw a NullPointerException.
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
        // time, type and type_sub come from primitive getters, so they are bound with no null
        // check; int values widen to long.
        stmt.bindLong(2, value.getTime());
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getTypeSub());
        if (value.getTypeStr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTypeStr());
        }
        if (value.getTitleStr() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitleStr());
        }
        if (value.getDesStr() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesStr());
        }
        if (value.getDevName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDevName());
        }
        if (value.getBtMac() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBtMac());
        }
        // user_id is always bound from a primitive, and it is the column that both read methods
        // filter on.
        stmt.bindLong(10, value.getUserId());
      }
    };
    this.__deletionAdapterOfMsgLocalBean = new EntityDeletionOrUpdateAdapter<MsgLocalBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `msgLocal` WHERE `rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgLocalBean value) {
        // A null rowId binds NULL, and `rowId` = NULL is never true in SQL, so no row is deleted
        // and the count is 0.
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
      }
    };
    this.__updateAdapterOfMsgLocalBean = new EntityDeletionOrUpdateAdapter<MsgLocalBean>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: 1 to 10 set the columns in insert order, and 11 picks the row by
        // its current rowId. OR ABORT makes a constraint violation fail only this statement.
        return "UPDATE OR ABORT `msgLocal` SET `rowId` = ?,`time` = ?,`type` = ?,`type_sub` = ?,`type_str` = ?,`title_str` = ?,`des_str` = ?,`dev_name` = ?,`bt_mac` = ?,`user_id` = ? WHERE `rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgLocalBean value) {
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
        stmt.bindLong(2, value.getTime());
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getTypeSub());
        if (value.getTypeStr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTypeStr());
        }
        if (value.getTitleStr() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitleStr());
        }
        if (value.getDesStr() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesStr());
        }
        if (value.getDevName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDevName());
        }
        if (value.getBtMac() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBtMac());
        }
        stmt.bindLong(10, value.getUserId());
        // Index 11 gets the same rowId as index 1, so the key is written back unchanged. A null
        // rowId matches no row, so nothing is updated.
        if (value.getRowId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getRowId());
        }
      }
    };
  }

  @Override
  public long insertMsg(final MsgLocalBean msg) {
    // setTransactionSuccessful runs only after the insert returns, so if the insert throws,
    // endTransaction in the finally block rolls the transaction back instead of committing it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted or replacing row.
      long _result = __insertionAdapterOfMsgLocalBean.insertAndReturnId(msg);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteMsg(final MsgLocalBean msg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle runs one DELETE and returns the rows it changed: 1 when a row with that rowId
      // exists, otherwise 0.
      _total += __deletionAdapterOfMsgLocalBean.handle(msg);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMsg(final MsgLocalBean... msg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the UPDATE once per bean, all inside this single
      // transaction, so an exception on any bean rolls back the earlier ones too. With no
      // arguments, no statement runs and an empty transaction commits.
      __updateAdapterOfMsgLocalBean.handleMultiple(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateMsg(final MsgLocalBean msg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Same UPDATE for one bean, but the changed-row count (0 or 1) is returned.
      _total += __updateAdapterOfMsgLocalBean.handle(msg);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<MsgLocalBean>> loadAllMsg(final long userId) {
    final String _sql = "select * from msgLocal where user_id =?";
    // The statement is taken from the pool and bound now, but the query does not run until the
    // Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // call() runs once for each subscription, reusing the same bound statement each time, so the
    // statement is not released inside it.
    return RxRoom.createSingle(new Callable<List<MsgLocalBean>>() {
      @Override
      public List<MsgLocalBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop, so the reads do not
          // depend on the column order of SELECT *. A missing column throws here instead of
          // yielding wrong values.
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeSub = CursorUtil.getColumnIndexOrThrow(_cursor, "type_sub");
          final int _cursorIndexOfTypeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "type_str");
          final int _cursorIndexOfTitleStr = CursorUtil.getColumnIndexOrThrow(_cursor, "title_str");
          final int _cursorIndexOfDesStr = CursorUtil.getColumnIndexOrThrow(_cursor, "des_str");
          final int _cursorIndexOfDevName = CursorUtil.getColumnIndexOrThrow(_cursor, "dev_name");
          final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_mac");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          // The list is sized to the row count. When no row has the given user_id the loop never
          // runs, and an empty list is emitted rather than an error.
          final List<MsgLocalBean> _result = new ArrayList<MsgLocalBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MsgLocalBean _item;
            final Integer _tmpRowId;
            // rowId is read into an Integer, so a NULL column stays null instead of becoming a
            // number.
            if (_cursor.isNull(_cursorIndexOfRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpTypeSub;
            _tmpTypeSub = _cursor.getInt(_cursorIndexOfTypeSub);
            final String _tmpTypeStr;
            if (_cursor.isNull(_cursorIndexOfTypeStr)) {
              _tmpTypeStr = null;
            } else {
              _tmpTypeStr = _cursor.getString(_cursorIndexOfTypeStr);
            }
            final String _tmpTitleStr;
            if (_cursor.isNull(_cursorIndexOfTitleStr)) {
              _tmpTitleStr = null;
            } else {
              _tmpTitleStr = _cursor.getString(_cursorIndexOfTitleStr);
            }
            final String _tmpDesStr;
            if (_cursor.isNull(_cursorIndexOfDesStr)) {
              _tmpDesStr = null;
            } else {
              _tmpDesStr = _cursor.getString(_cursorIndexOfDesStr);
            }
            final String _tmpDevName;
            if (_cursor.isNull(_cursorIndexOfDevName)) {
              _tmpDevName = null;
            } else {
              _tmpDevName = _cursor.getString(_cursorIndexOfDevName);
            }
            final String _tmpBtMac;
            if (_cursor.isNull(_cursorIndexOfBtMac)) {
              _tmpBtMac = null;
            } else {
              _tmpBtMac = _cursor.getString(_cursorIndexOfBtMac);
            }
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            // Arguments are positional and must keep the MsgLocalBean constructor's parameter
            // order; swapping two String columns would compile and silently mix up their values.
            _item = new MsgLocalBean(_tmpRowId,_tmpTime,_tmpType,_tmpTypeSub,_tmpTypeStr,_tmpTitleStr,_tmpDesStr,_tmpDevName,_tmpBtMac,_tmpUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if building a bean throws partway through the rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to RoomSQLiteQuery's pool only when this callable object
        // is finalized, since any later subscription still needs it.
        _statement.release();
      }
    });
  }

  @Override
  public List<MsgLocalBean> loadAllMsgSync(final long userId) {
    // Runs the same query as loadAllMsg, but on the calling thread, and returns only after every
    // row is read.
    final String _sql = "select * from msgLocal where user_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTypeSub = CursorUtil.getColumnIndexOrThrow(_cursor, "type_sub");
      final int _cursorIndexOfTypeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "type_str");
      final int _cursorIndexOfTitleStr = CursorUtil.getColumnIndexOrThrow(_cursor, "title_str");
      final int _cursorIndexOfDesStr = CursorUtil.getColumnIndexOrThrow(_cursor, "des_str");
      final int _cursorIndexOfDevName = CursorUtil.getColumnIndexOrThrow(_cursor, "dev_name");
      final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_mac");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final List<MsgLocalBean> _result = new ArrayList<MsgLocalBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgLocalBean _item;
        final Integer _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpTypeSub;
        _tmpTypeSub = _cursor.getInt(_cursorIndexOfTypeSub);
        final String _tmpTypeStr;
        if (_cursor.isNull(_cursorIndexOfTypeStr)) {
          _tmpTypeStr = null;
        } else {
          _tmpTypeStr = _cursor.getString(_cursorIndexOfTypeStr);
        }
        final String _tmpTitleStr;
        if (_cursor.isNull(_cursorIndexOfTitleStr)) {
          _tmpTitleStr = null;
        } else {
          _tmpTitleStr = _cursor.getString(_cursorIndexOfTitleStr);
        }
        final String _tmpDesStr;
        if (_cursor.isNull(_cursorIndexOfDesStr)) {
          _tmpDesStr = null;
        } else {
          _tmpDesStr = _cursor.getString(_cursorIndexOfDesStr);
        }
        final String _tmpDevName;
        if (_cursor.isNull(_cursorIndexOfDevName)) {
          _tmpDevName = null;
        } else {
          _tmpDevName = _cursor.getString(_cursorIndexOfDevName);
        }
        final String _tmpBtMac;
        if (_cursor.isNull(_cursorIndexOfBtMac)) {
          _tmpBtMac = null;
        } else {
          _tmpBtMac = _cursor.getString(_cursorIndexOfBtMac);
        }
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item = new MsgLocalBean(_tmpRowId,_tmpTime,_tmpType,_tmpTypeSub,_tmpTypeStr,_tmpTitleStr,_tmpDesStr,_tmpDevName,_tmpBtMac,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the cursor closes, because this method runs the query exactly once.
      _statement.release();
    }
  }

  // Every column maps to a primitive, Integer or String, so this DAO declares no type converters
  // and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
