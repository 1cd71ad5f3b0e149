/*
 * App-wide name, channel code and storage paths, read as static fields.
 */
package com.telbetia.JGTool;

import android.os.Environment;

import java.io.File;

/**
 * 基本参数类:所有有关构建app的基本信息将被存放于这个类
 */

public class JGConstant {
    /************************************** 基本信息 ******************************************/
    public static String APP_NAME = "jg";//应用名
    public static String ANDROID_CHANNEL = "2";//2为安卓用户

    /************************************** 缓存信息 ******************************************/
    public static final String STORAGE_HOME_PATH = Environment.getExternalStorageDirectory() + File.separator;
    /**
     * Built once when the class loads, so later assignments to the non-final APP_NAME do not
     * change this path.
     */
    public static final String CACHE_PATH = STORAGE_HOME_PATH + APP_NAME;
}
