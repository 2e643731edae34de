/*
 * Wraps a Room database of SimulInterpInfo, record and CallTransInfo entries behind a lazily
 * created singleton, and runs every read, write and delete on one shared single-thread executor.
 * That executor runs tasks one at a time in the order they were submitted, so init() must be
 * called before any other method: its task builds the database, and every task queued after it
 * finds the field already set. Results come back through IDataCallback on the executor thread, not
 * on the caller's thread. The save methods chain a get with a write inside its callback, so the
 * read and the rewrite happen within the same executor task.
 */
package com.selviro.ai.manager;

import androidx.room.Room;

import com.selviro.ai.database.FeatureAiDatabase;
import com.selviro.ai.database.entity.CallTransInfoEntity;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;
import com.selviro.ai.util.ContextUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseManager {
  public static final String TAG = DatabaseManager.class.getSimpleName();
  /**
   * Assigned inside the init() task and read only from later tasks on the same executor thread, so
   * those reads come after the write in task order.
   */
  private FeatureAiDatabase database;
  /**
   * Static, so the whole process shares one queue; its single worker thread is what places init
   * before queries and keeps writes from overlapping.
   */
  private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

  private DatabaseManager() {
  }

  public static DatabaseManager getInstance() {
    return Singleton.instance;
  }

  /**
   * Holder class: the JVM creates the instance the first time getInstance() touches it, and class
   * initialisation makes sure that happens once even with concurrent callers.
   */
  private static final class Singleton {
    private static final DatabaseManager instance = new DatabaseManager();
  }

  public void init() {
    executorService.execute(new Runnable() {
      @Override public void run() {
        // Room refuses main-thread queries by default, and this builder does not call
        // allowMainThreadQueries(), so every DAO call below has to stay on the executor.
        database = Room
            .databaseBuilder(ContextUtil.getAppContext(), FeatureAiDatabase.class,
                "feature_ai_database")
            .build();
      }
    });
  }

  public void getSimulInterpInfoList(IDataCallback<List<SimulInterpInfoEntity>> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        List<SimulInterpInfoEntity> simulInterpInfoList =
            database.simulInterpInfoDao().getSimulInterpInfoList();
        callback.onResult(simulInterpInfoList);
      }
    });
  }

  /**
   * Same flow as the ascending list; only the DAO query that is called differs.
   */
  public void getSimulInterpInfoListDesc(IDataCallback<List<SimulInterpInfoEntity>> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        List<SimulInterpInfoEntity> simulInterpInfoListDesc =
            database.simulInterpInfoDao().getSimulInterpInfoListDesc();
        callback.onResult(simulInterpInfoListDesc);
      }
    });
  }

  /**
   * A Room query for a single entity returns null when no row matches, and that null is passed to
   * the callback as is.
   */
  public void getSimulInterpInfo(long id, IDataCallback<SimulInterpInfoEntity> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        SimulInterpInfoEntity simulInterpInfoList = database.simulInterpInfoDao().getSimulInterpInfo(id);
        callback.onResult(simulInterpInfoList);
      }
    });
  }

  /**
   * The long given to the callback is whatever the DAO insert method returns.
   */
  public void addSimulInterpInfo(SimulInterpInfoEntity info, IDataCallback<Long> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        long id = database.simulInterpInfoDao().addSimulInterpInfo(info);
        callback.onResult(id);
      }
    });
  }

  /**
   * Deletion is keyed on a freshly built entity that carries only the id; the callback reports
   * true whenever the DAO call returns without throwing, whether or not a row matched.
   */
  public void removeSimulInterpInfo(long id, IDataCallback<Boolean> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        SimulInterpInfoEntity simulInterpInfoEntity = new SimulInterpInfoEntity();
        simulInterpInfoEntity.setId(id);

        database.simulInterpInfoDao().removeSimulInterpInfo(simulInterpInfoEntity);

        callback.onResult(true);
      }
    });
  }

  public void getRecordInfoList(IDataCallback<List<RecordInfoEntity>> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        List<RecordInfoEntity> recordInfoList = database.recordInfoDao().getRecordInfoList();
        callback.onResult(recordInfoList);
      }
    });
  }

  public void getRecordInfoListDesc(IDataCallback<List<RecordInfoEntity>> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        List<RecordInfoEntity> recordInfoListDesc =
            database.recordInfoDao().getRecordInfoListDesc();
        callback.onResult(recordInfoListDesc);
      }
    });
  }

  public void getRecordInfo(long id, IDataCallback<RecordInfoEntity> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        RecordInfoEntity recordInfo = database.recordInfoDao().getRecordInfo(id);
        callback.onResult(recordInfo);
      }
    });
  }

  public void addRecordInfo(RecordInfoEntity info, IDataCallback<Long> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        long id = database.recordInfoDao().addRecordInfo(info);
        callback.onResult(id);
      }
    });
  }

  public void removeRecordInfo(long id, IDataCallback<Boolean> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        RecordInfoEntity recordInfoEntity = new RecordInfoEntity();
        recordInfoEntity.setId(id);
        database.recordInfoDao().removeRecordInfo(recordInfoEntity);

        callback.onResult(true);
      }
    });
  }

  /**
   * Read-modify-write: fetches the whole row, changes only the title and hands the full entity
   * back to addRecordInfo. The callback already runs on the executor thread, so it calls the DAO
   * directly rather than queuing another task. Nothing is reported back to the caller.
   */
  public void saveRecordInfoName(long id, String name) {
    getRecordInfo(id, new IDataCallback<RecordInfoEntity>() {
      @Override public void onResult(RecordInfoEntity data) {
        data.setTitle(name);
        database.recordInfoDao().addRecordInfo(data);
      }
    });
  }

  /**
   * Same read-modify-write as saveRecordInfoName, changing only the text data.
   */
  public void saveRecordInfoOriginal(long id, String text) {
    getRecordInfo(id, new IDataCallback<RecordInfoEntity>() {
      @Override public void onResult(RecordInfoEntity data) {
        data.setTextData(text);
        database.recordInfoDao().addRecordInfo(data);
      }
    });
  }

  /**
   * Same read-modify-write, changing only the summary data.
   */
  public void saveRecordInfoSummary(long id, String text) {
    getRecordInfo(id, new IDataCallback<RecordInfoEntity>() {
      @Override public void onResult(RecordInfoEntity data) {
        data.setSummaryData(text);
        database.recordInfoDao().addRecordInfo(data);
      }
    });
  }

  /**
   * Same read-modify-write, changing only the mind map data.
   */
  public void saveRecordInfoMind(long id, String text) {
    getRecordInfo(id, new IDataCallback<RecordInfoEntity>() {
      @Override public void onResult(RecordInfoEntity data) {
        data.setMindMapData(text);
        database.recordInfoDao().addRecordInfo(data);
      }
    });
  }

  public void getCallTransInfoListDesc(IDataCallback<List<CallTransInfoEntity>> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        List<CallTransInfoEntity> callTransInfoListDesc =
            database.callTransInfoDao().getCallTransInfoListDesc();
        callback.onResult(callTransInfoListDesc);
      }
    });
  }

  public void getCallTransInfo(long id, IDataCallback<CallTransInfoEntity> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        CallTransInfoEntity callTransInfoList = database.callTransInfoDao().getCallTransInfo(id);
        callback.onResult(callTransInfoList);
      }
    });
  }

  public void addCallTransInfo(CallTransInfoEntity info, IDataCallback<Long> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        long id = database.callTransInfoDao().addCallTransInfo(info);
        callback.onResult(id);
      }
    });
  }

  /**
   * Same id-only delete as the other remove methods, with the same unconditional true result.
   */
  public void removeCallTransInfo(long id, IDataCallback<Boolean> callback) {
    executorService.execute(new Runnable() {
      @Override public void run() {
        CallTransInfoEntity callTransInfoEntity = new CallTransInfoEntity();
        callTransInfoEntity.setId(id);

        database.callTransInfoDao().removeCallTransInfo(callTransInfoEntity);

        callback.onResult(true);
      }
    });
  }

  /**
   * Read-modify-write on a CallTransInfo row: the title is set on the fetched entity and the whole
   * entity is passed back to addCallTransInfo on the executor thread.
   */
  public void saveCallTransInfoName(long id, String name) {
    getCallTransInfo(id, new IDataCallback<CallTransInfoEntity>() {
      @Override public void onResult(CallTransInfoEntity data) {
        data.setTitle(name);
        database.callTransInfoDao().addCallTransInfo(data);
      }
    });
  }

  public void saveCallTransInfoSummary(long id, String text) {
    getCallTransInfo(id, new IDataCallback<CallTransInfoEntity>() {
      @Override public void onResult(CallTransInfoEntity data) {
        data.setSummaryData(text);
        database.callTransInfoDao().addCallTransInfo(data);
      }
    });
  }

  /**
   * Every callback in this class is invoked on the executor thread, so an implementation that
   * updates the UI has to post that work elsewhere.
   */
  public interface IDataCallback<T> {
    void onResult(T data);
  }
}
