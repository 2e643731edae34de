/*
 * Downloads an image over HTTP and publishes it to the device gallery.
 * downloadImageAndAddToGallery starts a DownloadFileTask. Its background step streams the response
 * body into a timestamped file under the app's external Pictures directory and wraps the outcome
 * in a DownloadResult. Back on the UI thread, onPostExecute passes a complete file to
 * addImageToGallery, then reports to the listener. addImageToGallery copies the file into
 * MediaStore, or into the public Pictures directory when no MediaStore entry can be created, and
 * it can also be called on its own with any local image file.
 */
package com.selviro.ai.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GalleryUtil {

    /**
     * Chunk size in bytes for every copy loop here: the network download and both gallery copies.
     */
    private static final int BUFFER_SIZE = 4096;

    public interface OnDownloadResultListener {

        /**
         * success is true only when the HTTP call succeeded and the whole body was written.
         * localFile is null when the failure came before the file was created, and a partly
         * written file when it came during the copy.
         */
        void onDownloadFinished(boolean success, File localFile);
    }
    public static final String TAG = "DownloadAndAddToGallery";

    /**
     * 启动图片下载流程。
     *
     * @param context  上下文
     * @param imgUrl   图片 URL
     * @param listener 下载结果监听器
     */
    public static void downloadImageAndAddToGallery(Context context, String imgUrl, OnDownloadResultListener listener) {
        // Returns at once; the listener fires later from onPostExecute on the UI thread.
        new DownloadFileTask(context, imgUrl, listener).execute();
    }

    /**
     * 内部类：异步任务，负责从 URL 下载文件到应用的私有目录。
     */
    private static class DownloadFileTask extends AsyncTask<Void, Void, DownloadResult> {

        /**
         * Static, so every task shares one client and its connection pool instead of building one
         * per download.
         */
        private static final OkHttpClient CLIENT = new OkHttpClient(); // 复用 OkHttpClient 实例
        private final Context mContext;
        private final String mUrl;
        private final OnDownloadResultListener mListener;

        DownloadFileTask(Context context, String url, OnDownloadResultListener listener) {
            mContext = context;
            mUrl = url;
            mListener = listener;
        }

        @Override
        protected DownloadResult doInBackground(Void... voids) {
            File downloadedFile = null;
            FileOutputStream fos = null;
            InputStream is = null;
            Response response = null;
            boolean completed = false;

            try {
                Request request = new Request.Builder().url(mUrl).build();
                response = CLIENT.newCall(request).execute();

                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                is = response.body().byteStream();

                // 目标文件保存在应用的专用外部存储目录 (通常在 /sdcard/Android/data/your.package/files/Pictures/)
                // 这不需要运行时权限
                File publicDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // Names follow image_<milliseconds>.jpg, and the extension is .jpg whatever format
                // the server returns.
                downloadedFile = new File(publicDir, "image_" + System.currentTimeMillis() + ".jpg");

                fos = new FileOutputStream(downloadedFile);

                byte[] buffer = new byte[BUFFER_SIZE];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                // Reached only after the read loop hits end of stream, so a failed or cut-off copy
                // leaves completed false.
                completed = true;

            } catch (IOException e) {
                LogUtil.error("DownloadImage", "Error: " + e.getMessage());
            } finally {
                // Closes the file first, then the body stream, then the response; an IOException
                // from one close skips the closes after it and is only logged.
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                    if (response != null) response.close();
                } catch (IOException e) {
                    LogUtil.error("DownloadImage", "Error closing streams" + e.getMessage());
                }
            }

            // 结果以 HTTP 响应是否成功且内容完整写入为准
            return new DownloadResult(downloadedFile, completed && response != null && response.isSuccessful());
        }

        @Override
        protected void onPostExecute(DownloadResult result) {
            // Publishes only a complete file that still exists; a failed download stays in the
            // private directory and is not added.
            if (result.isSuccess && result.file != null && result.file.exists()) {
                // 下载成功，现在调用函数 2 将它加入到公共相册
                addImageToGallery(mContext, result.file);
            }

            // 将最终结果通知外部监听器
            if (mListener != null) {
                // Called whether or not the download succeeded, so the listener must check success
                // before using the file.
                mListener.onDownloadFinished(result.isSuccess, result.file);
            }
        }
    }

    // --- 函数 2: 添加到公共相册 ---

    /**
     * 将本地文件添加到系统相册，使其可通过系统相册 App 查看。
     * <p>
     * 优先写入 MediaStore；获取 URI 失败时复制到公共图片目录。
     * Android 10 (API 29) 以下额外发送媒体扫描广播。
     *
     * @param context   上下文
     * @param photoFile 要添加的本地图片文件 (例如来自 downloadImageAndAddToGallery 的结果)
     */
    public static void addImageToGallery(Context context, File photoFile) {
        // Metadata for the new MediaStore row: the display name reuses the local file name and the
        // MIME type is always image/jpeg.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and above the entry goes under Pictures/<package name>; below that no
            // RELATIVE_PATH is set.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + context.getPackageName());
        }

        // A null URI sends the code to the direct-file fallback below instead of MediaStore.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            // 将本地文件内容复制到 MediaStore 管理的新文件
            try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {

                // openOutputStream can return null; then no bytes are copied and nothing is
                // logged.
                if (os != null) {
                    FileInputStream fis = new FileInputStream(photoFile);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int length;
                    while ((length = fis.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                    fis.close();
                }

            } catch (IOException e) {
                LogUtil.error(TAG, "Error copying file to MediaStore" + e.getMessage());
            }

        } else {
            LogUtil.error(TAG, "Failed to get content resolver URI");
            // Writes a new image_<milliseconds>.jpg straight into the shared public Pictures
            // directory, apart from MediaStore.
            File saveFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String storageDir = saveFile.toString();
            File imageFile = new File(storageDir, "image_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(imageFile)) {
                FileInputStream fis = new FileInputStream(photoFile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int length;
                while ((length = fis.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                fis.close();

            } catch (IOException e) {
                LogUtil.error(TAG, "Error copying file to MediaStore" + e.getMessage());
            }
        }

        // Android 10 (API 29) 以下：需要扫描媒体库，通知系统相册 App 刷新
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10 the scan request carries the URI from the insert above, which is
            // null when the fallback path ran.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        }

    }

    // --- 辅助类 ---

    /**
     * 辅助类，用于封装下载结果
     */
    private static class DownloadResult {

        /**
         * The downloaded file, or null if the task failed before creating it.
         */
        final File file;
        final boolean isSuccess;

        DownloadResult(File file, boolean isSuccess) {
            this.file = file;
            this.isSuccess = isSuccess;
        }
    }

}
