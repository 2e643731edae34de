/*
 * Loads all stored simultaneous-interpretation sessions in the order getSimulInterpInfoListDesc
 * returns them. It copies each session's id, title, both languages and start and end times into a
 * list item and posts the list.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;
import com.selviro.ai.manager.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class SimulInterpListViewModel extends ViewModel {

    private MutableLiveData<List<SimulInterpInfoListItem>> simulInterpInfoListLiveData;


    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<List<SimulInterpInfoListItem>> getSimulInterpInfoListLiveData() {
        if (simulInterpInfoListLiveData == null) {
            simulInterpInfoListLiveData = new MutableLiveData<>();
        }
        return simulInterpInfoListLiveData;
    }

    /**
     * Each call builds a fresh list; an empty result posts an empty list, clearing what observers
     * showed.
     */
    public void fetchSimulInterpInfoList() {
        DatabaseManager.getInstance().getSimulInterpInfoListDesc(result -> {
            List<SimulInterpInfoListItem> items = new ArrayList<>();
            for (SimulInterpInfoEntity entity : result) {
                SimulInterpInfoListItem item = new SimulInterpInfoListItem();
                item.setId(entity.getId());
                item.setTitle(entity.getTitle());
                item.setSrcLanguage(entity.getSrcLanguage());
                item.setTranLanguage(entity.getTranLanguage());
                item.setStartTime(entity.getStartTime());
                item.setEndTime(entity.getEndTime());

                items.add(item);
            }
            getSimulInterpInfoListLiveData().postValue(items);
        });
    }

}
