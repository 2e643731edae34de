/*
 * Builds the call-translation history list from the local database. fetchCallTransInfoList reads
 * entities through DatabaseManager, maps each one to a CallTransInfoListItem and posts the list to
 * a lazily created LiveData. deleteRecord looks a record up by id, removes it and, when removal
 * succeeds, reloads the whole list through the same fetch, so observers receive a fresh list
 * rather than an in-place edit.
 */
package com.selviro.ai.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.CallTransInfoListItem;
import com.selviro.ai.database.entity.CallTransInfoEntity;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话转译列表
 *
 **/
public class CallTransInfoListViewModel extends ViewModel {

    public static final String TAG = "CallTransInfoListViewModel";

    private MutableLiveData<List<CallTransInfoListItem>> callTransInfoListLiveData;

    public CallTransInfoListViewModel() {

    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<List<CallTransInfoListItem>> getCallTransInfoListLiveData() {
        if (callTransInfoListLiveData == null) {
            callTransInfoListLiveData = new MutableLiveData<>();
        }
        return callTransInfoListLiveData;
    }

    /**
     * 获取本地对话数据
     **/
    public void fetchCallTransInfoList() {
        // Items keep the order in which getCallTransInfoListDesc returns them, and an empty result
        // still posts an empty list, which clears the displayed list.
        DatabaseManager.getInstance().getCallTransInfoListDesc(callTransInfoEntities -> {
            List<CallTransInfoListItem> callTransInfoListItems = new ArrayList<>();
            for (CallTransInfoEntity callTransInfoEntity : callTransInfoEntities) {
                CallTransInfoListItem callTransInfoListItem = new CallTransInfoListItem();
                callTransInfoListItem.setId(callTransInfoEntity.getId());
                callTransInfoListItem.setAddTime(callTransInfoEntity.getAddTime());
                callTransInfoListItem.setDuration(callTransInfoEntity.getDuration());
                String title = callTransInfoEntity.getTitle();
                // A null or empty title falls back to the formatted add time, so every item shows
                // some title.
                if (TextUtils.isEmpty(title)) {
                    title = DateUtil.convertAbsoluteTime(callTransInfoListItem.getAddTime());
                }
                callTransInfoListItem.setTitle(title);
                callTransInfoListItems.add(callTransInfoListItem);
            }

            // postValue can be called from any thread, so this works whichever thread the database
            // callback runs on.
            getCallTransInfoListLiveData().postValue(callTransInfoListItems);
        });
    }

    /**
     * 删除数据
     **/
    public void deleteRecord(long id) {
        // The record is fetched first, and removal then uses the entity's own id rather than the
        // id passed in.
        DatabaseManager.getInstance().getCallTransInfo(id, new DatabaseManager.IDataCallback<CallTransInfoEntity>() {
            @Override
            public void onResult(CallTransInfoEntity callTransInfoEntity) {
                // A null callTransInfoEntity means the record is already gone, so the delete is
                // ignored. The list is refreshed only when removal reports true.
                if (callTransInfoEntity == null) {
                    return;
                }
                DatabaseManager.getInstance().removeCallTransInfo(callTransInfoEntity.getId(), new DatabaseManager.IDataCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean object) {
                        LogUtil.debug(TAG, "deleteRecord result " + object);
                        if (object) {
                            fetchCallTransInfoList();
                        }
                    }
                });
            }
        });
    }


}
