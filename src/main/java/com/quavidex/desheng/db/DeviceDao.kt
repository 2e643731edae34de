/*
 * Room DAO for the devices table. Each write comes as an Rx Completable or as a blocking call that
 * returns a row id or a count of affected rows. Every read is limited to one userId.
 */
package com.quavidex.desheng.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

@Dao
interface DeviceDao {
    @Insert
    fun insertDevice(vararg devices: DeviceEntity): Completable

    /**
     * Returns the rowid SQLite assigns to the new row.
     */
    @Insert
    fun insertDeviceSync(devices: DeviceEntity): Long

    @Delete
    fun deleteDevice(vararg devices: DeviceEntity): Completable

    /**
     * Matches the row by its rowid primary key and returns the number of rows removed, which is 0
     * when nothing matches.
     */
    @Delete
    fun deleteDeviceSync(devices: DeviceEntity): Int

    @Update
    fun updateDevice(vararg devices: DeviceEntity): Completable

    @Update
    fun updateDeviceSync(devices: DeviceEntity): Int

    /**
     * All three list queries sort by createTime DESC, so the newest device comes first.
     */
    @Query("SELECT  rowid,* FROM devices WHERE userId = :userId ORDER BY createTime DESC")
    fun loadAllDevices(userId: Long): Single<List<DeviceEntity>>

    @Query("SELECT  rowid,* FROM devices WHERE userId = :userId ORDER BY createTime DESC")
    fun loadAllDevicesObservable(userId: Long): Observable<List<DeviceEntity>>

    @Query("SELECT  rowid,* FROM devices WHERE userId = :userId ORDER BY createTime DESC")
    fun loadAllDevicesSync(userId: Long): List<DeviceEntity>

    /**
     * Returns at most one row for this user and btMac, or null when none exists.
     */
    @Query("SELECT * FROM devices WHERE userId = :userId AND btMac = :mac LIMIT 1")
    fun getDevice(userId: Long, mac: String): DeviceEntity?
}
