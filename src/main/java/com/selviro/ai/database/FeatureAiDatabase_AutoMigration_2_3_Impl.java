/*
 * Upgrades version 2 to 3. Since record_info already exists at version 2, only call_trans_info is
 * created, using the same column list record_info had then. No statement touches record_info.
 */
package com.selviro.ai.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class FeatureAiDatabase_AutoMigration_2_3_Impl extends Migration {
    public FeatureAiDatabase_AutoMigration_2_3_Impl() {
        super(2, 3);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `call_trans_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `record_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `tag` TEXT, `file_path` TEXT, `list_data` TEXT, `text_data` TEXT, `summary_data` TEXT, `mind_map_data` TEXT)");
    }
}
