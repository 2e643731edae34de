/*
 * Turns CallTransInfoEntity objects into rows of the call_trans_info table and back, for the
 * CallTransInfoDao interface. The constructor builds two reusable statement adapters on the shared
 * RoomDatabase: one for insert-or-replace and one for delete by id. Each write runs inside its own
 * transaction. The three reads all build entities from cursor rows the same way, then close the
 * cursor and release the pooled query in a finally block. The list reads return every row, and the
 * single read returns the first row that matches or null.
 */
package com.selviro.ai.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.ai.database.entity.CallTransInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CallTransInfoDao_Impl implements CallTransInfoDao {
  // Shared database handle that every method uses for transactions and queries; it is set once in
  // the constructor and never swapped.
  private final RoomDatabase __db;

  // Holds one prepared INSERT OR REPLACE statement that is reused on each call to
  // addCallTransInfo, so the SQL is built once per DAO instance.
  private final EntityInsertionAdapter<CallTransInfoEntity> __insertionAdapterOfCallTransInfoEntity;

  // Prepared DELETE-by-id statement that is reused by removeCallTransInfo; it reads no field of
  // the entity other than its id.
  private final EntityDeletionOrUpdateAdapter<CallTransInfoEntity> __deletionAdapterOfCallTransInfoEntity;

  // Both adapters are created here against the same database, so they must be built before any add
  // or remove call, and they live as long as this DAO does.
  public CallTransInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallTransInfoEntity = new EntityInsertionAdapter<CallTransInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The fifteen column names fix the bind positions 1 to 15 used in bind below, so adding or
        // reordering a column means changing both places together. nullif(?, 0) stores an id of 0
        // as NULL, which leaves the key for the database to choose. With OR REPLACE, a row that
        // collides on a unique column is replaced rather than causing a failure.
        return "INSERT OR REPLACE INTO `call_trans_info` (`id`,`title`,`record_type`,`start_time`,`end_time`,`add_time`,`duration`,`tag`,`file_path`,`list_data`,`text_data`,`summary_data`,`mind_map_data`,`lang_our`,`lang_other`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallTransInfoEntity value) {
        // The id goes into position 1 even when it is 0, because the nullif in the SQL is what
        // turns 0 into NULL. For example, a new entity with id 0 is stored as NULL there, while id
        // 7 is written as 7.
        stmt.bindLong(1, value.getId());
        // A nullable String field needs bindNull when it is empty, because bindString is not given
        // a null here. The same check is repeated for every String column below.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        // The record type, the three times and the duration are primitives with no null state, so
        // they are bound directly without a null check.
        stmt.bindLong(3, value.getRecordType());
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getEndTime());
        stmt.bindLong(6, value.getAddTime());
        stmt.bindLong(7, value.getDuration());
        if (value.getTag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTag());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFilePath());
        }
        if (value.getListData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getListData());
        }
        if (value.getTextData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTextData());
        }
        if (value.getSummaryData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSummaryData());
        }
        if (value.getMindMapData() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMindMapData());
        }
        if (value.getLangOur() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLangOur());
        }
        if (value.getLangOther() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLangOther());
        }
      }
    };
    // The delete adapter goes through the same database as the insert adapter but builds its own
    // statement.
    this.__deletionAdapterOfCallTransInfoEntity = new EntityDeletionOrUpdateAdapter<CallTransInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The match is on id alone, so an entity whose other fields are stale or empty still
        // deletes the stored row, as long as its id is correct.
        return "DELETE FROM `call_trans_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallTransInfoEntity value) {
        // Only one parameter is bound. An id with no matching row simply deletes nothing, and no
        // error is raised.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long addCallTransInfo(final CallTransInfoEntity recordInfoEntity) {
    // This guards against being called from inside a suspending transaction, which is checked
    // before a blocking transaction is opened on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity through the adapter above and returns the row id of the
      // inserted row. When a new entity is saved with id 0, this is the only way the caller learns
      // its assigned id, because the entity passed in is not updated here.
      long _result = __insertionAdapterOfCallTransInfoEntity.insertAndReturnId(recordInfoEntity);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // the flag is never set, so endTransaction in finally rolls the change back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // This runs on every path, so the transaction opened above is always closed. It commits only
      // if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void removeCallTransInfo(final CallTransInfoEntity recordInfoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one entity. Any count of affected rows it gives back is
      // ignored, so the caller cannot tell whether a row existed.
      __deletionAdapterOfCallTransInfoEntity.handle(recordInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads the whole table with no ORDER BY, so the row order is whatever SQLite returns. Use
  // getCallTransInfoListDesc when order matters.
  @Override
  public List<CallTransInfoEntity> getCallTransInfoList() {
    final String _sql = "SELECT * FROM call_trans_info";
    // The query is taken from a shared pool with zero bind arguments. It must be given back
    // through release in the finally block so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // This runs the query immediately and returns an open cursor. Everything after it sits in try
    // so the cursor is closed even if mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, rather than per row. A
      // missing column throws here instead of silently reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "record_type");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfListData = CursorUtil.getColumnIndexOrThrow(_cursor, "list_data");
      final int _cursorIndexOfTextData = CursorUtil.getColumnIndexOrThrow(_cursor, "text_data");
      final int _cursorIndexOfSummaryData = CursorUtil.getColumnIndexOrThrow(_cursor, "summary_data");
      final int _cursorIndexOfMindMapData = CursorUtil.getColumnIndexOrThrow(_cursor, "mind_map_data");
      final int _cursorIndexOfLangOur = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_our");
      final int _cursorIndexOfLangOther = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_other");
      // The list is pre-sized to the cursor's row count. An empty table gives count 0, and the
      // method returns an empty list, not null.
      final List<CallTransInfoEntity> _result = new ArrayList<CallTransInfoEntity>(_cursor.getCount());
      // Each step of the loop creates a fresh entity and fills all fifteen fields from the current
      // row, so no entity is shared between list entries.
      while(_cursor.moveToNext()) {
        final CallTransInfoEntity _item;
        _item = new CallTransInfoEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        // String columns are checked with isNull so that a NULL in the database comes back as a
        // Java null instead of being read as text. Every String field below follows this pattern.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final int _tmpRecordType;
        // record_type is read as an int, while the time and duration columns are read as longs.
        // These numeric reads have no isNull check.
        _tmpRecordType = _cursor.getInt(_cursorIndexOfRecordType);
        _item.setRecordType(_tmpRecordType);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item.setAddTime(_tmpAddTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final String _tmpListData;
        if (_cursor.isNull(_cursorIndexOfListData)) {
          _tmpListData = null;
        } else {
          _tmpListData = _cursor.getString(_cursorIndexOfListData);
        }
        _item.setListData(_tmpListData);
        final String _tmpTextData;
        if (_cursor.isNull(_cursorIndexOfTextData)) {
          _tmpTextData = null;
        } else {
          _tmpTextData = _cursor.getString(_cursorIndexOfTextData);
        }
        _item.setTextData(_tmpTextData);
        final String _tmpSummaryData;
        if (_cursor.isNull(_cursorIndexOfSummaryData)) {
          _tmpSummaryData = null;
        } else {
          _tmpSummaryData = _cursor.getString(_cursorIndexOfSummaryData);
        }
        _item.setSummaryData(_tmpSummaryData);
        final String _tmpMindMapData;
        if (_cursor.isNull(_cursorIndexOfMindMapData)) {
          _tmpMindMapData = null;
        } else {
          _tmpMindMapData = _cursor.getString(_cursorIndexOfMindMapData);
        }
        _item.setMindMapData(_tmpMindMapData);
        final String _tmpLangOur;
        if (_cursor.isNull(_cursorIndexOfLangOur)) {
          _tmpLangOur = null;
        } else {
          _tmpLangOur = _cursor.getString(_cursorIndexOfLangOur);
        }
        _item.setLangOur(_tmpLangOur);
        final String _tmpLangOther;
        if (_cursor.isNull(_cursorIndexOfLangOther)) {
          _tmpLangOther = null;
        } else {
          _tmpLangOther = _cursor.getString(_cursorIndexOfLangOther);
        }
        _item.setLangOther(_tmpLangOther);
        _result.add(_item);
      }
      // The return happens inside try, so the finally block still closes the cursor and releases
      // the statement after the list is built.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the pooled query is not handed
      // back while a cursor is still reading from it.
      _cursor.close();
      _statement.release();
    }
  }

  // This is the same mapping as getCallTransInfoList. The only difference is the SQL ordering, so
  // the two methods must be changed together if a column changes.
  @Override
  public List<CallTransInfoEntity> getCallTransInfoListDesc() {
    // ORDER BY id DESC puts the highest id first. For example, stored ids 1, 2 and 5 come back as
    // 5, 2, 1.
    final String _sql = "SELECT * FROM call_trans_info ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "record_type");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfListData = CursorUtil.getColumnIndexOrThrow(_cursor, "list_data");
      final int _cursorIndexOfTextData = CursorUtil.getColumnIndexOrThrow(_cursor, "text_data");
      final int _cursorIndexOfSummaryData = CursorUtil.getColumnIndexOrThrow(_cursor, "summary_data");
      final int _cursorIndexOfMindMapData = CursorUtil.getColumnIndexOrThrow(_cursor, "mind_map_data");
      final int _cursorIndexOfLangOur = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_our");
      final int _cursorIndexOfLangOther = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_other");
      // An empty table again gives an empty list. Rows are appended in cursor order, which keeps
      // the descending order from the query.
      final List<CallTransInfoEntity> _result = new ArrayList<CallTransInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallTransInfoEntity _item;
        _item = new CallTransInfoEntity();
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
        final int _tmpRecordType;
        _tmpRecordType = _cursor.getInt(_cursorIndexOfRecordType);
        _item.setRecordType(_tmpRecordType);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item.setAddTime(_tmpAddTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final String _tmpListData;
        if (_cursor.isNull(_cursorIndexOfListData)) {
          _tmpListData = null;
        } else {
          _tmpListData = _cursor.getString(_cursorIndexOfListData);
        }
        _item.setListData(_tmpListData);
        final String _tmpTextData;
        if (_cursor.isNull(_cursorIndexOfTextData)) {
          _tmpTextData = null;
        } else {
          _tmpTextData = _cursor.getString(_cursorIndexOfTextData);
        }
        _item.setTextData(_tmpTextData);
        final String _tmpSummaryData;
        if (_cursor.isNull(_cursorIndexOfSummaryData)) {
          _tmpSummaryData = null;
        } else {
          _tmpSummaryData = _cursor.getString(_cursorIndexOfSummaryData);
        }
        _item.setSummaryData(_tmpSummaryData);
        final String _tmpMindMapData;
        if (_cursor.isNull(_cursorIndexOfMindMapData)) {
          _tmpMindMapData = null;
        } else {
          _tmpMindMapData = _cursor.getString(_cursorIndexOfMindMapData);
        }
        _item.setMindMapData(_tmpMindMapData);
        final String _tmpLangOur;
        if (_cursor.isNull(_cursorIndexOfLangOur)) {
          _tmpLangOur = null;
        } else {
          _tmpLangOur = _cursor.getString(_cursorIndexOfLangOur);
        }
        _item.setLangOur(_tmpLangOur);
        final String _tmpLangOther;
        if (_cursor.isNull(_cursorIndexOfLangOther)) {
          _tmpLangOther = null;
        } else {
          _tmpLangOther = _cursor.getString(_cursorIndexOfLangOther);
        }
        _item.setLangOther(_tmpLangOther);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one entity by primary key using the same field mapping as the list reads. It returns
  // null instead of throwing when no row matches.
  @Override
  public CallTransInfoEntity getCallTransInfo(final long id) {
    final String _sql = "SELECT * FROM call_trans_info WHERE id = ?";
    // The pool is asked for a query slot with one argument, which matches the single ? placeholder
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind positions start at 1, so the id fills the only placeholder. Passing 0 looks for a
    // stored id of 0, which the insert path never creates because nullif turns 0 into NULL.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "record_type");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfListData = CursorUtil.getColumnIndexOrThrow(_cursor, "list_data");
      final int _cursorIndexOfTextData = CursorUtil.getColumnIndexOrThrow(_cursor, "text_data");
      final int _cursorIndexOfSummaryData = CursorUtil.getColumnIndexOrThrow(_cursor, "summary_data");
      final int _cursorIndexOfMindMapData = CursorUtil.getColumnIndexOrThrow(_cursor, "mind_map_data");
      final int _cursorIndexOfLangOur = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_our");
      final int _cursorIndexOfLangOther = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_other");
      final CallTransInfoEntity _result;
      // moveToFirst is false when no row matched, which leads to the null return. If it is true,
      // only that first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new CallTransInfoEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final int _tmpRecordType;
        _tmpRecordType = _cursor.getInt(_cursorIndexOfRecordType);
        _result.setRecordType(_tmpRecordType);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.setEndTime(_tmpEndTime);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result.setAddTime(_tmpAddTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _result.setTag(_tmpTag);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final String _tmpListData;
        if (_cursor.isNull(_cursorIndexOfListData)) {
          _tmpListData = null;
        } else {
          _tmpListData = _cursor.getString(_cursorIndexOfListData);
        }
        _result.setListData(_tmpListData);
        final String _tmpTextData;
        if (_cursor.isNull(_cursorIndexOfTextData)) {
          _tmpTextData = null;
        } else {
          _tmpTextData = _cursor.getString(_cursorIndexOfTextData);
        }
        _result.setTextData(_tmpTextData);
        final String _tmpSummaryData;
        if (_cursor.isNull(_cursorIndexOfSummaryData)) {
          _tmpSummaryData = null;
        } else {
          _tmpSummaryData = _cursor.getString(_cursorIndexOfSummaryData);
        }
        _result.setSummaryData(_tmpSummaryData);
        final String _tmpMindMapData;
        if (_cursor.isNull(_cursorIndexOfMindMapData)) {
          _tmpMindMapData = null;
        } else {
          _tmpMindMapData = _cursor.getString(_cursorIndexOfMindMapData);
        }
        _result.setMindMapData(_tmpMindMapData);
        final String _tmpLangOur;
        if (_cursor.isNull(_cursorIndexOfLangOur)) {
          _tmpLangOur = null;
        } else {
          _tmpLangOur = _cursor.getString(_cursorIndexOfLangOur);
        }
        _result.setLangOur(_tmpLangOur);
        final String _tmpLangOther;
        if (_cursor.isNull(_cursorIndexOfLangOther)) {
          _tmpLangOther = null;
        } else {
          _tmpLangOther = _cursor.getString(_cursorIndexOfLangOther);
        }
        _result.setLangOther(_tmpLangOther);
      } else {
        // A missing id gives null here, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every field is stored as a long, an int or a String, so no type
  // converter classes are needed for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
