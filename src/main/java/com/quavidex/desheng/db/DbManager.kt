/*
 * Keeps one Room database for the whole process and passes device, EQ and message calls straight
 * through to its three DAOs. The database is built the first time this object is used, so the app
 * instance must already exist by then. Some device methods return Rx types that the caller must
 * subscribe to. The Sync methods and every EQ and message method run on the calling thread.
 * Default and custom EQ presets are read through the same DAO query and told apart by a boolean
 * flag, while upsertDevice combines getDevice with an update or an insert.
 */
package com.quavidex.desheng.db

import android.content.Context
import androidx.room.Room
import com.quavidex.desheng.DeshengApp
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

object DbManager {
    /**
     * MIGRATION_1_2 lets a version 1 file open without losing data. allowMainThreadQueries lets
     * the blocking methods below run on the UI thread without Room's main-thread check throwing.
     */
    private val db = Room.databaseBuilder(
        DeshengApp.instance() as Context,
        DeshengDb::class.java, "DeshengDb"
    )
        .addMigrations(DeshengDb.MIGRATION_1_2)
        .allowMainThreadQueries()
        .build()

    fun insertDevice(vararg deviceEntity: DeviceEntity): Completable {
        return db.deviceDao().insertDevice(*deviceEntity)
    }

    fun insertDeviceSync(deviceEntity: DeviceEntity): Long {
        return db.deviceDao().insertDeviceSync(deviceEntity)
    }

    fun delDevice(vararg deviceEntity: DeviceEntity): Completable {
        return db.deviceDao().deleteDevice(*deviceEntity)
    }

    fun delDeviceSync(deviceEntity: DeviceEntity): Int {
        return db.deviceDao().deleteDeviceSync(deviceEntity)
    }

    fun updateDeviceSync(deviceEntity: DeviceEntity): Int {
        return db.deviceDao().updateDeviceSync(deviceEntity)
    }

    fun loadAllDevice(userId: Long): Single<List<DeviceEntity>> {
        return db.deviceDao().loadAllDevices(userId)
    }

    fun loadAllDeviceObservable(userId: Long): Observable<List<DeviceEntity>> {
        return db.deviceDao().loadAllDevicesObservable(userId)
    }

    fun loadAllDeviceSync(userId: Long): List<DeviceEntity> {
        return db.deviceDao().loadAllDevicesSync(userId)
    }

    fun getDevice(userId: Long, mac: String): DeviceEntity? {
        return db.deviceDao().getDevice(userId, mac)
    }

    /**
     * Passes true to the shared EQ query, where loadAllEqCustomSync passes false for the same
     * userId and mac.
     */
    fun loadAllEqDefaultSync(userId: Long, mac: String): List<EqBean> {
        return db.eqDao().loadAllEqSync(userId, true, mac)
    }

    /**
     * This makes the same insertEq call as insertEqCustom, and nothing here marks the bean as
     * default or custom.
     */
    fun insertEqDefault(eq: EqBean): Long {
        return db.eqDao().insertEq(eq)
    }

    fun updateEqDefault(eq: EqBean): Int {
        return db.eqDao().updateEq(eq)
    }

    // Devices without a user id are always inserted; otherwise an existing row with the same mac is updated
    fun upsertDevice(device: DeviceEntity) {
        // If userId is set but btMac is null, the `?: return` exits upsertDevice at once, and
        // nothing is inserted or updated.
        val existing = device.userId?.let { uid -> getDevice(uid, device.btMac ?: return) }
        if (existing != null) {
            // Copying the stored rowid makes @Update match the existing primary key. For example,
            // if the stored row has rowid 5, the incoming device is written over row 5.
            device.rowid = existing.rowid
            db.deviceDao().updateDeviceSync(device)
        } else {
            db.deviceDao().insertDeviceSync(device)
        }
    }

    fun loadAllEqCustomSync(userId: Long, mac: String): List<EqBean> {
        return db.eqDao().loadAllEqSync(userId, false, mac)
    }

    fun insertEqCustom(eq: EqBean): Long {
        return db.eqDao().insertEq(eq)
    }

    fun updateEqCustom(eq: EqBean): Int {
        return db.eqDao().updateEq(eq)
    }

    fun delEqCustom(eq: EqBean): Int {
        return db.eqDao().deleteEq(eq)
    }

    /**
     * Unlike the load methods, no default/custom flag is passed here, only user and mac.
     */
    fun delEq(userId: Long, mac: String): Int {
        return db.eqDao().deleteEq(userId, mac)
    }

    fun loadAllMsgLocalSync(userId: Long): List<MsgLocalBean> {
        return db.msgDao().loadAllMsgSync(userId)
    }

    fun insertMsg(msg: MsgLocalBean): Long {
        return db.msgDao().insertMsg(msg)
    }

    fun updateMsg(msg: MsgLocalBean): Int {
        return db.msgDao().updateMsg(msg)
    }

    fun delMsg(msg: MsgLocalBean): Int {
        return db.msgDao().deleteMsg(msg)
    }
}
