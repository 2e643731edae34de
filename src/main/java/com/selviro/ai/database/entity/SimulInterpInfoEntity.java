package com.selviro.ai.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 同声传译记录(simul_interp_info),data 为整段列表的 JSON
 */
@Entity(tableName = "simul_interp_info")
public class SimulInterpInfoEntity {

    /**
     * Left at 0, the id is replaced by a Room-assigned row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "start_time")
    private long startTime;

    @ColumnInfo(name = "end_time")
    private long endTime;

    /**
     * Both language columns are free strings that are not validated here.
     */
    @ColumnInfo(name = "src_language")
    private String srcLanguage;

    @ColumnInfo(name = "tran_language")
    private String tranLanguage;

    /**
     * Null on a new object until set.
     */
    @ColumnInfo(name = "data")
    private String data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public void setSrcLanguage(String srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    public String getTranLanguage() {
        return tranLanguage;
    }

    public void setTranLanguage(String tranLanguage) {
        this.tranLanguage = tranLanguage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
