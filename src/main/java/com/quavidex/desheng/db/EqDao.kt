/*
 * Room data access for equalizer presets: it inserts, loads them per user with the highest row_id
 * first, and deletes or updates them either singly or in bulk.
 */
package com.quavidex.desheng.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.rxjava3.core.Single

@Dao
interface EqDao {

    @Insert
    fun insertEq(eq: EqBean?): Long

    @Query("SELECT * FROM eq_bean where user_id = :userId Order by row_id desc")
    fun loadAllEq(userId: Long): Single<List<EqBean>>

    /**
     * AND binds tighter than OR. This returns the user's rows for the given address, plus that
     * user's rows whose is_system equals the isSystem argument.
     */
    @Query("SELECT * FROM eq_bean where user_id = :userId and bt_mac = :mac or (is_system= :isSystem and user_id = :userId) Order by row_id desc")
    fun loadAllEqSync(userId: Long, isSystem: Boolean, mac: String): List<EqBean>

    @Delete
    fun deleteEq(eq: EqBean): Int

    /**
     * Removes every preset for that user and address, and returns how many rows went.
     */
    @Query("DELETE FROM eq_bean where user_id = :userId and bt_mac = :mac")
    fun deleteEq(userId: Long, mac: String): Int

    @Update
    fun updateEq(eq: EqBean): Int

    /**
     * With IGNORE, a row that hits a constraint conflict is skipped instead of aborting the whole
     * update.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateEq(vararg eq: EqBean)

}
