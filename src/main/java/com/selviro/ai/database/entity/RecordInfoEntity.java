/*
 * Maps one row of the record_info table to a plain object. Room reads and writes its private
 * fields through the public getter and setter pairs. Each column name is fixed by @ColumnInfo, so
 * a Java field can be renamed without changing the schema, but editing a name string changes the
 * table. The class holds no logic, so it never relates the start, end, add and duration values to
 * each other.
 */
package com.selviro.ai.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 录音记录(record_info)
 */
@Entity(tableName = "record_info")
public class RecordInfoEntity {

    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and assigns the next row id. A
     * new object should keep the default 0, and the caller reads the assigned id back after the
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "record_type")
    private int recordType;

    @ColumnInfo(name = "start_time")
    private long startTime;

    @ColumnInfo(name = "end_time")
    private long endTime;

    @ColumnInfo(name = "add_time")
    private long addTime;

    /**
     * Kept as its own column and not computed here from startTime and endTime, so a caller that
     * changes one of them must update the others itself.
     */
    @ColumnInfo(name = "duration")
    private long duration;

    @ColumnInfo(name = "tag")
    private String tag;

    @ColumnInfo(name = "file_path")
    private String filePath;

    /**
     * This and the next three String columns store whatever text the caller puts in, as TEXT. They
     * are null on a newly built object until set.
     */
    @ColumnInfo(name = "list_data")
    private String listData;

    @ColumnInfo(name = "text_data")
    private String textData;

    @ColumnInfo(name = "summary_data")
    private String summaryData;

    @ColumnInfo(name = "mind_map_data")
    private String mindMapData;

    /**
     * Stored as a free string; this class does not check it against any list of languages.
     */
    @ColumnInfo(name = "lang")
    private String lang;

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

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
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

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getListData() {
        return listData;
    }

    public void setListData(String listData) {
        this.listData = listData;
    }

    public String getTextData() {
        return textData;
    }

    public void setTextData(String textData) {
        this.textData = textData;
    }

    public String getSummaryData() {
        return summaryData;
    }

    public void setSummaryData(String summaryData) {
        this.summaryData = summaryData;
    }

    public String getMindMapData() {
        return mindMapData;
    }

    public void setMindMapData(String mindMapData) {
        this.mindMapData = mindMapData;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
