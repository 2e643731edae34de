/*
 * Upgrades version 1 to 4 directly by creating all three tables in their version-4 shape. Here the
 * language columns are part of CREATE TABLE, whereas the 2-to-4 path adds them with ALTER TABLE.
 * Any change to an entity has to be reflected in every path that reaches version 4.
 */
package com.selviro.ai.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class FeatureAiDatabase_AutoMigration_1_4_Impl extends Migration {
    public FeatureAiDatabase_AutoMigration_1_4_Impl() {
        super(1, 4);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        // record_info has the version-3 layout plus a nullable lang column.
        database.execSQL("CREATE TABLE IF NOT EXISTS `record_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `record_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `tag` TEXT, `file_path` TEXT, `list_data` TEXT, `text_data` TEXT, `summary_data` TEXT, `mind_map_data` TEXT, `lang` TEXT)");
        // call_trans_info adds two nullable language columns, lang_our and lang_other, to the
        // shared layout.
        database.execSQL("CREATE TABLE IF NOT EXISTS `call_trans_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `record_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `tag` TEXT, `file_path` TEXT, `list_data` TEXT, `text_data` TEXT, `summary_data` TEXT, `mind_map_data` TEXT, `lang_our` TEXT, `lang_other` TEXT)");
        // simul_interp_info has its own smaller schema, with no record_type, duration or file
        // columns, and a single data text column.
        database.execSQL("CREATE TABLE IF NOT EXISTS `simul_interp_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `src_language` TEXT, `tran_language` TEXT, `data` TEXT)");
    }
}
