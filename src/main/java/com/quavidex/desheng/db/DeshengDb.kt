/*
 * Declares the Room database at schema version 2 over the devices, EQ and message tables, with one
 * DAO accessor per table. The companion holds the single migration that DbManager registers.
 */
package com.quavidex.desheng.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [DeviceEntity::class, EqBean::class, MsgLocalBean::class], version = 2)
abstract class DeshengDb : RoomDatabase() {
    abstract fun deviceDao(): DeviceDao
    abstract fun eqDao(): EqDao
    abstract fun msgDao(): MsgDao
    
    companion object {
        /**
         * Adds the three nullable columns that DeviceEntity declares as location, latitude and
         * longitude. Existing version 1 rows get NULL in each, which matches the entity's null
         * defaults.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE devices ADD COLUMN location TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE devices ADD COLUMN latitude REAL DEFAULT NULL")
                database.execSQL("ALTER TABLE devices ADD COLUMN longitude REAL DEFAULT NULL")
            }
        }
    }
}
