/*
 * Room database at schema version 4 with three entity tables, each reached through its own
 * abstract DAO accessor that Room generates. The autoMigrations list gives every earlier version
 * (1, 2 or 3) a direct migration to 4, along with the intermediate steps. IntListConverter is
 * registered for column type conversion across these entities. exportSchema must stay true,
 * because Room builds auto-migrations by comparing the exported schema files of each version.
 */
package com.selviro.ai.database;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.selviro.ai.database.dao.CallTransInfoDao;
import com.selviro.ai.database.dao.RecordInfoDao;
import com.selviro.ai.database.dao.SimulInterpInfoDao;
import com.selviro.ai.database.entity.CallTransInfoEntity;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;

@Database(entities = {
        RecordInfoEntity.class,
        CallTransInfoEntity.class,
        SimulInterpInfoEntity.class},
        version = 4, autoMigrations = {
        @AutoMigration(from = 1, to = 2),
        @AutoMigration(from = 1, to = 3),
        @AutoMigration(from = 2, to = 3),
        @AutoMigration(from = 1, to = 4),
        @AutoMigration(from = 2, to = 4),
        @AutoMigration(from = 3, to = 4),
}, exportSchema = true)
@TypeConverters(value = {IntListConverter.class})
public abstract class FeatureAiDatabase extends RoomDatabase {
    public abstract RecordInfoDao recordInfoDao();

    public abstract CallTransInfoDao callTransInfoDao();

    public abstract SimulInterpInfoDao simulInterpInfoDao();
}
