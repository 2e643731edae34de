package com.selviro.ai.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.ai.database.entity.SimulInterpInfoEntity;

import java.util.List;

// 增删改查
@Dao
public interface SimulInterpInfoDao {

    // 添加数据
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addSimulInterpInfo(SimulInterpInfoEntity simulInterpInfoEntity);

    // 删除数据(根据id移除)
    @Delete
    void removeSimulInterpInfo(SimulInterpInfoEntity simulInterpInfoEntity);

    // 查询所有数据
    @Query("SELECT * FROM simul_interp_info")
    List<SimulInterpInfoEntity> getSimulInterpInfoList();

    // 查询所有数据(降序排列)
    @Query("SELECT * FROM simul_interp_info ORDER BY id DESC")
    List<SimulInterpInfoEntity> getSimulInterpInfoListDesc();

    // 查询对应数据
    @Query("SELECT * FROM simul_interp_info WHERE id = :id")
    SimulInterpInfoEntity getSimulInterpInfo(long id);
}
