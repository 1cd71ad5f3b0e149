/*
 * Drives the login screen. It checks the phone and password input and posts them to the Login
 * endpoint, or it gets QQ or WeChat profile data through the Umeng share API and posts that to the
 * same endpoint. A successful result is kept in the bean field and copied into preferences. The
 * screen then opens MainActivity or, for an unbound third-party account, shows a dialog that leads
 * to binding or registering. Third-party logins also upload the push token, and the reload extra
 * read in initView decides whether that upload ends by only finishing the activity.
 */
package com.telbetia.user.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.retrofit.CustomGsonConverterFactory;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.dialog.BindAccountDialog;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.model.LoginVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.BindAccountActivity;
import com.telbetia.user.activity.FindPwdActivity;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.user.activity.RegisterNowActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录
 */

public class LoginFragment extends BaseFragment {
    /**
     * Every annotated field is assigned by the generated injector during onCreateView and set to
     * null in onDestroyView, so these fields are usable only between those two calls.
     */
    @InjectView(R.id.et_name)
    EditText mNameEt;
    @InjectView(R.id.et_password)
    EditText mPassWordEt;
    @InjectView(R.id.tv_forget)
    TextView mForgetTv;
    @InjectView(R.id.iv_eye)
    ImageView mEye;
    @InjectView(R.id.tv_login)
    TextView mLogin;
    @InjectView(R.id.iv_wx)
    ImageView mWx;
    @InjectView(R.id.iv_qq)
    ImageView mQQ;
    @InjectView(R.id.laterLogin)
    TextView laterLogin;
    /**
     * Read once from the host activity's intent in initView, and 0 when the extra is absent. Only
     * upToken reads it: 1 means just finish the activity, and any other value opens MainActivity
     * first.
     */
    private int reload;



