/*
 * Deletes files by path, writes bytes to a PNG-named file under the app's files directory, and
 * copies a content Uri into a directory under a name taken from the provider. I/O failures are
 * logged through LogUtil and returned as false or null instead of being thrown.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        // Returns false for a null path, a missing file or a failed delete; a directory is deleted
        // only when it is empty.
        return file.exists() && file.delete();
    }

    /**
     * 保存到 files 目录下 dir/name.png,返回路径,失败返回 null
     */
    public static String saveBytesToFile(byte[] bytes, String name, String dir, Context context) {
        // dir is appended to the files path as text, so "/avatar" yields files/avatar/name.png; an
        // existing file is overwritten.
        File file = new File(context.getFilesDir() + dir, name + ".png");
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.error("FileUtil", "saveBytesToFile " + e.getMessage());
            return null;
        }
    }

    /**
     * 把 uri 的内容复制到 dirPath 下(沿用原文件名),失败返回 null
     */
    public static File saveUriToPath(Context context, Uri uri, String dirPath) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
            // Only the last path element of the display name is kept, so "a/b.mp3" becomes
            // "b.mp3"; empty, "." and ".." names are discarded next.
            if (name != null) name = new File(name).getName();
            if (name != null && (name.isEmpty() || name.equals(".") || name.equals(".."))) name = null;
        } catch (Exception ignored) {
        }
        // Without a usable display name, the Uri's last segment is used, or else "audio_" followed
        // by the current time in milliseconds.
        if (name == null) name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "audio_" + System.currentTimeMillis();
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, name);
        // Both streams close through try-with-resources; a Uri that cannot be opened throws
        // FileNotFoundException, which the IOException branch turns into null.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return file;
        } catch (IOException e) {
            LogUtil.error("FileUtil", "saveUriToPath " + e.getMessage());
            return null;
        }
    }
}
