/*
 * Implements the DAO's insert, delete and three queries on the simul_interp_info table through
 * Room's RoomDatabase, statement adapters and cursors. The constructor builds an insert-or-replace
 * adapter and a delete-by-id adapter once, and the two write methods reuse them. Each write runs
 * inside a transaction that commits only if the adapter call returns without throwing. Each read
 * method acquires a pooled query, runs it through DBUtil and copies every row's seven columns into
 * a new SimulInterpInfoEntity. It then closes the cursor and releases the query in a finally
 * block. Every method first checks that the caller is not inside a suspending transaction.
 */
package com.selviro.ai.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.ai.database.entity.SimulInterpInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of SimulInterpInfoDao for the simul_interp_info table (written in the form room-compiler 2.6.1 generates).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SimulInterpInfoDao_Impl implements SimulInterpInfoDao {
  // Database handle shared by every write and query in this class, and by both adapters built in
  // the constructor.
  private final RoomDatabase __db;

  // Built once and reused on each addSimulInterpInfo call; it binds an entity to the INSERT OR
  // REPLACE statement below.
  private final EntityInsertionAdapter<SimulInterpInfoEntity> __insertionAdapterOfSimulInterpInfoEntity;

  // Built once and reused on each removeSimulInterpInfo call; it binds only the entity's id into
  // the DELETE statement.
  private final EntityDeletionOrUpdateAdapter<SimulInterpInfoEntity> __deletionAdapterOfSimulInterpInfoEntity;

  public SimulInterpInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSimulInterpInfoEntity = new EntityInsertionAdapter<SimulInterpInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) writes NULL instead of an id of 0, which lets SQLite pick the key. For
        // example, an entity left at id 0 becomes a new row, while one with id 5 is written with
        // 5, and OR REPLACE first drops any row it conflicts with.
        return "INSERT OR REPLACE INTO `simul_interp_info` (`id`,`title`,`start_time`,`end_time`,`src_language`,`tran_language`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SimulInterpInfoEntity entity) {
        // Placeholder numbers 1 to 7 follow the column order in the INSERT list above, so
        // reordering one without the other stores values in the wrong columns. For the four string
        // fields, a null getter result is bound as an explicit NULL rather than passed to
        // bindString.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getStartTime());
        statement.bindLong(4, entity.getEndTime());
        if (entity.getSrcLanguage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSrcLanguage());
        }
        if (entity.getTranLanguage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTranLanguage());
        }
        if (entity.getData() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getData());
        }
      }
    };
    this.__deletionAdapterOfSimulInterpInfoEntity = new EntityDeletionOrUpdateAdapter<SimulInterpInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `simul_interp_info` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SimulInterpInfoEntity entity) {
        // Only the id is bound, so rows are matched by id alone and the entity's other fields are
        // ignored. An id with no matching row deletes nothing and raises no error.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public long addSimulInterpInfo(final SimulInterpInfoEntity simulInterpInfoEntity) {
    // Room's guard against running this blocking call inside a coroutine-based transaction; it
    // throws before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row; for an entity passed with id 0 this
      // is the newly assigned key.
      final long _result = __insertionAdapterOfSimulInterpInfoEntity.insertAndReturnId(simulInterpInfoEntity);
      // Reached only if the insert did not throw; without it, endTransaction rolls the insert
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the success and the exception path, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void removeSimulInterpInfo(final SimulInterpInfoEntity simulInterpInfoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds this entity's id and executes the DELETE within the transaction opened above.
      __deletionAdapterOfSimulInterpInfoEntity.handle(simulInterpInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SimulInterpInfoEntity> getSimulInterpInfoList() {
    final String _sql = "SELECT * FROM simul_interp_info";
    // Zero bound arguments because the SQL has no placeholders; the pooled query object must be
    // released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false returns the cursor without copying it into memory first, and null supplies no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if a
      // column is missing, so a renamed column fails here instead of yielding wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSrcLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "src_language");
      final int _cursorIndexOfTranLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "tran_language");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<SimulInterpInfoEntity> _result = new ArrayList<SimulInterpInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SimulInterpInfoEntity _item;
        _item = new SimulInterpInfoEntity();
        final long _tmpId;
        // Numeric columns are read with getLong and no null check, so on Android a SQL NULL in id,
        // start_time or end_time comes back as 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        // Each text column is tested with isNull first, so SQL NULL becomes a Java null field.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final String _tmpSrcLanguage;
        if (_cursor.isNull(_cursorIndexOfSrcLanguage)) {
          _tmpSrcLanguage = null;
        } else {
          _tmpSrcLanguage = _cursor.getString(_cursorIndexOfSrcLanguage);
        }
        _item.setSrcLanguage(_tmpSrcLanguage);
        final String _tmpTranLanguage;
        if (_cursor.isNull(_cursorIndexOfTranLanguage)) {
          _tmpTranLanguage = null;
        } else {
          _tmpTranLanguage = _cursor.getString(_cursorIndexOfTranLanguage);
        }
        _item.setTranLanguage(_tmpTranLanguage);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item.setData(_tmpData);
        _result.add(_item);
      }
      // No ORDER BY, so rows come back in whatever order SQLite returns them.
      return _result;
    } finally {
      // Closing and releasing happen even if mapping throws; release returns the query to Room's
      // pool, so it must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SimulInterpInfoEntity> getSimulInterpInfoListDesc() {
    // Same row mapping as getSimulInterpInfoList, but ids are sorted descending; for example ids
    // 1, 2, 3 are returned as 3, 2, 1.
    final String _sql = "SELECT * FROM simul_interp_info ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSrcLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "src_language");
      final int _cursorIndexOfTranLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "tran_language");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // As above, no rows gives an empty list rather than null.
      final List<SimulInterpInfoEntity> _result = new ArrayList<SimulInterpInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SimulInterpInfoEntity _item;
        _item = new SimulInterpInfoEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final String _tmpSrcLanguage;
        if (_cursor.isNull(_cursorIndexOfSrcLanguage)) {
          _tmpSrcLanguage = null;
        } else {
          _tmpSrcLanguage = _cursor.getString(_cursorIndexOfSrcLanguage);
        }
        _item.setSrcLanguage(_tmpSrcLanguage);
        final String _tmpTranLanguage;
        if (_cursor.isNull(_cursorIndexOfTranLanguage)) {
          _tmpTranLanguage = null;
        } else {
          _tmpTranLanguage = _cursor.getString(_cursorIndexOfTranLanguage);
        }
        _item.setTranLanguage(_tmpTranLanguage);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item.setData(_tmpData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SimulInterpInfoEntity getSimulInterpInfo(final long id) {
    final String _sql = "SELECT * FROM simul_interp_info WHERE id = ?";
    // One argument slot, for the id placeholder in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions are 1-based, so the id fills the single placeholder.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSrcLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "src_language");
      final int _cursorIndexOfTranLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "tran_language");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final SimulInterpInfoEntity _result;
      // Only the first row is mapped, and any further rows are ignored.
      if (_cursor.moveToFirst()) {
        final SimulInterpInfoEntity _item;
        _item = new SimulInterpInfoEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final String _tmpSrcLanguage;
        if (_cursor.isNull(_cursorIndexOfSrcLanguage)) {
          _tmpSrcLanguage = null;
        } else {
          _tmpSrcLanguage = _cursor.getString(_cursorIndexOfSrcLanguage);
        }
        _item.setSrcLanguage(_tmpSrcLanguage);
        final String _tmpTranLanguage;
        if (_cursor.isNull(_cursorIndexOfTranLanguage)) {
          _tmpTranLanguage = null;
        } else {
          _tmpTranLanguage = _cursor.getString(_cursorIndexOfTranLanguage);
        }
        _item.setTranLanguage(_tmpTranLanguage);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item.setData(_tmpData);
        _result = _item;
      } else {
        // A missing id returns null instead of throwing, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because no column of this entity needs a type converter.
    return Collections.emptyList();
  }
}
