/*
 * Implements the Room database with three tables, devices, eq and msgLocal, each described once in
 * TABLES as a name and its CREATE statement. That one list drives table creation, dropping, row
 * clearing and schema validation; validation parses its expected columns back out of the same SQL
 * with __columns, so a column change is made in the CREATE string alone. createOpenHelper wires
 * these steps into a RoomOpenHelper at schema version 2. The DAO getters lazily build a single DAO
 * instance each, bound to this database.
 */
package com.quavidex.desheng.db;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DeshengDb as Room 2.6.1 generates it. The `eq` and `msgLocal` tables have the layout the
 * checked-in EqDao_Impl and MsgDao_Impl read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeshengDb_Impl extends DeshengDb {
  // Row order is the order tables are created, dropped and emptied. table[0] must equal the name
  // inside table[1], because validation reads the live table by table[0] but builds the
  // expectation from table[1].
  private static final String[][] TABLES = {
      {"devices", "CREATE TABLE IF NOT EXISTS `devices` (`rowid` INTEGER PRIMARY KEY AUTOINCREMENT, `bleName` TEXT, `bleMac` TEXT, `devName` TEXT, `btMac` TEXT, `userId` INTEGER, `createTime` INTEGER NOT NULL, `modelStr` TEXT, `modelInt` INTEGER, `idServer` INTEGER, `location` TEXT, `latitude` REAL, `longitude` REAL)"},
      {"eq", "CREATE TABLE IF NOT EXISTS `eq` (`rowid` INTEGER PRIMARY KEY AUTOINCREMENT, `eq_id` INTEGER NOT NULL, `eq_index` INTEGER NOT NULL, `is_system` INTEGER NOT NULL, `eq_name` TEXT, `bt_mac` TEXT, `data` TEXT, `user_id` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL, `usedCustomIndex` INTEGER NOT NULL)"},
      {"msgLocal", "CREATE TABLE IF NOT EXISTS `msgLocal` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `type_sub` INTEGER NOT NULL, `type_str` TEXT, `title_str` TEXT, `des_str` TEXT, `dev_name` TEXT, `bt_mac` TEXT, `user_id` INTEGER NOT NULL)"}};

  // Stored in room_master_table when the tables are created, and handed to RoomOpenHelper, which
  // compares it with the stored value when the database opens.
  private static final String IDENTITY_HASH = "6c1b1a7e8f0d4b2a9c3e5d7f1a2b4c6d";

  // volatile so that the unsynchronized first check in the getters sees a fully built DAO
  // published by another thread.
  private volatile DeviceDao _deviceDao;

  private volatile EqDao _eqDao;

  private volatile MsgDao _msgDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(2) carries the schema version. The two strings after the delegate are the identity
    // hash and a legacy hash, and RoomOpenHelper accepts a stored hash equal to either one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
          db.execSQL(table[1]);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single master row however often table creation
        // runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
        }
        // Callbacks run only after every table is gone. mCallbacks is null-checked because it may
        // be unset when no callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set up before user callbacks run, so a
        // callback that queries or observes tables gets a working database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      /** Each table must have the columns (name, type, not null, primary key) created above. */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The expected shape of each table has no foreign keys and no indices. The first table
        // that differs from what TableInfo.read finds ends the check, with a message printing both
        // the expected and the found layout.
        for (String[] table : TABLES) {
          final TableInfo _expected = new TableInfo(table[0], __columns(table[1]), new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
          final TableInfo _existing = TableInfo.read(db, table[0]);
          if (!_expected.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, table[0] + "(com.quavidex.desheng.db).\n"
                    + " Expected:\n" + _expected + "\n"
                    + " Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, "a3f1c9e27b5d48e6f0a1b2c3d4e5f607");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /** The columns of a CREATE TABLE statement above, as TableInfo expects them. */
  private static Map<String, TableInfo.Column> __columns(final String createSql) {
    // Takes the text between the first '(' and the last ')', that is the column list without the
    // CREATE TABLE prefix.
    final String _body = createSql.substring(createSql.indexOf('(') + 1, createSql.lastIndexOf(')'));
    final Map<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>();
    // Each column definition must be separated by exactly ", " and contain no ", " itself, with
    // its name in backquotes; the three CREATE strings above meet this.
    for (String _def : _body.split(", ")) {
      final String _name = _def.substring(1, _def.indexOf('`', 1));
      // Trace for "`eq_id` INTEGER NOT NULL": the name runs from index 1 to the closing backquote,
      // giving eq_id, and the type is the first word two characters past that quote, giving
      // INTEGER. It is not null and has primary-key position 0. "`rowid` INTEGER PRIMARY KEY
      // AUTOINCREMENT" gives position 1 and nullable.
      final String _type = _def.substring(_def.indexOf('`', 1) + 2).split(" ")[0];
      final boolean _primaryKey = _def.contains("PRIMARY KEY");
      // Every column gets a null default value, and only a single-column primary key can be
      // described, since any key column gets position 1.
      _columns.put(_name, new TableInfo.Column(_name, _type, _def.contains("NOT NULL"), _primaryKey ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
    }
    return _columns;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same three table names as TABLES, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "devices", "eq", "msgLocal");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so either every table is emptied or, if a DELETE
      // throws, endTransaction rolls all of them back.
      super.beginTransaction();
      for (String[] table : TABLES) {
        _db.execSQL("DELETE FROM `" + table[0] + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint copies write-ahead-log content into the main file before VACUUM
      // rebuilds it. VACUUM is skipped when a transaction is still open, because SQLite refuses it
      // inside one, for example when the caller holds an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface maps to the converter classes its implementation reports needing.
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EqDao.class, EqDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MsgDao.class, MsgDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: this database declares no auto-migration specs, and getAutoMigrations below likewise
    // returns no migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DeviceDao deviceDao() {
    // Double-checked lazy creation. The first read skips locking once the DAO exists; inside the
    // lock the field is checked again, so two threads racing here still end up sharing a single
    // DeviceDao_Impl.
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public EqDao eqDao() {
    if (_eqDao != null) {
      return _eqDao;
    } else {
      synchronized(this) {
        // Same double-checked pattern as deviceDao, giving one EqDao_Impl per database instance.
        if(_eqDao == null) {
          _eqDao = new EqDao_Impl(this);
        }
        return _eqDao;
      }
    }
  }

  @Override
  public MsgDao msgDao() {
    if (_msgDao != null) {
      return _msgDao;
    } else {
      synchronized(this) {
        // Same double-checked pattern, giving one MsgDao_Impl per database instance.
        if(_msgDao == null) {
          _msgDao = new MsgDao_Impl(this);
        }
        return _msgDao;
      }
    }
  }
}