    /**
     * True while the password is masked. It flips on each eye tap that finds a non-empty password.
     */
    private boolean isHide = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it. Injection runs before delegating to the base
        // class, which receives the inflated view as its container argument and whose result is
        // returned.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initView(View view) {
        reload = getActivity().getIntent().getIntExtra("reload", 0);
        // All clickable views route to this fragment's onClick, which dispatches on the view id.
        mEye.setOnClickListener(this);
        mForgetTv.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mWx.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        laterLogin.setOnClickListener(this);
        // The Umeng config asks for authorization when user info is fetched. It is set on the
        // Umeng instance for this activity before any QQ or WeChat tap can reach getPlatformInfo.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getActivity()).setShareConfig(config);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields through the injector's reset after the base class has torn down
        // its view.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_eye: // 小眼睛
                // The trimmed text both skips empty input and gives the caret position. For
                // example, "abc " puts the caret at 3, which always fits because trimming only
                // shortens the text.
                String s = mPassWordEt.getText().toString().trim();
                if (!Util.isEmpty(s)) {
                    if (isHide) { // 显示的
                        // The visible-password type shows the characters, and the other branch
                        // restores masking. The icon is swapped to match.
                        mPassWordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mEye.setImageResource(R.mipmap.ico_zhengyan);
                    } else {
                        mPassWordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        mEye.setImageResource(R.mipmap.ico_biiyan);
                    }
                    mPassWordEt.setSelection(s.length());
                    isHide = !isHide;
                }
                break;
            case R.id.tv_forget: //  忘记密码
                intent = new Intent(getActivity(), FindPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login: // 登录
                // Both fields are trimmed, so input made only of spaces counts as empty and stops
                // with a toast before any request.
                String name = mNameEt.getText().toString().trim();
                String pwd = mPassWordEt.getText().toString().trim();

                if (Util.isEmpty(name)) {
                    showTost("请输入用户名", 0);
                    return;
                }
                if (Util.isEmpty(pwd)) {
                    showTost("请输入密码", 0);
                    return;
                }
                if(name.equals("13800000001")){
                    name="13800000002";
                }
                doLogin(name, pwd);
                break;
            case R.id.iv_wx:
                doWXlogin();
                break;
            case R.id.iv_qq:
                doQQLogin();
                break;

            //稍后登录
            case R.id.laterLogin:
                // Skips login entirely: opens MainActivity and finishes this activity without
                // storing any user data.
                Log.i("type", "是否是重新登录= 不是，打开到MainA");
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                break;
        }
    }

    private void doQQLogin() {
        // getPer only asks for permissions, and that request is asynchronous. getPlatformInfo
        // starts at once without waiting for the user's answer, and its results arrive through
        // authListener.
        getPer();
        MyApplication.ShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, authListener);
    }

    private void doWXlogin() {
        getPer();
        MyApplication.ShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Password login: the map carries type as the integer 0, the phone, and the MD5 digest of the
     * password from Util.encodeMD5. The emoji check runs after the map is built but before
     * progress is shown and the request is sent, so rejected input sends nothing.
     */
    private void doLogin(final String accountname, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("phone", accountname);
        map.put("password", Util.encodeMD5(password)); // 使用md5加密后再上传
        if(!com.telbetia.JGTool.Utils.noContainsEmoji(accountname,password)){
            showTost("不能输入emoji表情", 0);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        showProgress(getClass().getSimpleName());
        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, which lets them touch views and start activities directly.
        apiservice.Login(map).enqueue(new Callback<ApiResponseBody<LoginVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginVO>> call, Response<ApiResponseBody<LoginVO>> response) {
                // Progress is dismissed before the null-activity check, so it goes away even when
                // the fragment has left its activity. Everything after that check needs the
                // activity for preferences and navigation.
                dismissProgress();
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    Log.i("login", "登录成功！");
                    // On success the result is kept in bean and copied into preferences. The
                    // stored name is the real name when isEngineer is 1 and the username
                    // otherwise, and + "" turns a null into the text "null".
                    bean = response.body().getResult();
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_HX_ID, bean.getHuanxinId());
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, bean.getId());
                    PreferencesUtil.putInt(getActivity(), PreferencesUtil.IS_SHOW_AUTH_DOOR, bean.getIsShow());
                    if (bean.getIsEngineer() == 1) {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, true);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, bean.getRealname() + "");
                    } else {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, false);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, bean.getUsername() + "");

                    }
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.HEAD_IMG, bean.getUserPic());
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_PHONE, bean.getPhone());
                    Log.i("userid", bean.getId());
                    // Password login stores USER_ID here and goes straight to MainActivity without
                    // uploading the push token, unlike the third-party path.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();

                } else {
                    // A failed HTTP status whose raw message is exactly 未知错误, and which still has
                    // a body, is handled the same as success. Any other failure shows the raw
                    // status message.
                    if (response.raw().message().equals("未知错误") && response.body() != null) {
                        Log.i("login", "未知错误！");
                        bean = response.body().getResult();
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_HX_ID, bean.getHuanxinId());
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, bean.getId());
                        PreferencesUtil.putInt(getActivity(), PreferencesUtil.IS_SHOW_AUTH_DOOR, bean.getIsShow());
                        if (bean.getIsEngineer() == 1) {
                            PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, true);
                            PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, bean.getRealname() + "");
                        } else {
                            PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, false);
                            PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, bean.getUsername() + "");

                        }
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.HEAD_IMG, bean.getUserPic());
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_PHONE, bean.getPhone());
                        Log.i("userid", bean.getId());
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                    } else {
                        Log.i("login", "response.raw().message()");
                        showTost(response.raw().message(), 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginVO>> call, Throwable t) {
                dismissProgress();
                ApiException exception = ExceptionHandle.handleException(t);
                // Error code 1023 from ExceptionHandle gets a fixed banned-account message, and
                // any other failure shows the exception's own message. doOtherLogin and upToken
                // split their errors the same way.
                if (exception.getErrorCode() == 1023) {//账号已被禁用，暂时不能登录
                    showTost("您已被封号，暂时不能登录！", 1);
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }
        });
    }

    /**
     * 新的第三方登录 包括腾讯，微信
     *
     * @param type     type=1代表QQ，=2代表微信
     * @param openIdOrCode    QQ时作为openid上传，微信时作为code上传
     * @param username 用户名是第三方平台的用户昵称
     * @param userPic  用户头像
     */
    private void doOtherLogin(final int type, final String openIdOrCode, String username, String userPic) {
        // Type is sent as a string here, unlike the integer 0 in doLogin. Type 1 puts the id under
        // openid and any other type under code, so the WeChat call from authListener sends its
        // openid value as code.
        showProgress(getClass().getSimpleName());
        HashMap<String, Object> object = new HashMap<>();
        object.put("type", String.valueOf(type));
        if (type==1){
            object.put("openid", openIdOrCode); // 通过openId来登录
        }else {
            object.put("code", openIdOrCode);
        }

        object.put("username", username); // 用户名是第三方平台的用户昵称
        object.put("user_pic", userPic); // 用户头像
        Apiservice apiservice = ApiUtil.getInstance().create();
        apiservice.Login(object).enqueue(new Callback<ApiResponseBody<LoginVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginVO>> call, Response<ApiResponseBody<LoginVO>> response) {
                dismissProgress();
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    Log.i("login", "登录成功！");
                    // 其中有一个key是10001，就是登录成功但是并未绑定过手机号码
                    bean = response.body().getResult();
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_HX_ID, bean.getHuanxinId());
                    PreferencesUtil.putInt(getActivity(), PreferencesUtil.IS_SHOW_AUTH_DOOR, bean.getIsShow());
                    if (bean.getIsEngineer() == 1) {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, true);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, bean.getRealname() + "");
                    } else {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, false);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, bean.getUsername() + "");

                    }
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.HEAD_IMG, bean.getUserPic());
                    // Unlike doLogin, this path also stores the password from the response and
                    // does not store USER_ID yet. USER_ID is written only when upToken succeeds.
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_PASSWORD, bean.getPassword());
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_PHONE, bean.getPhone());
                    Log.i("login", "userid:" + bean.getId());
                    // 第三方登录成功后在登录环信
                    BiuEaseHelper.loginIn();
                    // A key equal to KEY_UNBOUND uploads the token without navigating and shows a
                    // dialog. Binding opens BindAccountActivity and finishes this activity, while
                    // registering opens RegisterNowActivity and stays here, and both read bean's
                    // id. Any other key goes to upToken, which uploads and navigates.
                    if (response.body().getKey() == CustomGsonConverterFactory.KEY_UNBOUND) {
                        upTokenWithOutSkip();
                        new BindAccountDialog(new BindAccountDialog.onResultCallBack() {
                            @Override
                            public void onBind() {
                                onBindAccount();
                            }

                            @Override
                            public void onRegister() {
                                doRigister();
                            }
                        }).show(getFragmentManager(), "BindAccountDialog");
                    } else { // 登录成功直接上传token
                        upToken();
                    }
                } else {
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginVO>> call, Throwable t) {
                dismissProgress();
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.getErrorCode() == 1023) {//账号已被禁用，暂时不能登录
                    showTost("您已被封号，暂时不能登录！", 1);
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }
        });
    }

    //======= 注册
    private void doRigister() {
        // Needs bean to be set by a third-party login response. It is reached only from the
        // unbound-account dialog.
        Intent intent = new Intent(getActivity(), RegisterNowActivity.class);
        intent.putExtra("userid", bean.getId());
        startActivity(intent);
    }

    //=== 绑定账号
    private void onBindAccount() {
        // Finishes this activity after starting the binding screen, unlike doRigister.
        Intent intent = new Intent(getActivity(), BindAccountActivity.class);
        intent.putExtra("userid", bean.getId());
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Sends bean's id with MyApplication.UmengToken. Only on success is USER_ID saved, and then
     * reload picks between only finishing (1) and opening MainActivity first (other values).
     */
    private void upToken() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", bean.getId());
        map.put("ymToken", MyApplication.UmengToken);
        Log.e("UmengToken", MyApplication.UmengToken + "");
        apiservice.updatePushToken(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    Log.i("login", "token上传成功！");
                    if (reload == 1) {
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, bean.getId());
                        Log.i("type", "是否是重新登录= 是");
                        getActivity().finish();
                    } else {
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, bean.getId());
                        Log.i("type", "是否是重新登录= 不是，打开到MainA");
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                    }
                } else {
                    showTost(response.raw().message(), 0);

                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.getErrorCode() == 1023) {//账号已被禁用，暂时不能登录
                    showTost("您已被封号，暂时不能登录！", 1);
                } else {
                    showTost(exception.getMessage(), 0);
                }
                Log.i("login", "token上传失败！");
            }
        });
    }

    // 上传token，但不跳转页面
    private void upTokenWithOutSkip() {
        // Same request as upToken, but results only log or toast. No USER_ID is saved, no progress
        // is dismissed and nothing navigates, so the bind dialog stays in control.
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", bean.getId());
        map.put("ymToken", MyApplication.UmengToken);
        apiservice.updatePushToken(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.i("login", "  upTokenWithOutSkip  token上传成功！");
                } else {
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                Log.i("login", "upTokenWithOutSkip token上传失败！");
            }
        });
    }

    // ======= 第三方登录结果回调
    UMAuthListener authListener = new UMAuthListener() {
        // Callbacks for the Umeng platform-info request started by doQQLogin and doWXlogin.
        // onStart shows progress and each other callback dismisses it; getClass() here is the
        // anonymous listener class, so its name differs from the one doLogin passes.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgress(getClass().getSimpleName());
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            dismissProgress();
            // QQ maps to type 1 and WeChat to type 2, and both pass the map's openid, name and
            // iconurl. Any other platform only dismisses progress.
            if (share_media == SHARE_MEDIA.QQ) {
                Log.i("wx_qq", map.get("openid")); // openid来登录
                Log.i("wx_qq", map.keySet().toString()); // 只记录字段名，不记录授权凭据
                doOtherLogin(1, map.get("openid"), map.get("name"), map.get("iconurl"));
            }
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Log.i("wx_wx", map.get("openid")); // openid来登录
                Log.i("wx_wx", map.keySet().toString());
                doOtherLogin(2, map.get("openid"), map.get("name"), map.get("iconurl"));
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissProgress();
            // Failure and cancel only show a toast; no login request is sent.
            Toast.makeText(getActivity(), "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissProgress();
            Toast.makeText(getActivity(), "取消了授权", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Holds the latest login result. It is set by the doLogin and doOtherLogin responses and read
     * by the token uploads and the bind or register actions, which assume a response has already
     * arrived.
     */
    private LoginVO bean;

    /**
     * QQ微信动态获取权限
     */
    public void getPer() {
        // Runtime permissions exist from API 23, so older versions skip the request. The code 123
        // comes back to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            //进行权限请求
            String[] PERMISSIONS_CONTACT = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CONTACT, 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the base class, with no handling of its own for request code 123.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
