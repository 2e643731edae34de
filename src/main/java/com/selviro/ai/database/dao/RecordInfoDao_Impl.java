/*
 * Reads and writes record_info rows as RecordInfoEntity objects through the RoomDatabase given to
 * the constructor. Writes go through two reusable adapters built once in the constructor: one
 * inserts or replaces by id and one deletes by id, and each runs inside a database transaction.
 * The three queries acquire a pooled statement, run it, map every column of each row onto a new
 * entity through setters, and close the cursor and release the statement in finally. No method may
 * be called from inside a suspending transaction on another context.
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

import com.selviro.ai.database.entity.RecordInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of RecordInfoDao for the record_info table (written in the form room-compiler 2.6.1 generates).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordInfoDao_Impl implements RecordInfoDao {
  // The database every statement runs on; the adapters also hold it to compile and cache their
  // statements.
  private final RoomDatabase __db;

  // Built once and reused, so the INSERT is compiled once and rebound for each entity.
  private final EntityInsertionAdapter<RecordInfoEntity> __insertionAdapterOfRecordInfoEntity;

  // Only its delete form is used, and it identifies rows by id alone.
  private final EntityDeletionOrUpdateAdapter<RecordInfoEntity> __deletionAdapterOfRecordInfoEntity;

  public RecordInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordInfoEntity = new EntityInsertionAdapter<RecordInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that AUTOINCREMENT assigns a fresh id. An
        // entity with id 0 becomes a new row, while one with id 7 replaces row 7 if it exists or
        // is inserted as 7 otherwise. OR REPLACE means a clash on id deletes the old row instead
        // of failing.
        return "INSERT OR REPLACE INTO `record_info` (`id`,`title`,`record_type`,`start_time`,`end_time`,`add_time`,`duration`,`tag`,`file_path`,`list_data`,`text_data`,`summary_data`,`mind_map_data`,`lang`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RecordInfoEntity entity) {
        // Bind indexes follow the column order in the query above, 1 for id through 14 for lang.
        // Adding a column means changing the query, this method and the three readers together.
        statement.bindLong(1, entity.getId());
        // Each nullable text field is bound with bindNull when null, because bindString does not
        // accept a null value.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        // Primitive fields are bound directly; their columns are NOT NULL and always receive a
        // value.
        statement.bindLong(3, entity.getRecordType());
        statement.bindLong(4, entity.getStartTime());
        statement.bindLong(5, entity.getEndTime());
        statement.bindLong(6, entity.getAddTime());
        statement.bindLong(7, entity.getDuration());
        if (entity.getTag() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTag());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFilePath());
        }
        if (entity.getListData() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getListData());
        }
        if (entity.getTextData() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTextData());
        }
        if (entity.getSummaryData() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSummaryData());
        }
        if (entity.getMindMapData() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getMindMapData());
        }
        if (entity.getLang() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLang());
        }
      }
    };
    // Deletes by primary key only; the other fields of the passed entity play no part.
    this.__deletionAdapterOfRecordInfoEntity = new EntityDeletionOrUpdateAdapter<RecordInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `record_info` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RecordInfoEntity entity) {
        // An entity whose id is 0 or not in the table matches no row, so nothing is deleted and no
        // error is raised.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  // Runs the insert in its own transaction and returns the row id SQLite reports. For an entity
  // with id 0 that is the newly assigned id; the entity's own id field is not updated here.
  @Override
  public long addRecordInfo(final RecordInfoEntity recordInfoEntity) {
    // Throws when the calling context inherited a suspending transaction that this thread is not
    // part of, rather than writing outside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRecordInfoEntity.insertAndReturnId(recordInfoEntity);
      // Marked successful only after the insert returns; if the insert throws, endTransaction in
      // finally rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeRecordInfo(final RecordInfoEntity recordInfoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE bound to this entity's id. The count of removed rows it returns is
      // discarded, so a missing row gives the same outcome as a deleted one.
      __deletionAdapterOfRecordInfoEntity.handle(recordInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecordInfoEntity> getRecordInfoList() {
    // There is no ORDER BY, so rows come in whatever order SQLite returns; use
    // getRecordInfoListDesc when order matters.
    final String _sql = "SELECT * FROM record_info";
    // Takes a pooled query object with 0 bind arguments; release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null means no cancellation
    // signal, so the cursor is read directly and must be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once before the loop; a missing column throws
      // IllegalArgumentException rather than reading the wrong data.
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
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<RecordInfoEntity> _result = new ArrayList<RecordInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordInfoEntity _item;
        _item = new RecordInfoEntity();
        final long _tmpId;
        // NOT NULL columns are read straight into primitives.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        // Nullable TEXT columns are checked with isNull first, so a stored NULL becomes a null
        // field.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final int _tmpRecordType;
        // record_type is read as an int, so the entity holds a 32-bit value even though a SQLite
        // INTEGER can hold more.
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
        final String _tmpLang;
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _tmpLang = null;
        } else {
          _tmpLang = _cursor.getString(_cursorIndexOfLang);
        }
        _item.setLang(_tmpLang);
        // Each row yields a new entity; no instance is shared between rows or calls.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even when mapping throws, so the cursor and the pooled statement are freed
      // on every path.
      _cursor.close();
      _statement.release();
    }
  }

  // Same mapping as getRecordInfoList, but ordered by id from highest to lowest: rows 1, 2 and 3
  // come back as 3, 2, 1. Rows that got their id from AUTOINCREMENT therefore come out newest
  // first.
  @Override
  public List<RecordInfoEntity> getRecordInfoListDesc() {
    final String _sql = "SELECT * FROM record_info ORDER BY id DESC";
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
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      // SQLite delivers the rows already sorted, and the loop keeps that order as it appends.
      final List<RecordInfoEntity> _result = new ArrayList<RecordInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordInfoEntity _item;
        _item = new RecordInfoEntity();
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
        final String _tmpLang;
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _tmpLang = null;
        } else {
          _tmpLang = _cursor.getString(_cursorIndexOfLang);
        }
        _item.setLang(_tmpLang);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row whose primary key equals id, or null when there is none; because id is the
  // primary key, at most one row can match.
  @Override
  public RecordInfoEntity getRecordInfo(final long id) {
    final String _sql = "SELECT * FROM record_info WHERE id = ?";
    // Acquired with room for one argument, which is bound at index 1 to the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final RecordInfoEntity _result;
      // moveToFirst returns false for an empty result, which sends the method to the null branch
      // instead of reading columns from no row.
      if (_cursor.moveToFirst()) {
        final RecordInfoEntity _item;
        _item = new RecordInfoEntity();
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
        final String _tmpLang;
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _tmpLang = null;
        } else {
          _tmpLang = _cursor.getString(_cursorIndexOfLang);
        }
        _item.setLang(_tmpLang);
        _result = _item;
      } else {
        // Callers must check for null: a removed row or any id never inserted lands here.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a primitive or a String;
  // FeatureAiDatabase_Impl.getRequiredTypeConverters stores this list under RecordInfoDao.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
