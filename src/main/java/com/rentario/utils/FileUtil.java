package com.rentario.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files the SDK keeps: the unpacked HTML bundle and the device number file.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();
    private static final String HTML_DIR = "whhtml";
    private static final String DEVICE_FILE = "wh_device_";

    /**
     * Ends with a separator, so a name can be appended directly.
     */
    public static String getHtmlSavePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + HTML_DIR + File.separator;
    }

    /**
     * Deletes a file, or a directory with everything under it.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * The file's lines joined without line breaks; null when it can't be read.
     */
    public static String readTxtFile(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line.trim());
            }
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "readTxtFile:" + e.getMessage());
            return null;
        }
        return sb.toString();
    }

    /**
     * Unpacks a zip from assets into destDir, keeping its folders.
     */
    public static void unZip(Context context, String assetPath, String destDir) throws IOException {
        File dest = new File(destDir);
        try (ZipInputStream zis = new ZipInputStream(context.getAssets().open(assetPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(zis, os);
                    }
                }
            }
        }
    }

    /**
     * Reads this game's saved device number and hands it to DeviceUtil.getDeviceNo; null when none
     * was saved.
     */
    public static String readDeviceFile(Context context, int gameId) {
        File file = new File(context.getFilesDir(), DEVICE_FILE + gameId);
        String deviceNo = file.exists() ? readTxtFile(file.getAbsolutePath()) : null;
        if (!TextUtils.isEmpty(deviceNo)) {
            SpUtil.putString(context, DeviceUtil.KEY_DEVICE_NO, deviceNo);
        }
        return deviceNo;
    }

    public static void saveDeviceFilePath(Context context, String deviceNo, int gameId) {
        try (OutputStream os = new FileOutputStream(new File(context.getFilesDir(), DEVICE_FILE + gameId))) {
            os.write(deviceNo.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "saveDeviceFilePath:" + e.getMessage());
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) {
            os.write(buf, 0, n);
        }
    }
}
