/*
 * Shows a single stored interpretation session. fetchData reads the entity by id, parses its JSON
 * data into items and posts them; deleteData removes the entity by id and only logs the outcome.
 */
package com.selviro.ai.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SimulInterpShowViewModel extends ViewModel {

    private MutableLiveData<List<SimulInterpListItem>> simulInterpListLiveData;
    public static final String TAG = "SimulInterpShowViewModel";

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<List<SimulInterpListItem>> getSimulInterpListLiveData() {
        if (simulInterpListLiveData == null) {
            simulInterpListLiveData = new MutableLiveData<>();
        }
        return simulInterpListLiveData;
    }

    public void fetchData(long id) {
        DatabaseManager.getInstance().getSimulInterpInfo(id, result -> {
            String data = result.getData();
            // Empty data posts nothing, so observers keep whatever value they had before.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            List<SimulInterpListItem> items = GsonUtil.fromJson(data, new TypeToken<List<SimulInterpListItem>>() {
            }.getType());
            // Posts a fresh copy of the parsed list, not the list Gson returned.
            getSimulInterpListLiveData().postValue(new ArrayList<>(items));
        });
    }

    /**
     * Only the database row is removed; the LiveData keeps the last posted items.
     */
    public void deleteData(long id) {
        DatabaseManager.getInstance().removeSimulInterpInfo(id, new DatabaseManager.IDataCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                LogUtil.debug(TAG, "deleteData " + result);
            }
        });
    }
}
