package com.selviro.ai.data;

/**
 * 通话翻译记录列表项,字段与录音列表项相同
 */
public class CallTransInfoListItem extends AudioRecordListItem {
}
