/*
 * Turns streamed speech-recognition and translation events into a numbered list of
 * source/translation items for the UI, using LiveData. Each getter creates its LiveData lazily and
 * registers the matching listener on the recognition model at that moment, so observers must call
 * the getters before recording starts to receive events. Source events create and finish items by
 * a running 1-based index, and a pid-to-index map lets a later translation find its finished
 * sentence. The item list and the accumulated record time are persisted through SpUtil so a new
 * session can resume them, and saveList moves the list into the database.
 */
package com.selviro.ai.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.ErrorMsg;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.manager.TTSManager;
import com.selviro.ai.model.RTASRModel;
import com.selviro.ai.model.RTASRModelImplIf;
import com.selviro.ai.model.RTASRModelImplIfOversea;
import com.selviro.ai.util.GsonUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SimulInterpViewModel extends ViewModel {

    private static final String TAG = "SimulInterpViewModel";
    /**
     * The implementation is chosen once in the constructor from SettingsManager.isOversea() and is
     * kept for the ViewModel's lifetime.
     */
    private final RTASRModel rtasrModel;

    private MutableLiveData<ErrorMsg> errorMsgLiveData;
    private MutableLiveData<Long> recordTimeLiveData;
    /**
     * Duration accumulated before the current session, and the base that each duration callback
     * adds to.
     */
    private long recordTime;

    private final List<SimulInterpListItem> simulInterpList;
    private MutableLiveData<List<SimulInterpListItem>> simulInterpListLiveData;
    /**
     * 1-based index of the sentence being recognized; while recognition is in progress, the item
     * at currentIndex - 1 holds its partial text.
     */
    private int currentIndex = 1;
    /**
     * Maps a finished sentence's pid to its list index until its translation arrives, after which
     * the entry is removed.
     */
    private final Map<String, Integer> indexAndItemMap;
    private MutableLiveData<Double> dbValueLiveData;

    private boolean isAutoPlay;
    /**
     * Gates the recognition listener so events that arrive after stopRecord are dropped.
     */
    private boolean isStart;

    public SimulInterpViewModel() {
        simulInterpList = new ArrayList<>();
        indexAndItemMap = new HashMap<>();
        if (SettingsManager.getInstance().isOversea()) {
            rtasrModel = new RTASRModelImplIfOversea();
        } else {
            rtasrModel = new RTASRModelImplIf();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Persists the last posted time so a later instance can resume it through
        // fetchCacheRecordTime.
        saveRecordTime(Optional.ofNullable(getRecordTimeLiveData().getValue()).orElse(0L));
        rtasrModel.onClean();
    }

    public MutableLiveData<ErrorMsg> getErrorMsgLiveData() {
        if (errorMsgLiveData == null) {
            errorMsgLiveData = new MutableLiveData<>();
            // Registered only when this LiveData is first created, so later calls reuse the same
            // listener.
            rtasrModel.setErrorListener(errorMsgLiveData::postValue);
        }
        return errorMsgLiveData;
    }

    public MutableLiveData<Long> getRecordTimeLiveData() {
        if (recordTimeLiveData == null) {
            recordTimeLiveData = new MutableLiveData<>();
            rtasrModel.setRecordDurationListener(new RTASRModel.IDataCallback<Long>() {
                @Override
                public void onResult(Long recordDuration) {
                    LogUtil.debug(TAG, "recordDuration: " + recordDuration);
                    // The session duration is offset by the earlier total; for example, recordTime
                    // 5000 plus callback 1200 posts 6200.
                    getRecordTimeLiveData().postValue(recordTime + recordDuration);
                }
            });
        }
        return recordTimeLiveData;
    }

    public MutableLiveData<List<SimulInterpListItem>> getSimulInterpListLiveData() {
        if (simulInterpListLiveData == null) {
            simulInterpListLiveData = new MutableLiveData<>();
            rtasrModel.setRTASRListener(rtasrData -> {
                if (!isStart) return;
                // A data state of 1 or more carries source text. A translation state above 1
                // carries translation text, and one event may update both.
                if (rtasrData.getDataState() >= 1) {
                    LogUtil.debug(TAG, "SI=1 " + rtasrData);
                    LogUtil.debug(TAG, "SI=2 " + GsonUtil.toJson(indexAndItemMap));
                    addSrcMsg(rtasrData);
                }
                if (rtasrData.getTranState() > 1) {
                    LogUtil.debug(TAG, "SI=1 " + rtasrData);
                    LogUtil.debug(TAG, "SI=2 " + GsonUtil.toJson(indexAndItemMap));
                    addTransMsg(rtasrData);
                }
            });
        }
        return simulInterpListLiveData;
    }

    public MutableLiveData<Double> getDbValueLiveData() {
        if (dbValueLiveData == null) {
            dbValueLiveData = new MutableLiveData<>();
            rtasrModel.setDbChangeListener(db -> getDbValueLiveData().postValue(db));
        }
        return dbValueLiveData;
    }

    public void fetchCacheList() {
        String recordTimeCache = SpUtil.getInstance().getString("simul_interp_cache", "");
        // With no cache stored, the list and the index stay as they are.
        if (TextUtils.isEmpty(recordTimeCache)) return;
        List<SimulInterpListItem> simulInterpListItems = GsonUtil.fromJson(recordTimeCache, new TypeToken<List<SimulInterpListItem>>() {
        }.getType());
        simulInterpList.addAll(simulInterpListItems);
        // The next sentence is appended after the restored items; with 3 cached items,
        // currentIndex becomes 4. Pending pids are not restored, so translations are matched only
        // to sentences finished after this call.
        currentIndex = simulInterpList.size() + 1;
        // Posts a copy so observers never hold the list that the listener mutates.
        getSimulInterpListLiveData().postValue(new ArrayList<>(simulInterpListItems));
    }

    public void savaCacheList() {
        // An empty list leaves any previously stored cache in place.
        if (simulInterpList == null || simulInterpList.isEmpty()) return;
        Type listType = new TypeToken<List<SimulInterpListItem>>() {
        }.getType();
        String json = GsonUtil.toJson(simulInterpList, listType);
        SpUtil.getInstance().putString("simul_interp_cache", json);
    }

    /**
     * Synchronized with addSrcMsg and addTransMsg so a clear cannot interleave with an update from
     * the listener.
     */
    public synchronized void clearCacheList() {
        SpUtil.getInstance().putString("simul_interp_cache", "");
        simulInterpList.clear();
        indexAndItemMap.clear();
        currentIndex = 1;
        getSimulInterpListLiveData().postValue(new ArrayList<>());
    }

    public void startRecord(String srcLang, String dstLang) {
        // Set before starting so the first results are not dropped by the isStart check.
        isStart = true;
        rtasrModel.startRTASR(TAG, srcLang, dstLang, true);
    }

    public void stopRecord() {
        // Saving before isStart is cleared makes the next session's durations add onto this total.
        saveRecordTime(Optional.ofNullable(getRecordTimeLiveData().getValue()).orElse(0L));
        isStart = false;
        rtasrModel.stopRTASR();
    }

    public boolean isRTASRRunning() {
        return rtasrModel.isRTASRRunning();
    }

    public boolean isPause() {
        return rtasrModel.isPause();
    }

    private synchronized void addSrcMsg(RTASRData rtasr) {
        String sid = rtasr.getSid();
        String data = rtasr.getData();
        String lang = rtasr.getSrcLang();
        String pid = rtasr.getPid();
        int ls = rtasr.getDataState();
        // Events with no sid, no text or a state of 0 change nothing.
        if (TextUtils.isEmpty(sid) || ls == 0 || TextUtils.isEmpty(data)) return;
        int size = simulInterpList.size();
        LogUtil.debug(TAG, "size = " + size + " currentIndex " + currentIndex);
        // State 1 is a partial result: it overwrites the in-progress item, or creates one if none
        // exists yet.
        if (ls == 1) {
            SimulInterpListItem simulInterpListItem = null;
            // An item exists once size reaches currentIndex; with size 4 and currentIndex 4,
            // element 3 is updated, while with size 3 a new item is appended.
            if (currentIndex > 0 && size >= currentIndex) {
                simulInterpListItem = simulInterpList.get(currentIndex - 1);
            }
            if (simulInterpListItem == null) {
                Long recordDuration = Optional.ofNullable(getRecordTimeLiveData().getValue()).orElse(0L);
                // New items are stamped with the wall-clock time and the current record time; the
                // translation fields stay empty until addTransMsg fills them.
                SimulInterpListItem item = new SimulInterpListItem(currentIndex, sid, data, "", lang, "", System.currentTimeMillis(), recordDuration);
                simulInterpList.add(item);
            } else {
                simulInterpListItem.setSrc(data);
            }
            getSimulInterpListLiveData().postValue(new ArrayList<>(simulInterpList));
        }
        if (ls == 2) {
            // If only punctuation or spaces remain, the method returns without advancing the
            // index, so the item keeps its last partial text.
            data = StringUtil.removeLeadingPunctuationAndSpaces(data);
            if (StringUtil.isNullOrEmpty(data)) return;
            SimulInterpListItem simulInterpListItem = null;
            if (currentIndex > 0 && size >= currentIndex) {
                simulInterpListItem = simulInterpList.get(currentIndex - 1);
                simulInterpListItem.setSrc(data);
            }
            if (simulInterpListItem == null) {
                Long recordDuration = Optional.ofNullable(getRecordTimeLiveData().getValue()).orElse(0L);
                SimulInterpListItem item = new SimulInterpListItem(currentIndex, sid, data, "", lang, "", System.currentTimeMillis(), recordDuration);
                simulInterpList.add(item);
            }
            // Records the pid so the translation can find this sentence. Advancing the index makes
            // the next partial result start a new item.
            if (pid != null) indexAndItemMap.put(pid, currentIndex);
            currentIndex++;
            getSimulInterpListLiveData().postValue(new ArrayList<>(simulInterpList));
        }
    }

    private synchronized void addTransMsg(RTASRData rtasr) {
        String sid = rtasr.getSid();
        String data = rtasr.getTransData();
        String lang = rtasr.getTransLang();
        String pid = rtasr.getPid();
        int ts = rtasr.getTranState();
        if (TextUtils.isEmpty(sid) || ts == 0 || TextUtils.isEmpty(data)) return;
        if (ts >= 1) {
            String tran = StringUtil.removeLeadingPunctuationAndSpaces(data);
            if (StringUtil.isNullOrEmpty(tran)) return;
            // Translations whose pid has no pending entry are ignored, including repeats for a pid
            // that has already been filled.
            Integer index = indexAndItemMap.get(pid);
            if (pid == null || index == null) return;
            // Stored indices are 1-based, hence index - 1.
            SimulInterpListItem item = simulInterpList.get(index - 1);
            indexAndItemMap.remove(pid);
            item.setTranLang(lang);
            item.setTran(tran);
            getSimulInterpListLiveData().postValue(new ArrayList<>(simulInterpList));
        }
        if (ts == 2) {
            if (isAutoPlay) {
                // Speech is started only for final translations (state 2) and uses the unstripped
                // translation text.
                TTSManager.getInstance().playTTS(TAG, data, lang);
            }
        }
    }

    public void saveList() {
        if (simulInterpList == null || simulInterpList.isEmpty()) return;
        // Start and end times come from the first and last items. The languages are taken from the
        // last item only.
        SimulInterpListItem simulInterpListItemStart = simulInterpList.get(0);
        SimulInterpListItem simulInterpListItemEnd = simulInterpList.get(simulInterpList.size() - 1);
        SimulInterpInfoEntity entity = new SimulInterpInfoEntity();
        entity.setTitle("");
        entity.setStartTime(simulInterpListItemStart.getTime());
        entity.setEndTime(simulInterpListItemEnd.getTime());
        entity.setSrcLanguage(simulInterpListItemEnd.getSrcLang());
        entity.setTranLanguage(simulInterpListItemEnd.getTranLang());
        Type listType = new TypeToken<List<SimulInterpListItem>>() {
        }.getType();
        entity.setData(GsonUtil.toJson(simulInterpList, listType));
        DatabaseManager.getInstance().addSimulInterpInfo(entity, new DatabaseManager.IDataCallback<Long>() {
            @Override
            public void onResult(Long id) {
                LogUtil.debug(TAG, "数据已保存 id = " + id);
                // Only after the database insert reports an id are the cache, the list and the
                // record time reset to zero.
                clearCacheList();
                saveRecordTime(0L);
                getRecordTimeLiveData().postValue(0L);
            }
        });
    }

    public boolean isRecording() {
        return rtasrModel.isRecording();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.isAutoPlay = autoPlay;
    }

    private void saveRecordTime(long recordTime) {
        // Updates both the in-memory base and the stored value so they agree.
        this.recordTime = recordTime;
        SpUtil.getInstance().putString("si_record_time", String.valueOf(recordTime));
    }

    public void fetchCacheRecordTime() {
        // Defaults to "0" when nothing has been stored; saveRecordTime always writes a decimal
        // number, which parseLong can read.
        String recordTimeCache = SpUtil.getInstance().getString("si_record_time", "0");
        this.recordTime = Long.parseLong(recordTimeCache);
        getRecordTimeLiveData().postValue(recordTime);
    }
}
