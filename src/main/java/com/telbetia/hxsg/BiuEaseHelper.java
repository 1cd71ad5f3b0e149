/*
 * Wraps the Hyphenate chat SDK and its EaseUI layer behind one lazily created singleton. init
 * configures the SDK with auto-login off, installs a profile provider backed by an in-memory
 * contact map, and sets the notification text and alert settings. The static login methods then
 * sign in with an id read from preferences or passed in. The chat-opening methods put both parties
 * into the contact map before starting ChatUserClosedActivity, so the profile provider can show
 * their nicknames and avatars. getNotifier, pushActivity and popActivity use the EaseUI instance
 * that init stores, so init must have succeeded first.
 */
package com.telbetia.hxsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.model.UserInfoVO;
import com.telbetia.modulebase.common.util.LogUtil;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.ChatUserClosedActivity;
import com.telbetia.user.activity.MainActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 环信--开发微省钱IM单聊
 *
 * 1、微省钱app用户首次单聊 beginSingleChat
 * 2、app用户非首次单聊 beginNewSingleChat
 * 3、工程师单独与用户聊天 EngineerbeginChat
 *
 * */
public class BiuEaseHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process; the contact map
     * and the EaseUI reference live on this one object.
     */
    private static BiuEaseHelper instance;
    protected static final String TAG = "DemoHelper";

    /**
     * Set only when EaseUI initialisation succeeds; the notification provider uses it to build
     * message digests and the launch intent.
     */
    private Context appContext;
    private String username;

    /**
     * EaseUI instance
     */
    private EaseUI easeUI;
    /**
     * 应用程序消息监听
     */
    protected EMMessageListener messageListener = null;
    /**
     * 存放联系人
     */
    private Map<String, EaseUser> contactList = new HashMap<>();

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private BiuEaseHelper() {

    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create a helper and
     * end up with separate contact maps.
     */
    public static synchronized BiuEaseHelper getInstance() {
        if (instance == null) {
            instance = new BiuEaseHelper();
        }
        return instance;
    }

    /***
     *
     * 初始化环信
     */
    public void init(Context context) {
        /**ease UI初始化、注册监听、配置*/
        EMOptions options = initChatOptions();
        // When init returns false, appContext and easeUI stay unset, so the notifier setup below
        // is skipped; registerMessageListener still runs but checks easeUI itself.
        if (EaseUI.getInstance().init(context, options)) {
            appContext = context;
            /**关闭SDK调试日志*/
            EMClient.getInstance().setDebugMode(false);
            /**初始化 UI*/
            easeUI = EaseUI.getInstance();
            /**设置用户信息提供者*/
            setEaseUIProviders();
        }
        /**注册消息监听*/
        registerMessageListener();

        /**
         * 消息栏展示内容自定义设置
         * */
        if (easeUI != null) {
            /******************************************************   消息提醒管理   **********************************************************/
            easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
                // Builds the notification ticker as sender plus digest. getUserInfo never returns
                // null, so the first branch is taken, using the nick of either a cached contact or
                // a freshly built one.
                @Override
                public String getDisplayedText(EMMessage message) {
                    // 设置消息时，title显示内容
                    String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                    if (message.getType() == EMMessage.Type.TXT) {
                        // Text digests have every bracketed token of two or three characters
                        // swapped for the emoji label; for example "hi [ab]" becomes "hi [表情]".
                        ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                    }
                    // 转文字为用户名
                    if (getUserInfo(message.getFrom()) != null) {
                        return getUserInfo(message.getFrom()).getNick() + ": " + ticker;
                    }else{
                        return message.getFrom() + ": " + ticker;
                    }
                }

                // The sender name comes from the message's nickName attribute, falling back to a
                // fixed default when the sender did not set it.
                @Override
                public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                    // 聊天内容，直接设置聊天内容
                    if (message.getType() == EMMessage.Type.TXT){
                        // Strips the "txt:" prefix and all double quotes from the body's string
                        // form, so a body rendering as txt:"hello" yields hello.
                        String content = message.getBody().toString().replace("txt:","").replaceAll("\"","");
                        return message.getStringAttribute("nickName","挖帮用户")+":"+content;
                    }else if(message.getType() == EMMessage.Type.VOICE){
                        return message.getStringAttribute("nickName","挖帮用户")+":"+"[语音]";
                    }else if (message.getType() == EMMessage.Type.IMAGE){
                        return message.getStringAttribute("nickName","挖帮用户")+":"+"[图片]";
                    }
                    // Any type other than text, voice or image, such as video or file, gets a
                    // generic new-message line with no sender.
                    return "您有新的聊天消息";
                }

                // Every notification tap opens MainActivity with the same extra, whatever the
                // sender or message type.
                @Override
                public Intent getLaunchIntent(EMMessage message) {
                    // 消息点击跳转到应用主页面(MainActivity)
                    Intent intent = new Intent(appContext, MainActivity.class);
                    intent.putExtra("flag",123);
                    return intent;
                }

                @Override
                public int getSmallIcon(EMMessage message) {
                    return R.mipmap.logo;
                }

                @Override
                public String getTitle(EMMessage message) {
                    return "挖帮";
                }
            });
        }
    }

    /**
     * 注册消息通知
     */
    protected void registerMessageListener() {
        /**设置新消息通知的提示效果*/
        if (easeUI != null) {
            // Each check returns true, so every message raises a notification with sound and
            // vibration, and audio plays through the speaker.
            easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {
                @Override
                public boolean isMsgNotifyAllowed(EMMessage message) {
                    return true;
                }

                @Override
                public boolean isMsgSoundAllowed(EMMessage message) {
                    return true;
                }

                @Override
                public boolean isMsgVibrateAllowed(EMMessage message) {
                    return true;
                }

                @Override
                public boolean isSpeakerOpened() {
                    return true;
                }
            });
        }
    }


    /**
     * reset chat manager, call it when login another user
     */
    public static void reset() {
        // With no previous session there is nothing to log out, so it goes straight to loginIn.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            loginIn();
            return;
        }
        // Login is chained inside onSuccess, so the new sign-in starts only after the old session
        // has ended; passing true unbinds the device token.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.LogI("Hxmsg", "logout onSuccess");

                loginIn();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // On logout failure loginIn is not called, so the client stays with the old
                // session.
                LogUtil.LogI("Hxmsg", "logout onError");
            }
        });
    }

    /**
     * 登陆 环信
     */
    public static void loginIn() {
        /**判断环信是否登录了*/
        if (EMClient.getInstance().isLoggedInBefore()) {
            // Already signed in: only reloads the conversation list and skips every preference
            // check below.
            Log.i("Hxmsg", "已经在线！");
            //异步获取当前用户的会话列表
            EMClient.getInstance().chatManager().loadAllConversations();
            return;
        }
        // Without the application instance the preferences cannot be read, so the login is
        // silently skipped.
        MyApplication myApplication=MyApplication.getInstance();
        if(myApplication==null){
            return;
        }

        //1、判断本地是否保存了userId
        String userId = PreferencesUtil.getString(myApplication,PreferencesUtil.USER_ID);
        // The stored user id is only a gate for being signed in to the app; the chat login itself
        // uses the id read next.
        if(Util.isEmpty(userId)){
            return;
        }

        //2、登录环信(优先使用huanxin_id，为空时使用电话号码)
        String huanxin_id = PreferencesUtil.getString(myApplication,PreferencesUtil.KEY_HX_ID);
        // Falls back to the stored phone number when no chat id was saved; if both are empty, no
        // login is attempted.
        if(Util.isEmpty(huanxin_id)){
            huanxin_id = PreferencesUtil.getString(myApplication, PreferencesUtil.KEY_PHONE);
        }
        if(TextUtils.isEmpty(huanxin_id)){
            Log.i("Hxmsg", "huanxin_id 为空！");
            return;
        }
        // Asynchronous; conversations are loaded only once the login succeeds, and a failure is
        // just logged with no retry.
        EMClient.getInstance().login(huanxin_id, "<HX_PASSWORD>", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                //异步获取当前用户的会话列表
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.i("Hxmsg", "登录成功！");
            }

            @Override
            public void onError(int code, String message) {
                Log.i("Hxmsg", "登录失败！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 登录
     *
     * 如果当前设备没有在线的话才会进行登录
     *
     * @param huanxin_id   要登录的用户名
     */
    public static void login(String huanxin_id) {
        /**判断环信是否登录了*/
        if (EMClient.getInstance().isLoggedInBefore()) {
            // Unlike loginIn, this path neither reads preferences nor loads conversations after
            // signing in.
            Log.i("Hxmsg", "已经在线！");
            return;
        }
        EMClient.getInstance().login(huanxin_id, "<HX_PASSWORD>", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                Log.i("Hxmsg", "登录成功！");
            }

            @Override
            public void onError(int code, String message) {
                Log.i("Hxmsg", "登录失败！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
        // No-op when never signed in; otherwise logs out and unbinds the device token, with no
        // callback to report the result.
        if(!EMClient.getInstance().isLoggedInBefore()){
            return;
        }
        EMClient.getInstance().logout(true);
    }

    /**
     * 设置环信参数（根据项目进行调整）
     */
    private EMOptions initChatOptions() {
        // Auto-login is disabled, so a session starts only through loginIn, login or reset.
        Log.d(TAG, "init HuanXin Options");

        //获取到EMChatOptions对象
        EMOptions options = new EMOptions();
        //关闭自动登录
        options.setAutoLogin(false);
        return options;
    }

    /**
     * Called from init only after EaseUI initialisation succeeded, so easeUI is set here; every
     * avatar and nickname lookup by EaseUI goes through getUserInfo.
     */
    protected void setEaseUIProviders() {
        /**设置用户头像以及昵称*/
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * Returns the cached contact when one was stored by the chat-opening methods or saveContact;
     * otherwise builds a bare EaseUser for the name, which is not stored, so each later lookup
     * builds it again.
     */
    private EaseUser getUserInfo(String username) {
        // To get instance of EaseUser, here we get it from the user list in memory
        EaseUser user = contactList.get(username);
        if (user == null) {
            user = new EaseUser(username);
            EaseCommonUtils.setUserInitialLetter(user);
        }
        return user;
    }

    /**
     * 微省钱app端开始单独和工程师聊天
     */
    public void beginSingleChat(Context context, String easeInfo, String userId, String nickName, String headImg, String toUserId,int type, String cid,int askType) {
        // 获取好友信息
        String selfIdPhone = PreferencesUtil.getString(context, PreferencesUtil.KEY_PHONE);
        String selfName = PreferencesUtil.getString(context, PreferencesUtil.KEY_NAME);
        String selfUserHeadIMG = PreferencesUtil.getString(context,PreferencesUtil.HEAD_IMG);

        // The current user is keyed by the stored phone number, so the profile provider finds them
        // only if the chat identity equals that phone; putting an existing key replaces the
        // earlier entry.
        EaseUser userself = new EaseUser(selfIdPhone);
        userself.setNickname(selfName);//我的
        userself.setAvatar(selfUserHeadIMG);
        contactList.put(selfIdPhone, userself);

        // The peer is keyed by userId, the same value passed to the chat screen as its chat
        // target.
        EaseUser user = new EaseUser(userId);
        user.setNickname(nickName);//用户
        user.setAvatar(headImg);
        contactList.put(userId, user);

        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context passed in should be an Activity.
        Intent intent = new Intent(context, ChatUserClosedActivity.class);
        // 需要跳转到的聊天页面和其他参数
        intent.putExtra("easeInfo",easeInfo);//这次单聊用哪个环信id说话
        intent.putExtra("userId", userId);//聊天对象
        intent.putExtra("chatType", EMMessage.ChatType.Chat);//聊天类型
        intent.putExtra("toUserId", toUserId);//挖帮id
        intent.putExtra("jg_username", nickName);//挖帮用户名
        intent.putExtra("type", type);
        intent.putExtra("cid", cid);
        intent.putExtra("headimg",headImg);
        intent.putExtra("askType",askType);
        context.startActivity(intent);
    }

    /**
     * 微省钱app端(非首次访问)和工程师再次聊天
     */
    public void beginNewSingleChat(Context context, String easeInfo, String userId, String nickName, String headImg, String toUserId,int type, String cid,int askType) {
        // 获取好友信息
        String selfIdPhone = PreferencesUtil.getString(context, PreferencesUtil.KEY_PHONE);
        String selfName = PreferencesUtil.getString(context, PreferencesUtil.KEY_NAME);
        String selfUserHeadIMG = PreferencesUtil.getString(context,PreferencesUtil.HEAD_IMG);

        EaseUser userself = new EaseUser(selfIdPhone);
        userself.setNickname(selfName);//我的
        userself.setAvatar(selfUserHeadIMG);
        contactList.put(selfIdPhone, userself);

        EaseUser user = new EaseUser(userId);
        user.setNickname(nickName);//用户
        user.setAvatar(headImg);
        contactList.put(userId, user);

        Intent intent = new Intent(context, ChatUserClosedActivity.class);
        // 需要跳转到的聊天页面和其他参数
        intent.putExtra("easeInfo",easeInfo);//这次单聊用哪个环信id说话
        intent.putExtra("userId", userId);//聊天对象
        intent.putExtra("chatType", EMMessage.ChatType.Chat);//聊天类型
        intent.putExtra("toUserId", toUserId);//挖帮id
        intent.putExtra("jg_username", nickName);//挖帮用户名
        intent.putExtra("type", type);
        intent.putExtra("cid", cid);
        intent.putExtra("headimg",headImg);
        intent.putExtra("askType",askType);
        // 可从非Activity的context启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 刷新当前用户信息，自己或对方不在线时提示
     */
    public void beginNewSingleCha(Context context, String easeInfo, String userId, String nickName, String headImg, String toUserId,int type, String cid,int askType) {

        //获取当前用户信息
        Apiservice apiservice = ApiUtil.getInstance().create();
        // Fetches the current user's profile and refreshes the cached preference flags; the chat
        // arguments other than the context are not read.
        HashMap<String, Object> params = new HashMap<>();
        String mUserId = PreferencesUtil.getString(context, PreferencesUtil.USER_ID);
        params.put("userid", mUserId);
        apiservice.getUserInfo(params).enqueue(new Callback<ApiResponseBody<UserInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserInfoVO>> call, Response<ApiResponseBody<UserInfoVO>> response) {
                // Non-2xx responses are ignored, leaving the stored preferences unchanged.
                if (response.isSuccessful()) {
                    UserInfoVO mResult = response.body().getResult();//返回的基本信息
                    int hasTixianPwd = mResult.getHasTixianPwd();
                    // Any nonzero value counts as having a withdrawal password; only 1 marks the
                    // user as an engineer, and any other value clears the flag.
                    if (hasTixianPwd == 0) {//没有提现密码
                        PreferencesUtil.putBoolean(context, PreferencesUtil.KEY_HAS_TX_PWD, false);
                    } else {
                        PreferencesUtil.putBoolean(context, PreferencesUtil.KEY_HAS_TX_PWD, true);
                    }

                    //判断是否是工程师身份
                    int isEngineer = mResult.getIsEngineer();
                    if(isEngineer == 1){//是工程师
                        PreferencesUtil.putBoolean(context, PreferencesUtil.KEY_IS_ENGINEER, true);
                    }else{//不是工程师
                        PreferencesUtil.putBoolean(context, PreferencesUtil.KEY_IS_ENGINEER, false);
                    }

                    // These overwrite the phone and head image that the chat-opening methods later
                    // read to build the current user's contact entry.
                    PreferencesUtil.putString(context, PreferencesUtil.KEY_PHONE, mResult.getPhone());
                    PreferencesUtil.putString(context, PreferencesUtil.HEAD_IMG, mResult.getUserPic());

                    //判断专家是否离线
                    int isClear = mResult.getIs_clear();

                    // When the flag is 1 a long toast is shown and the method returns; for any
                    // other value it ends with no visible effect.
                    if(isClear == 1){//工程师离线
                        Toast.makeText(context, "自己或对方不在线,请去个人中心->加入挖帮->联系邮箱联系客服", Toast.LENGTH_LONG).show();
                        return;
                    }

                    mResult.getIsEngineer();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserInfoVO>> call, Throwable t) {
                // Network and parsing failures are mapped to an ApiException; only an invalid
                // token produces a toast, and other failures pass silently.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    Toast.makeText(context, apiException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 工程师单独与用户聊天
     */
    public void EngineerbeginChat(Context context, String easeInfo, String userId, String nickName, String headImg, String toUserId) {
        // 获取好友信息
        String selfIdPhone = PreferencesUtil.getString(context, PreferencesUtil.KEY_PHONE);
        // Same setup as beginSingleChat, but the intent carries no type, cid or askType extras,
        // and like that method it adds no new-task flag.
        String selfName = PreferencesUtil.getString(context, PreferencesUtil.KEY_NAME);
        String selfUserHeadIMG = PreferencesUtil.getString(context,PreferencesUtil.HEAD_IMG);

        EaseUser userself = new EaseUser(selfIdPhone);
        userself.setNickname(selfName);//我的
        userself.setAvatar(selfUserHeadIMG);
        contactList.put(selfIdPhone, userself);

        EaseUser user = new EaseUser(userId);
        user.setNickname(nickName);//用户
        user.setAvatar(headImg);
        contactList.put(userId, user);

        Intent intent = new Intent(context, ChatUserClosedActivity.class);
        // 需要跳转到的聊天页面和其他参数
        intent.putExtra("easeInfo",easeInfo);//这次单聊用哪个环信id说话
        intent.putExtra("userId", userId);//聊天对象
        intent.putExtra("chatType", EMMessage.ChatType.Chat);//聊天类型
        intent.putExtra("toUserId", toUserId);//挖帮id
        intent.putExtra("jg_username", nickName);//挖帮用户名
        intent.putExtra("headimg",headImg);
        context.startActivity(intent);
    }

    /**
     * 是否登录成功过
     */
    public boolean isLoggedIn() {
        // Reports whether the SDK holds a previous session; the static login methods make the same
        // check before doing anything.
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 退出登录
     *
     * @param unbindDeviceToken 是否解绑设备token
     * @param callback          callback
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // Wraps the SDK logout so the caller's callback is optional; each event is forwarded only
        // when a callback was given.
        Log.d(TAG, "logout: " + unbindDeviceToken);
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "logout: onSuccess");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "logout: onError");
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Needs easeUI, which is set only by a successful init.
     */
    public EaseNotifier getNotifier() {
        return easeUI.getNotifier();
    }

    /**
     * The username is the key, so saving a user with an existing name replaces the earlier
     * profile.
     */
    public void saveContact(EaseUser user) {
        contactList.put(user.getUsername(), user);
    }

    /**
     * Forwards to EaseUI so it can track the visible activity stack; like popActivity, it needs
     * init to have succeeded.
     */
    public void pushActivity(Activity activity) {
        easeUI.pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        easeUI.popActivity(activity);
    }

    public void beginSingleCha(Context context, String easeInfo, String userId, String nickName, String headImg, String toUserId,int type, String cid,int askType) {
    }

    /**
     * Single callback reporting whether a sync finished successfully.
     */
    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }

}
