/*
 * Logs through android.util.Log under a combined tag and, while isOutputToFile is set, also
 * appends each timestamped line to a daily text file in the app's external files log directory.
 * The file path is built from the cached log directory plus a date prefix and is created on the
 * calling thread. The write itself runs on one background thread, so lines land in call order.
 * getLogFiles lists the files whose names fit the daily pattern.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtil {

    /**
     * Prepended to every tag and used as the file-name suffix, so changing it with setLogTag
     * starts a different file for the same day.
     */
    private static String APP_TAG = "FeatureAILog";
    /**
     * One thread, so file appends run one at a time in the order they were submitted.
     */
    private final static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void setLogTag(String appTag) {
        APP_TAG = appTag;
    }

    public static void debug(String tag, String msg) {
        final String fullTag = APP_TAG + " " + tag;
        Log.d(fullTag, msg);
        if (isOutputToFile) {
            // Each file line is the time, the full tag and the message; info and error build it
            // the same way.
            String timeStr = DateUtil.convertAbsoluteTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
            print2File(timeStr + " " + fullTag + ": " + msg);
        }
    }

    public static void info(String tag, String msg) {
        final String fullTag = APP_TAG + " " + tag;
        Log.i(fullTag, msg);
        if (isOutputToFile) {
            String timeStr = DateUtil.convertAbsoluteTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
            print2File(timeStr + " " + fullTag + ": " + msg);
        }
    }

    public static void error(String tag, String msg) {
        final String fullTag = APP_TAG + " " + tag;
        Log.e(fullTag, msg);
        if (isOutputToFile) {
            String timeStr = DateUtil.convertAbsoluteTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
            print2File(timeStr + " " + fullTag + ": " + msg);
        }
    }
    

    /**
     * Private and never reassigned, so every debug, info and error call also writes to the file.
     */
    private static boolean isOutputToFile = true;

    private final static String mFilePrefix = "YS_APP";

    private final static String mFileExtension = ".txt";

    private static SimpleDateFormat simpleDateFormat;

    private static String logDirPath;

    public static String getLogDir() {
        // Builds and caches the path on first use; without an app context it returns the cached
        // value unchanged, so callers must handle a null or empty result, as getLogFiles does.
        if (StringUtil.isNullOrEmpty(LogUtil.logDirPath)) {
            final Context ctx = ContextUtil.getAppContext();
            if (null == ctx) {
                return LogUtil.logDirPath;
            }
            // Ends with a separator, so file names can be appended directly.
            LogUtil.logDirPath = ctx.getExternalFilesDir(null) + File.separator + "log" + File.separator;

        }
        return LogUtil.logDirPath;
    }


    /**
     * 获取log文件列表
     *
     * @return 文件列表
     */
    public static List<File> getLogFiles() {
        File[] files;
        String logDirPath = getLogDir();
        if (StringUtil.isNullOrEmpty(logDirPath)) {
            return new ArrayList<>();
        }
        File logDir = new File(logDirPath);
        if (!logDir.exists()) {
            return new ArrayList<>();
        }
        files = logDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return isMatchLogFileName(name);
            }
        });
        List<File> result = new ArrayList<>();
        Collections.addAll(result, files);
        return result;
    }

    /**
     * 获取当前日志文件的前缀
     *
     * @return 日志文件路径前缀
     */
    public static String getCurrentLogFilePrefix() {
        return getCurrentLogFilePrefix(new Date());
    }

    /**
     * 获取指定日志文件的前缀
     *
     * @param date 时间
     * @return 日志文件路径前缀
     */
    public static String getCurrentLogFilePrefix(Date date) {
        String date_str;
        synchronized (LogUtil.class) {
            // The pattern starts with yyyy_MM_dd, so the first ten characters keep only the date.
            date_str = getSdf().format(date).substring(0, 10);
        }
        // The prefix YS_APP_<date>_ ends with an underscore so getCurrentLogFilePath can append
        // APP_TAG and .txt.
        String fileName = mFilePrefix + "_" + date_str + "_";
        return getLogDir() + fileName;
    }

    /**
     * 获取当前log文件路径
     *
     * @param date 文件的日期
     * @return log文件路径
     */
    private static String getCurrentLogFilePath(Date date) {
        // Gives one file per day and tag: <log dir>YS_APP_<date>_<APP_TAG>.txt.
        return getCurrentLogFilePrefix(date) + APP_TAG + mFileExtension;
    }

    private static synchronized SimpleDateFormat getSdf() {
        // Lazy; SimpleDateFormat is not thread-safe, so callers format while holding the
        // LogUtil class lock.
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss.SSS ", Locale.getDefault());
        }
        return simpleDateFormat;
    }

    private static boolean isMatchLogFileName(String fileName) {
        // Accepts any name that starts with YS_APP_, a four-two-two digit date and an underscore,
        // whatever tag follows.
        return fileName.matches("^" + mFilePrefix + "_[0-9]{4}_[0-9]{2}_[0-9]{2}_.*$");
    }


    private static void print2File(String msg) {
        String file = getCurrentLogFilePath(new Date());
        // The file is created synchronously before the write is queued; if creation fails the line
        // is dropped and only Logcat records it.
        if (!createOrExistsFile(file)) {
            Log.e("LogUtil", "create " + file + " failed!");
            return;
        }
        EXECUTOR.execute(() -> {
            // file and msg are fixed now, so the line goes to the file for the day it was logged
            // even if the write runs later.
            input2File(file, msg + "\n");
        });
    }


    private static boolean createOrExistsFile(final String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // An existing path counts as success only when it is a regular file, not a directory.
            return file.isFile();
        }
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                Log.e("LogUtil", "createOrExistsFile: mkdirs failed for " + parentFile.getAbsolutePath());
                return false;
            }
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            Log.e("LogUtil", "createOrExistsFile: " + e.getMessage());
            return false;
        }
    }

    private static void input2File(String file, String msg) {
        FileOutputStream pw = null;
        try {
            // Opens in append mode and closes per line; getBytes uses the platform default
            // charset.
            pw = new FileOutputStream(file, true);
            pw.write(msg.getBytes());
            pw.flush();
        } catch (IOException e) {
            Log.e("LogUtil", "write log to file failed: " + e.getMessage());
        } finally {
            if (pw != null) {
                try {
                    pw.close();
                } catch (IOException e) {
                    Log.e("LogUtil", "close file output stream failed: " + e.getMessage());
                }
            }
        }
    }
}
