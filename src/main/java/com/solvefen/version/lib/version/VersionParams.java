/*
 * Holds the constants for the app update check: the server address template and how it can be
 * overridden at runtime, the fixed app id, and the broadcast names used to report APK download
 * progress and errors.
 */
package com.solvefen.version.lib.version;

public class VersionParams {
    /**
     * A String.format template with two %s slots: VersonControl fills in the app id and then the
     * installed versionCode.
     */
    public static final String AppUpdateAddress = "http://update.example:9999/version/version.do?appId=%s&version=%s";

    /** The update address in use: the system property telbetia.update.address, else AppUpdateAddress. */
    public static String updateAddress() {
        return System.getProperty("telbetia.update.address", AppUpdateAddress);
    }
    public static final String AppID = "19";
    public static String APP_NAME = "JG";  // 应用名称

    public static final String INTENT_APK_DOWNLOAD = "progress";     // 广播参数名
    public static final String BROADCAST_ACTION_APK_DOWNLOAD = "com.solvefen.version.lib.downloadapk.SENDBROADCAST"; //系统广播Action
    public static final String BROADCAST_ACTION_APK_ERROR = "com.solvefen.version.lib.downloadapk.exception.SENDBROADCAST"; //系统广播Action


}
