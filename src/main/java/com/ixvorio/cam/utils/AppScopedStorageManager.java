/*
 * Builds directories inside the app-specific external files area and creates them on demand.
 */
package com.ixvorio.cam.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixvorio.cam.consts.AppConst;

import java.io.File;

/**
 * 分区存储文件管理
 */
public class AppScopedStorageManager {

    private static final String TAG = "AppScopedStorageManager";
    public static final String DIRECTORY_DATA = AppConst.APP_NAME;

    /**
     * 外部分区存储根目录
     * @param context 上下文
     */
    public static File getExternalStorageDir(Context context,String fileDir) {
        File fileCacheDir = new File(context.getExternalFilesDir(fileDir), "");
        // The result of mkdirs is not checked, so the returned File may name a directory that
        // could not be created.
        fileCacheDir.mkdirs();
        return fileCacheDir;
    }

    /**
     * 外部分区存储下某目录
     * @param context 上下文
     */
    public static File getExternalStorageDir(Context context, String fileDir, String subFileDir){
        // A null or empty fileDir falls back to DIRECTORY_DATA. For example, (context, "", "logs")
        // gives a logs folder under the AppConst.APP_NAME directory.
        if(TextUtils.isEmpty(fileDir)){
            fileDir = DIRECTORY_DATA;
        }
        File fileCacheDir =new File(context.getExternalFilesDir(fileDir), subFileDir);
        fileCacheDir.mkdirs();
        return fileCacheDir;
    }


}
