/*
 * Reads files bundled in the app's assets. getJson returns a text asset as one string. getFile
 * copies an asset into the app's private files storage and returns a File that points at the copy.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetUtil {

    /**
     * 获取 assets 中的文件内容
     *
     * @param filePath,文件名称
     * @return json字符串
     */
    public static String getJson(String filePath, Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(filePath)));
            String line;
            // readLine strips line terminators and none are added back, so a multi-line asset
            // comes back joined into one line; on an IOException the text read so far, possibly
            // empty, is returned.
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * 将 assets 中的文件复制到应用私有目录并返回该文件
     */
    public static File getFile(Context context, String filename) {
        final File file = new File(ContextUtil.getAppContext().getFilesDir(), filename);

        final int MAX_BUFFER_SIZE = 1024;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(filename);
            out = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);

            int bytesRead = 0;
            byte[] buffer = new byte[MAX_BUFFER_SIZE];
            // Copies in 1024-byte chunks and writes only the bytes actually read, so the last,
            // shorter chunk adds no padding.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The File is returned even when opening or copying failed, so it may point to a missing
        // or partly written file.
        return file;
    }
}
