package com.selviro.ai.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Both tables exist at version 3, so only the three new language columns are added, plus the
 * simul_interp_info table that version 4 brings.
 */
class FeatureAiDatabase_AutoMigration_3_4_Impl extends Migration {
    public FeatureAiDatabase_AutoMigration_3_4_Impl() {
        super(3, 4);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `record_info` ADD COLUMN `lang` TEXT DEFAULT NULL");
        // One ALTER per column, because SQLite's ADD COLUMN takes only one column per statement.
        database.execSQL("ALTER TABLE `call_trans_info` ADD COLUMN `lang_our` TEXT DEFAULT NULL");
        database.execSQL("ALTER TABLE `call_trans_info` ADD COLUMN `lang_other` TEXT DEFAULT NULL");
        database.execSQL("CREATE TABLE IF NOT EXISTS `simul_interp_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `src_language` TEXT, `tran_language` TEXT, `data` TEXT)");
    }
}
