/*
 * Room data access for local messages. The load queries return one user's rows with the highest
 * row_id first, either lazily as an RxJava Single or synchronously.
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
interface MsgDao {
    @Insert
    fun insertMsg(msg: MsgLocalBean?): Long

    @Query("SELECT * FROM msg_local_bean where user_id = :userId Order by row_id desc")
    fun loadAllMsg(userId:Long): Single<List<MsgLocalBean>>
    @Query("SELECT * FROM msg_local_bean where user_id = :userId Order by row_id desc")
    fun loadAllMsgSync(userId:Long): List<MsgLocalBean>

    @Delete
    fun deleteMsg(msg:MsgLocalBean): Int

    @Update
    fun updateMsg(msg:MsgLocalBean): Int


    /**
     * Rows that would break a constraint are skipped under IGNORE, and the other rows still
     * update.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateMsg(vararg msg: MsgLocalBean)
}
