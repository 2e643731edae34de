/*
 * Downloads a URL with one shared OkHttpClient on a new thread per call and streams the body into
 * a PNG-named file under the app's files directory. The listener hears onStart, then percentage
 * updates, then onFinish or onFailure. All of these run on that background thread, so UI work must
 * be posted, for example through HandlerUtil.
 */
package com.selviro.ai.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 在后台线程下载网络文件到 files 目录下 dir/name.png
 */
public class DownloadUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void saveNetworkFile(String name, String dir, String url, DownloadListener listener) {
        new Thread(() -> {
            listener.onStart();
            // dir is joined to the files path as plain text, so it needs a leading separator:
            // "/img" gives files/img/name.png. ContextUtil must already hold the app context.
            File file = new File(ContextUtil.getAppContext().getFilesDir() + dir, name + ".png");
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    listener.onFailure();
                    return;
                }
                long total = body.contentLength();
                long read = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        read += n;
                        // Progress is reported only when the length is known: with 20,000 bytes,
                        // after 8,192 bytes it reports 40. read is a long, so read * 100 does not
                        // overflow.
                        if (total > 0) listener.onProgress((int) (read * 100 / total));
                    }
                }
                listener.onFinish(file);
            } catch (Exception e) {
                LogUtil.error("DownloadUtil", "saveNetworkFile " + e.getMessage());
                listener.onFailure();
            }
        }).start();
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(int progress);

        void onFinish(File file);

        void onFailure();
    }
}
