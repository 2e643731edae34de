/*
 * Stores and loads DeviceEntity rows in the SQLite table `devices` through a Room database. Writes
 * go through three adapters that the constructor builds once. Insert and update share one binder,
 * so both fill the same 13 parameters in the same order. Each write opens its own transaction and
 * ends it in finally, so a statement that throws is rolled back. The Rx variants defer the work
 * until someone subscribes, while the Sync variants run on the calling thread. Reads bind a query,
 * walk a cursor and map each row through one converter that tolerates missing columns.
 */
package com.quavidex.desheng.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps DeviceEntity to the `devices` table and back (written in the form Room 2.6.1 generates).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  // Shared by every adapter and query: each write is wrapped in a transaction on it, and each read
  // runs through DBUtil.query against it.
  private final RoomDatabase __db;

  // Its SQL uses INSERT OR ABORT, so a constraint conflict fails the statement rather than
  // replacing a row, and the exception leaves the caller's transaction without being marked
  // successful.
  private final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity;

  private final EntityDeletionOrUpdateAdapter<DeviceEntity> __deletionAdapterOfDeviceEntity;

  private final EntityDeletionOrUpdateAdapter<DeviceEntity> __updateAdapterOfDeviceEntity;

  public DeviceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `devices` (`rowid`,`bleName`,`bleMac`,`devName`,`btMac`,`userId`,`createTime`,`modelStr`,`modelInt`,`idServer`,`location`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final DeviceEntity entity) {
        __bindDeviceEntity(statement, entity);
      }
    };
    this.__deletionAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `devices` WHERE `rowid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final DeviceEntity entity) {
        // Delete needs only the key. A null rowid binds NULL, and `rowid = NULL` is never true in
        // SQL, so such an entity deletes no row.
        __bindNullableLong(statement, 1, entity.getRowid());
      }
    };
    this.__updateAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `devices` SET `rowid` = ?,`bleName` = ?,`bleMac` = ?,`devName` = ?,`btMac` = ?,`userId` = ?,`createTime` = ?,`modelStr` = ?,`modelInt` = ?,`idServer` = ?,`location` = ?,`latitude` = ?,`longitude` = ? WHERE `rowid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final DeviceEntity entity) {
        __bindDeviceEntity(statement, entity);
        // __bindDeviceEntity has already filled parameters 1-13, so the WHERE key goes to 14.
        // Changing the column list means moving this index too.
        __bindNullableLong(statement, 14, entity.getRowid());
      }
    };
  }

  // Takes Number so any boxed integer getter can share it. The value widens through longValue(),
  // and null becomes SQL NULL rather than 0.
  private static void __bindNullableLong(final SupportSQLiteStatement statement, final int index, final Number value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, value.longValue());
    }
  }

  private static void __bindNullableString(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  private static void __bindNullableDouble(final SupportSQLiteStatement statement, final int index, final Double value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindDouble(index, value);
    }
  }

  /** Binds the 13 columns in table order, from parameter 1. */
  private static void __bindDeviceEntity(final SupportSQLiteStatement statement, final DeviceEntity entity) {
    // These parameter numbers must follow the column lists in both the INSERT and the UPDATE SQL
    // above. Reordering there without reordering here writes values into the wrong columns.
    __bindNullableLong(statement, 1, entity.getRowid());
    __bindNullableString(statement, 2, entity.getBleName());
    __bindNullableString(statement, 3, entity.getBleMac());
    __bindNullableString(statement, 4, entity.getDevName());
    __bindNullableString(statement, 5, entity.getBtMac());
    __bindNullableLong(statement, 6, entity.getUserId());
    // createTime is bound unboxed, so it is never NULL; any other column may be.
    statement.bindLong(7, entity.getCreateTime());
    __bindNullableString(statement, 8, entity.getModelStr());
    __bindNullableLong(statement, 9, entity.getModelInt());
    __bindNullableLong(statement, 10, entity.getIdServer());
    __bindNullableString(statement, 11, entity.getLocation());
    __bindNullableDouble(statement, 12, entity.getLatitude());
    __bindNullableDouble(statement, 13, entity.getLongitude());
  }

  @Override
  public Completable insertDevice(final DeviceEntity... devices) {
    // Nothing runs until a subscriber subscribes, and then it runs on that subscriber's thread or
    // scheduler. All entities go in one transaction, so if one insert aborts, none are kept and
    // the Completable signals the error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeviceEntity.insert(devices);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public long insertDeviceSync(final DeviceEntity devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs on the calling thread and returns the row id SQLite reports for the new row. An abort
      // throws out of this method before the commit.
      final long _result = __insertionAdapterOfDeviceEntity.insertAndReturnId(devices);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteDevice(final DeviceEntity... devices) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per entity inside the transaction. Its count of
          // removed rows is dropped, so the Completable reports only completion or error.
          __deletionAdapterOfDeviceEntity.handleMultiple(devices);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int deleteDeviceSync(final DeviceEntity devices) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the rows changed for this one entity, so the result is 0 when no row has
      // its rowid.
      _total += __deletionAdapterOfDeviceEntity.handle(devices);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable updateDevice(final DeviceEntity... devices) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Every entity is updated in one transaction, so an OR ABORT conflict on any of them
          // rolls back all of them.
          __updateAdapterOfDeviceEntity.handleMultiple(devices);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int updateDeviceSync(final DeviceEntity devices) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows the update touched. A result of 0 means no row had that rowid;
      // the entity is not inserted instead.
      _total += __updateAdapterOfDeviceEntity.handle(devices);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<DeviceEntity>> loadAllDevices(final long userId) {
    // The query is bound once here, before subscription, and the callable reuses it on every run.
    final RoomSQLiteQuery _statement = __acquireLoadAll(userId);
    return RxRoom.createSingle(new Callable<List<DeviceEntity>>() {
      @Override
      @Nullable
      public List<DeviceEntity> call() throws Exception {
        return __readList(_statement);
      }

      // The bound query lives as long as the callable, so it is released only when the callable is
      // garbage-collected, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<DeviceEntity>> loadAllDevicesObservable(final long userId) {
    final RoomSQLiteQuery _statement = __acquireLoadAll(userId);
    // Observes the `devices` table: for as long as someone is subscribed, the callable re-runs and
    // emits a fresh list after each committed change to that table.
    return RxRoom.createObservable(__db, false, new String[] {"devices"}, new Callable<List<DeviceEntity>>() {
      @Override
      @Nullable
      public List<DeviceEntity> call() throws Exception {
        return __readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DeviceEntity> loadAllDevicesSync(final long userId) {
    final RoomSQLiteQuery _statement = __acquireLoadAll(userId);
    __db.assertNotSuspendingTransaction();
    try {
      return __readList(_statement);
    } finally {
      // Here the caller owns the statement outright, so it is released right after the single
      // read.
      _statement.release();
    }
  }

  @Override
  public DeviceEntity getDevice(final long userId, final String mac) {
    // Unlike __acquireLoadAll, this selects * without naming rowid; the converter matches whatever
    // columns come back by name.
    final String _sql = "SELECT * FROM devices WHERE userId = ? AND btMac = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, userId);
    // A null mac binds NULL, and `btMac = NULL` is never true in SQL, so getDevice(id, null) finds
    // no row and returns null.
    if (mac == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, mac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With LIMIT 1 and moveToFirst, the result is the first matching row, or null when none
      // matches. The cursor and the statement are both freed in finally.
      return _cursor.moveToFirst() ? __entityCursorConverter_comQuavidexDeshengDbDeviceEntity(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static RoomSQLiteQuery __acquireLoadAll(final long userId) {
    // Selects rowid explicitly alongside *, newest createTime first. The caller must release the
    // returned statement.
    final String _sql = "SELECT  rowid,* FROM devices WHERE userId = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    return _statement;
  }

  // Reads every row into a list sized from the cursor count. It closes the cursor but not the
  // statement, which stays with the caller so the Rx callables can run it again.
  private List<DeviceEntity> __readList(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comQuavidexDeshengDbDeviceEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // An index of -1 means the cursor has no such column; that case, like SQL NULL, yields null
  // instead of throwing.
  private static Long __getNullableLong(final Cursor cursor, final int index) {
    return index == -1 || cursor.isNull(index) ? null : cursor.getLong(index);
  }

  private static String __getNullableString(final Cursor cursor, final int index) {
    return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
  }

  private static Double __getNullableDouble(final Cursor cursor, final int index) {
    return index == -1 || cursor.isNull(index) ? null : cursor.getDouble(index);
  }

  private static Integer __getNullableInt(final Cursor cursor, final int index) {
    return index == -1 || cursor.isNull(index) ? null : cursor.getInt(index);
  }

  private static DeviceEntity __entityCursorConverter_comQuavidexDeshengDbDeviceEntity(@NonNull final Cursor cursor) {
    // Columns are looked up by name on each row, so their order in the SELECT doesn't matter.
    // createTime is the one non-null field and falls back to 0 when its column is missing.
    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(cursor, "createTime");
    return new DeviceEntity(
        __getNullableLong(cursor, CursorUtil.getColumnIndex(cursor, "rowid")),
        __getNullableString(cursor, CursorUtil.getColumnIndex(cursor, "bleName")),
        __getNullableString(cursor, CursorUtil.getColumnIndex(cursor, "bleMac")),
        __getNullableString(cursor, CursorUtil.getColumnIndex(cursor, "devName")),
        __getNullableString(cursor, CursorUtil.getColumnIndex(cursor, "btMac")),
        __getNullableLong(cursor, CursorUtil.getColumnIndex(cursor, "userId")),
        _cursorIndexOfCreateTime == -1 ? 0 : cursor.getLong(_cursorIndexOfCreateTime),
        __getNullableString(cursor, CursorUtil.getColumnIndex(cursor, "modelStr")),
        __getNullableInt(cursor, CursorUtil.getColumnIndex(cursor, "modelInt")),
        __getNullableInt(cursor, CursorUtil.getColumnIndex(cursor, "idServer")),
        __getNullableString(cursor, CursorUtil.getColumnIndex(cursor, "location")),
        __getNullableDouble(cursor, CursorUtil.getColumnIndex(cursor, "latitude")),
        __getNullableDouble(cursor, CursorUtil.getColumnIndex(cursor, "longitude")));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No TypeConverter classes are needed, since every column maps to a plain long, Long, Integer,
    // String or Double.
    return Collections.emptyList();
  }
}
