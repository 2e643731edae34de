package com.selviro.ai.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.ai.database.entity.RecordInfoEntity;

import java.util.List;

// 增删改查
@Dao
public interface RecordInfoDao {

    // 添加数据
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addRecordInfo(RecordInfoEntity recordInfoEntity);

    // 删除数据(根据id移除)
    @Delete
    void removeRecordInfo(RecordInfoEntity recordInfoEntity);

    // 查询所有数据
    @Query("SELECT * FROM record_info")
    List<RecordInfoEntity> getRecordInfoList();

    // 查询所有数据(降序排列)
    @Query("SELECT * FROM record_info ORDER BY id DESC")
    List<RecordInfoEntity> getRecordInfoListDesc();

    // 查询对应数据
    @Query("SELECT * FROM record_info WHERE id = :id")
    RecordInfoEntity getRecordInfo(long id);
}
