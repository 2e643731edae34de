/*
 * Sets up the on-device SQLite store for three tables, record_info, call_trans_info and
 * simul_interp_info, at schema version 4. createOpenHelper gives Room a delegate that creates,
 * drops and validates those tables and stores the identity hash. Room calls onValidateSchema after
 * opening or migrating and refuses a file whose tables differ from the expected columns. The
 * invalidation tracker watches the same three tables, and clearAllTables empties them together.
 * The auto-migration list lets files at versions 1 to 3 upgrade. The three DAO accessors lazily
 * build one DAO each, and all of them share this database.
 */
package com.selviro.ai.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selviro.ai.database.dao.CallTransInfoDao;
import com.selviro.ai.database.dao.CallTransInfoDao_Impl;
import com.selviro.ai.database.dao.RecordInfoDao;
import com.selviro.ai.database.dao.RecordInfoDao_Impl;
import com.selviro.ai.database.dao.SimulInterpInfoDao;
import com.selviro.ai.database.dao.SimulInterpInfoDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of FeatureAiDatabase, version 4 (written in the form room-compiler 2.6.1
 * generates). The identity hash is the MD5 of the three CREATE TABLE statements below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FeatureAiDatabase_Impl extends FeatureAiDatabase {
  // Created on first use by recordInfoDao(). It is volatile so that a thread seeing a non-null
  // value also sees a fully constructed DAO, which the unlocked first check in the accessor relies
  // on.
  private volatile RecordInfoDao _recordInfoDao;

  private volatile CallTransInfoDao _callTransInfoDao;

  private volatile SimulInterpInfoDao _simulInterpInfoDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 4 passed to the delegate is the schema version. Room compares it with the version stored
    // in the file to choose between creating the tables, running a migration from
    // getAutoMigrations, or opening directly.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes a repeat call harmless. Column names, types and NOT NULL flags here
        // must match the TableInfo built in onValidateSchema exactly, or every open fails
        // validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `record_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `tag` TEXT, `file_path` TEXT, `list_data` TEXT, `text_data` TEXT, `summary_data` TEXT, `mind_map_data` TEXT, `lang` TEXT)");
        // Same columns as record_info, except that the single lang column is replaced by lang_our
        // and lang_other, giving 15 columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `call_trans_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `record_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `tag` TEXT, `file_path` TEXT, `list_data` TEXT, `text_data` TEXT, `summary_data` TEXT, `mind_map_data` TEXT, `lang_our` TEXT, `lang_other` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `simul_interp_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `src_language` TEXT, `tran_language` TEXT, `data` TEXT)");
        // Room keeps its own bookkeeping row here. On open it reads the hash stored under id 42
        // and compares it with the expected hash given to RoomOpenHelper, so a schema change that
        // the hash does not reflect is caught.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8dd22af0f3df345441910c35b10f4f95')");
      }

      // Used when Room falls back to a destructive migration. It drops the three tables, then
      // tells each registered callback through onDestructiveMigration; createAllTables runs
      // afterwards to rebuild them.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `record_info`");
        db.execSQL("DROP TABLE IF EXISTS `call_trans_info`");
        db.execSQL("DROP TABLE IF EXISTS `simul_interp_info`");
        // Read into a local once so that the null check and the loop see the same list; it may be
        // null when no callback was added.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only when the file is newly created, after createAllTables, so callbacks see empty
      // tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // mDatabase must be set and the invalidation tracker initialised before the user callbacks
      // run, so that a callback which queries or writes already has change tracking in place.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before any migration and removes Room's FTS content-sync triggers so they cannot
      // interfere with the migration SQL; this schema declares no FTS tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty because, with no FTS tables, there are no sync triggers to recreate after a
      // migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with what
      // TableInfo.read finds in the file. The first mismatch returns a failed result whose message
      // shows expected against found, which Room turns into an exception, and later tables are not
      // checked.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each Column takes a name, SQL type, not-null flag, primary-key position, default value
        // and origin. For example, id is INTEGER, not null and key position 1, while title is
        // TEXT, nullable and 0 because it is not part of the key. The capacity 14 is the column
        // count.
        final HashMap<String, TableInfo.Column> _columnsRecordInfo = new HashMap<String, TableInfo.Column>(14);
        _columnsRecordInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("record_type", new TableInfo.Column("record_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("add_time", new TableInfo.Column("add_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("list_data", new TableInfo.Column("list_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("text_data", new TableInfo.Column("text_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("summary_data", new TableInfo.Column("summary_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("mind_map_data", new TableInfo.Column("mind_map_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordInfo.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the table must have none; an index present in the
        // file but not listed here makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordInfo = new TableInfo("record_info", _columnsRecordInfo, _foreignKeysRecordInfo, _indicesRecordInfo);
        final TableInfo _existingRecordInfo = TableInfo.read(db, "record_info");
        // TableInfo.equals compares the table name, columns, foreign keys and indices. A table
        // missing from the file reads back with no columns, so it fails here too.
        if (!_infoRecordInfo.equals(_existingRecordInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "record_info(com.selviro.ai.database.entity.RecordInfoEntity).\n"
                  + " Expected:\n" + _infoRecordInfo + "\n"
                  + " Found:\n" + _existingRecordInfo);
        }
        // Same check for call_trans_info with its 15 columns; the error message names
        // CallTransInfoEntity so a failure points at the entity to compare.
        final HashMap<String, TableInfo.Column> _columnsCallTransInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsCallTransInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("record_type", new TableInfo.Column("record_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("add_time", new TableInfo.Column("add_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("list_data", new TableInfo.Column("list_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("text_data", new TableInfo.Column("text_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("summary_data", new TableInfo.Column("summary_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("mind_map_data", new TableInfo.Column("mind_map_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("lang_our", new TableInfo.Column("lang_our", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallTransInfo.put("lang_other", new TableInfo.Column("lang_other", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallTransInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallTransInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallTransInfo = new TableInfo("call_trans_info", _columnsCallTransInfo, _foreignKeysCallTransInfo, _indicesCallTransInfo);
        final TableInfo _existingCallTransInfo = TableInfo.read(db, "call_trans_info");
        if (!_infoCallTransInfo.equals(_existingCallTransInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "call_trans_info(com.selviro.ai.database.entity.CallTransInfoEntity).\n"
                  + " Expected:\n" + _infoCallTransInfo + "\n"
                  + " Found:\n" + _existingCallTransInfo);
        }
        // simul_interp_info has its own 7-column shape: no record_type, duration or file fields,
        // and a single data TEXT column.
        final HashMap<String, TableInfo.Column> _columnsSimulInterpInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsSimulInterpInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSimulInterpInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSimulInterpInfo.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSimulInterpInfo.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSimulInterpInfo.put("src_language", new TableInfo.Column("src_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSimulInterpInfo.put("tran_language", new TableInfo.Column("tran_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSimulInterpInfo.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimulInterpInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimulInterpInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimulInterpInfo = new TableInfo("simul_interp_info", _columnsSimulInterpInfo, _foreignKeysSimulInterpInfo, _indicesSimulInterpInfo);
        final TableInfo _existingSimulInterpInfo = TableInfo.read(db, "simul_interp_info");
        if (!_infoSimulInterpInfo.equals(_existingSimulInterpInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "simul_interp_info(com.selviro.ai.database.entity.SimulInterpInfoEntity).\n"
                  + " Expected:\n" + _infoSimulInterpInfo + "\n"
                  + " Found:\n" + _existingSimulInterpInfo);
        }
        // Reached only when all three tables matched; a valid result carries a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8dd22af0f3df345441910c35b10f4f95", "8dd22af0f3df345441910c35b10f4f95");
    // config.name sets the file name, and a null name gives an in-memory database. The callback
    // wraps the delegate above, so opening through this helper drives create, migrate and
    // validate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // There are no FTS shadow tables and no views, so both maps are empty. The tracker observes only
  // the three named tables, and writes to them notify observers registered for those names.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "record_info", "call_trans_info", "simul_interp_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because deleting and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or, if a
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `record_info`");
      _db.execSQL("DELETE FROM `call_trans_info`");
      _db.execSQL("DELETE FROM `simul_interp_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction ends. A full WAL checkpoint writes pending pages
      // into the main file, and then VACUUM shrinks it. VACUUM cannot run inside a transaction, so
      // it is skipped while an outer transaction is still open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lists, for each DAO interface, the converter classes its queries need, so Room can check that
  // each was supplied to the database; RecordInfoDao_Impl returns an empty list.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecordInfoDao.class, RecordInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CallTransInfoDao.class, CallTransInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SimulInterpInfoDao.class, SimulInterpInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Empty because none of the auto migrations listed below takes a spec object, so the map passed
  // into getAutoMigrations is not read.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Six steps cover every path to version 4: 1→2, 1→3, 2→3, 1→4, 2→4 and 3→4. When upgrading, Room
  // prefers the step that reaches the highest version, so a file at version 1 goes straight to 4
  // with the 1→4 migration rather than through 2 and 3.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new FeatureAiDatabase_AutoMigration_1_2_Impl());
    _autoMigrations.add(new FeatureAiDatabase_AutoMigration_1_3_Impl());
    _autoMigrations.add(new FeatureAiDatabase_AutoMigration_2_3_Impl());
    _autoMigrations.add(new FeatureAiDatabase_AutoMigration_1_4_Impl());
    _autoMigrations.add(new FeatureAiDatabase_AutoMigration_2_4_Impl());
    _autoMigrations.add(new FeatureAiDatabase_AutoMigration_3_4_Impl());
    return _autoMigrations;
  }

  // Double-checked lazy creation: the unlocked read returns quickly once the DAO is set, and the
  // second null check inside the lock stops two threads that both saw null from each building a
  // DAO.
  @Override
  public RecordInfoDao recordInfoDao() {
    if (_recordInfoDao != null) {
      return _recordInfoDao;
    } else {
      synchronized(this) {
        if(_recordInfoDao == null) {
          _recordInfoDao = new RecordInfoDao_Impl(this);
        }
        return _recordInfoDao;
      }
    }
  }

  // Same lazy pattern as recordInfoDao, guarded by the same lock on this database.
  @Override
  public CallTransInfoDao callTransInfoDao() {
    if (_callTransInfoDao != null) {
      return _callTransInfoDao;
    } else {
      synchronized(this) {
        if(_callTransInfoDao == null) {
          _callTransInfoDao = new CallTransInfoDao_Impl(this);
        }
        return _callTransInfoDao;
      }
    }
  }

  // Same lazy pattern again. All three accessors lock on this, so the first creation of each DAO
  // happens one at a time.
  @Override
  public SimulInterpInfoDao simulInterpInfoDao() {
    if (_simulInterpInfoDao != null) {
      return _simulInterpInfoDao;
    } else {
      synchronized(this) {
        if(_simulInterpInfoDao == null) {
          _simulInterpInfoDao = new SimulInterpInfoDao_Impl(this);
        }
        return _simulInterpInfoDao;
      }
    }
  }

}
