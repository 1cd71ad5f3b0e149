/*
 * Asks a remote update endpoint whether a newer build of the installed app exists, then either
 * opens UpdateActivity or tells a shared listener that no update is needed. A static
 * beginVersionUpdate creates an instance. Its beginVersionFromNet fills the address template with
 * an app id and the installed versionCode, then fetches that address on a new thread. The response
 * body goes back through a Message to handler. On the handler's thread it is parsed as JSON into a
 * VersionMode, and its newversion is compared with the installed versionCode. Each failure path,
 * from network errors to malformed JSON, ends in dontUpdate.
 */
package com.solvefen.version.lib.version;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solvefen.version.lib.activity.UpdateActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本控制类
 */
public class VersonControl {
    /**
     * These are Message.what codes passed from the fetch thread to handler, not HTTP status codes.
     */
    private final int HTTP_OK = 1;
    private final int HTTP_ERROR = 2;
    /**
     * Static, so all instances share it and the latest beginVersionUpdate call decides which
     * listener dontUpdate reaches. It stays null if only the one-argument overload has been used.
     */
    private static onDontNeedUpdateListener listener;
    /**
     * Set by the two-argument beginVersionFromNet. It is copied into VersionMode only when the
     * response has a result object, and it stays empty for the no-argument fetch.
     */
    private String mapplicationId = "";


    /**
     * Uses the fixed VersionParams.AppID and leaves listener as it was.
     */
    public static void beginVersionUpdate(Context context) {
        VersonControl versonControl = new VersonControl(context);
        versonControl.beginVersionFromNet();
    }

    public static void beginVersionUpdate(Context context, int appId, String applicationId) {
        VersonControl versonControl = new VersonControl(context);
        versonControl.beginVersionFromNet(appId, applicationId);
        // Installs an empty listener, replacing any listener set by an earlier call.
        listener = new onDontNeedUpdateListener() {
            @Override
            public void onDontNeedUpdate() {
            }
        };

    }

    public static void beginVersionUpdate(Context context, int appId, String applicationId, onDontNeedUpdateListener listeners) {
        // Assigned before the fetch thread starts, so a later dontUpdate on the handler thread
        // sees this listener.
        listener = listeners;
        VersonControl versonControl = new VersonControl(context);
        versonControl.beginVersionFromNet(appId, applicationId);


    }

    public interface onDontNeedUpdateListener {
        public void onDontNeedUpdate();
    }



    /**
     * Builds a throwaway instance only to read versionName. Its handler field is still created, so
     * the Handler constructor runs here too.
     */
    public static String getVName(Context context) {
        VersonControl versonControl = new VersonControl(context);
        return versonControl.getVersionName();
    }

    private Context mcontext;

    public VersonControl(Context context) {
        mcontext = context;
    }

    public void beginVersionFromNet() {
        // With versionCode 10, for example, the query gets app id 19 and version 10. If the
        // package lookup fails, the version sent is -1.
        final String path = String.format(VersionParams.updateAddress(), VersionParams.AppID, getVersionCode() + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                // Runs off the calling thread because Android rejects network I/O on the main
                // thread. Results come back only as handler messages.
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    int code = conn.getResponseCode();
                    // Any status other than 200, and any exception below, is reported as
                    // HTTP_ERROR, so the listener still gets dontUpdate.
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        String ss = readStream(is);
                        Message message = new Message();
                        message.what = HTTP_OK;
                        message.obj = ss;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = HTTP_ERROR;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = HTTP_ERROR;
                    handler.sendMessage(message);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Same fetch as the no-argument version, but the caller's appId fills the first %s and
     * applicationId is kept for VersionMode.
     */
    public void beginVersionFromNet(final int appId, String applicationId) {
        mapplicationId = applicationId;
        final String path = String.format(VersionParams.updateAddress(), appId, getVersionCode() + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        String ss = readStream(is);
                        Message message = new Message();
                        message.what = HTTP_OK;
                        message.obj = ss;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = HTTP_ERROR;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = HTTP_ERROR;
                    handler.sendMessage(message);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Reads 1024-byte chunks until read returns -1, closes the stream, and decodes the whole body
     * as UTF-8. An empty body gives an empty string, which handler treats as no update.
     */
    public String readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        inputStream.close();
        String state = new String(bout.toByteArray(), "utf-8");// 按 utf-8 解码
        return state;
    }

    public void needUpdate(VersionMode versionMode) {
        Intent intent = new Intent(mcontext, UpdateActivity.class);
        // Needed because mcontext may be a non-Activity context, which cannot start an activity
        // outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passing an object through putExtra requires VersionMode to be Serializable or
        // Parcelable.
        intent.putExtra("VersionMode", versionMode);
        mcontext.startActivity(intent);
    }

    public void dontUpdate() {
        if (listener != null) {
            listener.onDontNeedUpdate();
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the VersonControl. That thread must have a Looper, and handleMessage,
     * startActivity included, runs on it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HTTP_OK) {
                String result = msg.obj.toString();
                if (TextUtils.isEmpty(result)) {
                    dontUpdate();
                    return;
                }
                VersionMode versionMode = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw JSONException when key or message is missing,
                    // which leads to dontUpdate.
                    int key = jsonObject.getInt("key");
                    String message = jsonObject.getString("message");
                    versionMode = new VersionMode();
                    versionMode.setKey(key);
                    versionMode.setMessage(message);
                    // Without a result object the url stays null, so the check below turns the
                    // response down.
                    if (jsonObject.has("result")) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        int newversion = object.getInt("newversion");
                        boolean flag = object.getBoolean("isforceupgrade");
                        String desc = object.getString("desc");
                        String url = object.getString("url");
                        versionMode.setNewversion(newversion);
                        versionMode.setIsforceupgrade(flag);
                        versionMode.setDesc(desc);
                        versionMode.setUrl(url);
                        versionMode.setApplicationId(mapplicationId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dontUpdate();
                    return;
                }
                // Starts the update only when key is 1, a url was parsed and the server version is
                // newer. For example, newversion 12 against an installed versionCode of 10 opens
                // UpdateActivity, while 10 against 10 calls dontUpdate.
                if (versionMode != null && versionMode.getKey() == 1 && versionMode.getUrl() != null) {
                    if (isUpdate(versionMode.getNewversion()))
                        needUpdate(versionMode);
                    else
                        dontUpdate();
                } else {
                    dontUpdate();
                }

            } else if (msg.what == HTTP_ERROR) {
                dontUpdate();
            }
        }
    };

    /**
     * Falls back to versionCode 1 when the package lookup fails, so any newVersion above 1 then
     * counts as an update.
     */
    protected boolean isUpdate(int newVersion) {
        int vCode = 1;
        try {
            vCode = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return newVersion > vCode;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public int getVersionCode() {
        // Stays -1 when the package lookup fails, and that value is then sent to the server as the
        // version.
        int v = -1;
        try {
            v = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public String getVersionName() {
        // This default is returned when the package is not found.
        String str = "未知";
        try {
            str = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }
}
