/*
 * Unpacks the HTML zip bundled in the app assets into local storage and decides whether that is
 * needed. The constructor takes the zip name from the first entry of the asset directory and works
 * out the save path. It records savePath plus the zip name in SdkSession as the HTML directory.
 * Callers ask needCopyHtmlZip and, when it returns true, call copyAssetHtml. An unpacked tree
 * counts as complete only when every name its version.txt files list is present.
 */
package com.rentario.local;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rentario.api.WHException;
import com.rentario.utils.FileUtil;
import com.rentario.utils.LogUtil;

import java.io.File;
import java.io.IOException;

public class HtmlHandle {
    private static final String TAG = HtmlHandle.class.getSimpleName();
    private static final String VERSION_FILE = "version.txt";

    private static final String ASSET_DIR = "WHXMSDK" + "/" + "Html";
    private String zipFileName;
    private String savePath;
    /**
     * Result codes of copyAssetHtml, alongside 0 for success.
     */
    public static final int ERROR_NO_SPACE = 1;
    public static final int ERROR_UNZIP = 2;


    private Context context;

    /**
     * getHtmlZipName throws WHException when the asset directory can't be listed or is empty, so
     * construction fails in that case.
     */
    public HtmlHandle(Context context) {

        this.context = context;
        this.savePath = FileUtil.getHtmlSavePath(context);
        this.zipFileName = getHtmlZipName();
        SdkSession.getInstance().saveHtmlDir(savePath + zipFileName + File.separator);
    }

    private String getHtmlZipName() {
        String[] fileName = null;
        try {
            fileName = context.getAssets().list(ASSET_DIR);
            // With an empty listing, fileName[0] throws, and the catch turns that into WHException
            // as well.
            return new File(fileName[0]).getName();
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "getHtmlZipName:" + e.getMessage());
            throw new WHException("assets目录下是否放置WHOPPOSDK/Html下的文件");
        }
    }

    /**
     * @return true:需要copy, false: 不需要copy
     */
    public boolean needCopyHtmlZip() {

        boolean needCopy = true;
        File file = new File(savePath);
        // Only the first entry in the save path is examined. If it has the zip's name, its tree is
        // checked. Any other name is deleted as an old version, and a copy is needed. A missing or
        // empty save path also needs a copy.
        if (file.exists()) {
            String[] dirs = file.list();
            if (dirs != null && dirs.length != 0) {
                String dirName = dirs[0];
                if (dirName.compareTo(zipFileName) == 0) {
                    needCopy = checkDirNeedUpdate(savePath + zipFileName);
                } else {
                    //删除老旧的目录
                    File oldFile = new File(savePath + dirName);
                    FileUtil.deleteFile(oldFile);
                }
            }
        }
        return needCopy;
    }


    /**
     * @param htmlDir html目录
     * @return true:需要更新, false:不需要更新
     */
    public boolean checkDirNeedUpdate(String htmlDir) {

        boolean needUpdate = false;
        File rootDir = new File(htmlDir);
        String[] list = rootDir.list();
        // A missing or empty directory always needs an update, without reading version.txt.
        if (list == null || list.length == 0) {
            return true;
        }
        if (compareVersion(htmlDir)) {
            needUpdate = false;
        } else {
            needUpdate = true;
        }
        return needUpdate;
    }

    /**
     * version.txt holds comma-separated names relative to this directory. A listed directory must
     * pass the same check through its own version.txt; a listed file must exist and be non-empty.
     * With no version.txt, or an empty one, the result is false.
     */
    private boolean compareVersion(String rootDirPath) {
        boolean fileExist = false;
        File versionFile = new File(rootDirPath, VERSION_FILE);
        if (versionFile.exists()) {
            fileExist = true;
            String[] pathList = readVersion(versionFile.getAbsolutePath());
            if (pathList == null) {
                return false;
            }
            // Names are not trimmed, so version.txt must list them without spaces. For example,
            // the content a,css checks that file a is non-empty and checks directory css through
            // css/version.txt.
            for (String path : pathList) {
                File file = new File(rootDirPath, path);
                if (file.isDirectory()) {
                    if (!compareVersion(file.getAbsolutePath())) {
                        fileExist = false;
                        break;
                    }
                } else {
                    if (!file.exists() || file.length() == 0) {
                        fileExist = false;
                        break;
                    }
                }
            }
        }
        return fileExist;
    }


    private String[] readVersion(String path) {
        String content = FileUtil.readTxtFile(path);
        if (!TextUtils.isEmpty(content)) {
            // For example, the content "," splits into an empty array and gives null, the same
            // result as empty content.
            String[] split = content.split(",");
            if (split != null && split.length > 0) {
                return split;
            }
        }
        return null;
    }

    /**
     * copy zip文件
     * 0:copy success
     * 1:copy faile because no disk space
     * 2:copy faile for any other reason
     */
    public int copyAssetHtml() {
        // Only an IOException whose message contains "ENOSPC" gives ERROR_NO_SPACE; any other one
        // gives ERROR_UNZIP.
        try {
            LogUtil.debugLog(TAG, "copyAssetHtml unZip");
            FileUtil.unZip(context, ASSET_DIR + File.separator + zipFileName, savePath);
            LogUtil.debugLog(TAG, "copyAssetHtml unZip end");
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "copyAssetHtml:" + e.getMessage());
            Log.e("ch","chcopyHtml "+e.getMessage());
            if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("ENOSPC")) {
                return ERROR_NO_SPACE;
            }
            return ERROR_UNZIP;
        }
        // Exceptions other than IOException are not caught here and reach the caller.
        return 0;
    }
}
