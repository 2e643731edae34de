package com.selviro.ai.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.ai.database.entity.CallTransInfoEntity;

import java.util.List;

// 增删改查
@Dao
public interface CallTransInfoDao {

    // 添加数据
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addCallTransInfo(CallTransInfoEntity recordInfoEntity);

    // 删除数据(根据id移除)
    @Delete
    void removeCallTransInfo(CallTransInfoEntity recordInfoEntity);

    // 查询所有数据
    @Query("SELECT * FROM call_trans_info")
    List<CallTransInfoEntity> getCallTransInfoList();

    // 查询所有数据(降序排列)
    @Query("SELECT * FROM call_trans_info ORDER BY id DESC")
    List<CallTransInfoEntity> getCallTransInfoListDesc();

    // 查询对应数据
    @Query("SELECT * FROM call_trans_info WHERE id = :id")
    CallTransInfoEntity getCallTransInfo(long id);
}
