/*
 * Reads a whole file into memory and returns it as a single-line Base64 string, or null when the
 * file cannot be opened or read.
 */
package com.calrevo.hk.srbp.util;

import android.util.Base64;
import android.util.Log;

import com.calrevo.hk.srbp.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 读取图片文件，返回其 Base64 字符串（NO_WRAP）；读取失败返回 null
     */
    public static String getImageStr(String imgFile) {
        try (InputStream in = new FileInputStream(imgFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1, but the whole file still ends up in
            // memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // NO_WRAP leaves out line breaks, and every 3 bytes become 4 characters: a 3,000-byte
            // file gives 4,000 characters and an empty file gives "".
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(AppConfig.LOG_TAG, "### getImageStr fail:" + imgFile, e);
            return null;
        }
    }
}
