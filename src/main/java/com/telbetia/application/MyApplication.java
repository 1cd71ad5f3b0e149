/*
 * Bootstraps the app process: onCreate sets the singleton, then starts the push, analytics,
 * sharing, chat and upgrade SDKs, while attachBaseContext installs MultiDex before any of that
 * runs. A lifecycle callback counts started activities, so the static flag isNotFront tracks
 * whether any screen is visible. Each return to the foreground with a stored user ID makes a
 * server call that either logs back into chat or clears the session after a token error. Incoming
 * push messages trigger an unread-count request that updates a notification bubble, and
 * notification clicks are routed by their extras to detail screens.
 */
package com.telbetia.application;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.dialog.TokenInvalidDialog;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.model.DifferentTypeVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.UpgradeActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.LoginActivity;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.user.activity.QiuZuDetailActivity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.user.activity.SplashActivity;
import com.telbetia.user.activity.SystemMessageActivity;
import com.telbetia.user.activity.SystemPushActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.telbetia.utils.DifferentNotifications;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyApplication extends Application {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means no screen
     * of the app is visible.
     */
    public int count = 0;
    public boolean showSplash = true;

    public static int mAskType = 0;

    public static String mAskEngineerID = "";

    public static String mAskEngineerHeadIMG = "";

    public static String mAskEngineerName = "";

    public static int isAskAgain = 0;

    //友盟推送TOKEN
    public static String UmengToken;

    public static IWXAPI mWxApi;

    public static UMShareAPI ShareAPI;

    public static boolean onePixelStart = false;

    /**
     * Set true when count drops to zero and false again when the first activity starts, so other
     * code can tell whether the app is in the background.
     */
    public static boolean isNotFront = false;

    /**
     * Assigned at the start of onCreate and null until then, so getInstance and getDeviceId_2 must
     * not run earlier.
     */
    public static MyApplication mInstance;

    /**
     * 应用程序上下文
     */
    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * 存放所有的aty，目的是完全退出应用程序
     */
    private List<Activity> mList = new LinkedList<>();

    /**
     * 添加aty到mList容器
     */
    public void addActivity(Activity activity) {
        // The contains check keeps each activity at most once, so repeated calls from the same
        // screen add no duplicates.
        if (!mList.contains(activity)) {
            mList.add(activity);
        }
    }

    /**
     * 在mList移除aty
     */
    public void removeActivity(Activity activity) {
        // Removing an activity that was never added does nothing; finished screens should be
        // removed here so removeALLActivity does not finish them again.
        if (mList.contains(activity)) {
            mList.remove(activity);
        }
    }

    /**
     * 完全退出应用程序
     */
    public void removeALLActivity() {
        // Finishes every registered activity in insertion order; the list is not emptied here, and
        // entries leave only through removeActivity.
        for (Activity activity : mList) {
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so getInstance and getDeviceId_2 return this object for the rest of onCreate
        // and afterwards.
        mInstance = this;

        //初始化极光推送
        JPushInterface.setDebugMode(true);
        // The push SDK starts before the others; the Umeng share, analytics and push setup below
        // all run after UMConfigure.init in this method.
        JPushInterface.init(this);
        //初始化okGo
        OkGo.getInstance().init(this);
        //初始化友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "UM", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        ShareAPI = UMShareAPI.get(this);


        //设置统计场景来集成SDK
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // setUmeng registers the device and installs the message handler and click router;
        // setUmengShare only sets the WeChat and QQ platform keys.
        setUmeng();     //设置推送
        setUmengShare(); //设置分享

        //初始化环信
        BiuEaseHelper.getInstance().init(mInstance);
        // Registered here so every activity started after onCreate feeds the foreground counter
        // and the login check in SwitchBackgroundCallbacks.
        registerActivityLifecycleCallbacks(new SwitchBackgroundCallbacks());

        //bugly更新
        //开启自动初始化开关
        Beta.autoInit = true;
        // 关闭自动检查更新
        Beta.autoCheckUpgrade = false;
        Beta.initDelay = 1 * 60 * 1000;
        Beta.smallIconId = R.mipmap.logo;
        Beta.smallIconId = R.mipmap.logo;
        // Assigned after the one-minute value above, so Bugly waits 30 seconds (30 × 1000 ms)
        // after start-up before initialising.
        Beta.initDelay = 30 * 1000;
        Beta.defaultBannerId = R.mipmap.default_banner;
        // Downloaded upgrade packages go to the shared public Downloads directory rather than
        // app-private storage.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        // 收到升级策略时打开升级页面
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                // A null strategy means no upgrade is on offer, so nothing opens; otherwise
                // UpgradeActivity is shown, which needs FLAG_ACTIVITY_NEW_TASK because it starts
                // from the application context.
                if (strategy != null) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UpgradeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };
        // Runs last so the Beta fields and upgradeListener set above are in place when Bugly
        // starts; the third argument turns on debug mode.
        Bugly.init(getApplicationContext(), APP_ID, true);

    }

    private void setUmengShare() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void setUmeng() {
        //注册推送
        mPushAgent = PushAgent.getInstance(this);
        // Registration is asynchronous: UmengToken stays null until onSuccess delivers the device
        // token.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                UmengToken = deviceToken;
                Log.i("UmengToken", UmengToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i("UmengToken", UmengToken + "s=" + s + "   s1=" + s1);
            }
        });
        mPushAgent.onAppStart();
        //消息接收监听器（可选）
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            //处理推送消息
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // Each received notification first starts a fresh unread-count request, then falls
                // through to the SDK's default display handling.
                notReadMessageNum();
                super.dealWithNotificationMessage(context, uMessage);
            }

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                HashMap<String, String> map = (HashMap<String, String>) uMessage.extra;
                // Returns the SDK's default notification; the extra map read above does not change
                // it.
                return super.getNotification(context, uMessage);
            }


        };
        mPushAgent.setMessageHandler(messageHandler);

        //设置通知免打扰时长
        mPushAgent.setMuteDurationSeconds(10);
        //可以设置通知同时出现只显示一条
        mPushAgent.setDisplayNotificationNumber(1);
        //设置通知铃声
        mPushAgent.setNotificationPlaySound(0);
        //设置通知呼吸灯
        mPushAgent.setNotificationPlayLights(0);
        //设置通知震动
        mPushAgent.setNotificationPlayVibrate(0);

        //通知点击处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //自定义消息点击事件
                Log.i("hx", "进入了处理");
                // Without extras there is nothing to route on, so the click does nothing.
                if (msg.extra != null) {
                    Log.i("hx", msg.extra.toString());
                    HashMap<String, String> hashMap = (HashMap<String, String>) msg.extra;
                    Log.i("hx", hashMap.toString());
                    //所属类型
                    String refType = hashMap.get("ref_type");
                    String ref_id = hashMap.get("ref_id");
                    String huanxinId = hashMap.get("huanxin_id");
                    String clickCity = hashMap.get("cid");
                    String userId = hashMap.get("user_id");
                    String userName = hashMap.get("username");
                    String userImg = hashMap.get("user_pic");
                    // type selects two shortcuts before ref_type is looked at: 2 always opens
                    // MainActivity, and 7 opens MainActivity only when ref_id is empty.
                    int type = Integer.parseInt(hashMap.get("type"));
                    if (type == 2) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                    if (type == 7 && Util.isEmpty(ref_id)) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                    // Stays -1 when ref_type matches none of "0" to "6", and then the second
                    // switch opens nothing. For example, extras with type "3", ref_type "1" and
                    // ref_id "42" give numtype 1 and open RentDetailActivity with id "42".
                    int numtype = -1;
                    //ref_type 0二手机  1租机  2求租  3问答  4聊天  5系统推送  6系统消息
                    switch (refType) {
                        case "0":
                            numtype = 0;
                            break;
                        case "1":
                            numtype = 1;
                            break;
                        case "2":
                            numtype = 2;
                            break;
                        case "3":
                            numtype = 3;
                            break;
                        case "4":
                            numtype = 4;
                            break;
                        case "5":
                            numtype = 5;
                            break;
                        case "6":
                            numtype = 6;
                            break;
                    }
                    switch (numtype) {
                        case 0:
                            //用户点开二手机
                            Intent intent4 = new Intent(getApplicationContext(), UsedMachineDetailActivity.class);
                            // Every route adds FLAG_ACTIVITY_NEW_TASK because startActivity is
                            // called on the application, not on an activity.
                            intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent4.putExtra("id", ref_id);
                            startActivity(intent4);
                            break;
                        case 1:
                            //用户点开租机
                            Intent intent2 = new Intent(getApplicationContext(), RentDetailActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.putExtra("id", ref_id);
                            startActivity(intent2);
                            break;
                        case 2:
                            //用户点开求租
                            Intent intent5 = new Intent(getApplicationContext(), QiuZuDetailActivity.class);
                            intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent5.putExtra("id", ref_id);
                            startActivity(intent5);
                            break;
                        case 3:
                            //用户点开问答
                            Intent intent1 = new Intent(getApplicationContext(), FreeAskAnswerDetailActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("id", ref_id);
                            startActivity(intent1);
                            break;
                        case 4:
                            //单聊
                            //角色判断ID
                            if (PreferencesUtil.getBoolean(getApplicationContext(), PreferencesUtil.KEY_IS_ENGINEER)) {
                                BiuEaseHelper.getInstance().beginNewSingleChat(getApplicationContext(), "", huanxinId, userName, userImg, ref_id, 2, clickCity, 0);
                            } else {
                                BiuEaseHelper.getInstance().beginNewSingleChat(getApplicationContext(), "", huanxinId, userName, userImg, ref_id, 0, clickCity, 0);
                            }
                            break;
                        case 5:
                            //系统推送
                            Intent intent6 = new Intent(getApplicationContext(), SystemPushActivity.class);
                            intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // System pushes always pass type 1, unlike the system-message route,
                            // which forwards the push's own type.
                            intent6.putExtra("type", 1);
                            intent6.putExtra("id", ref_id);
                            startActivity(intent6);
                            break;
                        case 6:
                            //系统消息
                            Intent intent3 = new Intent(getApplicationContext(), SystemMessageActivity.class);
                            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Forwards the parsed push type, so the message screen gets the same
                            // value that went past the shortcuts above.
                            intent3.putExtra("type", type);
                            intent3.putExtra("id", ref_id);
                            startActivity(intent3);
                            break;
                    }
                }
            }

        };

        //使用自定义的NotificationHandler处理通知点击
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * Passed to Bugly.init as the application identifier.
     */
    public static final String APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * Assigned in setUmeng during onCreate; null before that.
     */
    public static PushAgent mPushAgent;

    public static String getDeviceId_2() {
        // Reads the device ID through the singleton, so it needs onCreate to have set mInstance.
        return Utils.getDeviceId(mInstance);
    }

    private void registToWX() {
        //注册APPID
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files are available
        // when the SDKs initialise.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    /**
     * 监听Activity显示和隐藏
     */
    private class SwitchBackgroundCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(final Activity activity) {
            // The session check runs only when count leaves zero, that is at launch and on each
            // return from the background. count is incremented afterwards, so later starts skip
            // it.
            if (count == 0) {
                isNotFront = false;
                Log.v("danxx", ">>>>>>>>>>>>>>>>>>>App切到前台");

                //检查用户是否登录失效

                if (!Util.isEmpty(PreferencesUtil.getString(activity, PreferencesUtil.USER_ID))) {
                    // The unread-message call also serves as a login probe: any successful HTTP
                    // response logs back into chat, and a failure is sorted by ExceptionHandle.
                    Apiservice apiservice = ApiUtil.getInstance().create();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userid", PreferencesUtil.getString(activity, PreferencesUtil.USER_ID));
                    apiservice.getNotReadMsg(map).enqueue(new Callback<ApiResponseBody>() {
                        @Override
                        public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                            if (response.isSuccessful()) {
                                //重新登陆环信
                                BiuEaseHelper.loginIn();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                            ApiException apiException = ExceptionHandle.handleException(t);
                            // On a token error the stored user and chat IDs are cleared and chat
                            // is logged out, so userIdIsEmpty reports logged-out from then on.
                            if (apiException.isTokenInvalid()) {
                                PreferencesUtil.putString(activity, PreferencesUtil.USER_ID, "");
                                PreferencesUtil.putString(activity, PreferencesUtil.KEY_HX_ID, "");
                                BiuEaseHelper.loginOut();
                                // Splash and login screens get no prompt; every other screen is
                                // sent towards LoginActivity.
                                if (activity instanceof SplashActivity || activity instanceof LoginActivity) {
                                } else {
                                    TokenInvalidDialog dialog = new TokenInvalidDialog(null, new TokenInvalidDialog.onResultCallBack() {
                                        @Override
                                        public void onSure() {
                                            Intent intent = new Intent(activity, LoginActivity.class);
                                            intent.putExtra("reload", 1);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    });
                                    // The dialog needs a support FragmentManager, so only a
                                    // FragmentActivity can host it. Other activities get a toast
                                    // and an immediate jump to LoginActivity, without the reload
                                    // extra that the dialog's confirm path adds.
                                    if (activity instanceof FragmentActivity) {
                                        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "TokenInvalidDialog");
                                    } else {
                                        Toast.makeText(activity, "登录失效", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            } else if (apiException.isNetConnected()) {
                            }
                        }

                    });
                }
            }

            count++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Each stop pairs with an earlier start, so count returning to zero means every screen
            // is hidden and marks the app as in the background.
            count--;
            if (count == 0) {
                isNotFront = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    }

    //判断用户是否登录
    public static boolean userIdIsEmpty(Context context) {
        // An empty stored USER_ID counts as logged out; the token-error path above writes exactly
        // that empty value.
        return Util.isEmpty(PreferencesUtil.getString(context, PreferencesUtil.USER_ID));
    }

    private void notReadMessageNum() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // Requests page 1 for the stored user; the server's result supplies the unread total used
        // below.
        map.put("userId", PreferencesUtil.getString(this, PreferencesUtil.USER_ID));
        map.put("page", 1);
        apiservice.notReadMessageNum(map).enqueue(new Callback<ApiResponseBody<DifferentTypeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DifferentTypeVO>> call, Response<ApiResponseBody<DifferentTypeVO>> response) {
                if(response.isSuccessful()){
                    DifferentTypeVO differentTypeVO =  response.body().getResult();
                    if(differentTypeVO!=null){
                        // A bare notification with the auto-cancel and show-lights flags serves
                        // only as the carrier for the bubble count.
                        Notification notification =new NotificationCompat.Builder(getBaseContext())
                                .build();
                        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                        // Show and hide both use ID 1801, so a zero count clears the bubble shown
                        // earlier. For example, 3 unread shows 3, and a later 0 removes it.
                        if(differentTypeVO.getNotReadNum()>0){
                            DifferentNotifications.showBubble(getBaseContext(), notification, 1801, differentTypeVO.getNotReadNum());
                        } else {
                            DifferentNotifications.hideBubble(getBaseContext(), notification, 1801);;
                        }
                    }
                }
            }

            // Failures are ignored, which leaves whatever bubble was shown before unchanged.
            @Override
            public void onFailure(Call<ApiResponseBody<DifferentTypeVO>> call, Throwable t) {
            }
        });
    }
}
