/*
 * Upgrades version 2 to 4. record_info already exists, so it only gains lang through ALTER TABLE,
 * while the two tables absent at version 2 are created in their final shape.
 */
package com.selviro.ai.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class FeatureAiDatabase_AutoMigration_2_4_Impl extends Migration {
    public FeatureAiDatabase_AutoMigration_2_4_Impl() {
        super(2, 4);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        // DEFAULT NULL leaves every existing row with no language value, and it keeps the column
        // nullable as the version-4 schema expects.
        database.execSQL("ALTER TABLE `record_info` ADD COLUMN `lang` TEXT DEFAULT NULL");
        // Created with lang_our and lang_other already present, because this table did not exist
        // at version 2.
        database.execSQL("CREATE TABLE IF NOT EXISTS `call_trans_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `record_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `tag` TEXT, `file_path` TEXT, `list_data` TEXT, `text_data` TEXT, `summary_data` TEXT, `mind_map_data` TEXT, `lang_our` TEXT, `lang_other` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `simul_interp_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `src_language` TEXT, `tran_language` TEXT, `data` TEXT)");
    }
}
