/*
 * Runs the registration screen: phone, SMS code, password and confirmation fields, two show/hide
 * toggles, a send-code button and a submit button, all routed through onClick. Sending a code
 * checks the phone, posts it, and on success starts a 60-second countdown that locks resending.
 * Submitting checks the four fields, posts the registration with the hashed password, stores the
 * returned user data in preferences, then uploads the push token. Only after that upload succeeds
 * does it open MainActivity and finish the host activity. A progress dialog spans each request
 * chain, and each chain ends by dismissing it.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.CodeVO;
import com.telbetia.model.RegisterVo;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.utils.MCountDownTimer;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterFragment extends BaseFragment {


    /**
     * Tag passed when showing the registration progress dialog.
     */
    private final String TAG = this.getClass().getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching. Views are bound to the fields before the layout goes to the
        // base class, whose result becomes the fragment's view.
        ViewGroup viewgroup = (ViewGroup) inflater.inflate(R.layout.fragment_register,container,false);
        ButterKnife.inject(this,viewgroup);
        return super.onCreateView(inflater, viewgroup, savedInstanceState);
    }

    @InjectView(R.id.et_phone)
     EditText mPhone;

    @InjectView(R.id.et_password)
     EditText mPassWord;

    @InjectView(R.id.et_code)
     EditText mCode;

    @InjectView(R.id.et_confirm)
     EditText mComfirm;

    @InjectView(R.id.iv_confirm_eye)
     ImageView mConfirmEye;

    @InjectView(R.id.iv_password_eye)
     ImageView mPassWordEye;

    @InjectView(R.id.tv_send_code)
     TextView mSendCode;

    @InjectView(R.id.tv_commit)
     TextView mCommit;

    /**
     * The resend countdown, created in initView and started only after a code is sent
     * successfully.
     */
    private TimeCount time;

    @Override
    protected void initView(View view) {
        // All four clickable views share this fragment's onClick, which tells them apart by id.
        mSendCode.setOnClickListener(this);
        mConfirmEye.setOnClickListener(this);
        mPassWordEye.setOnClickListener(this);
        mCommit.setOnClickListener(this);

        // 60000 ms in total with a 1000 ms step, so the button label counts down once per second.
        time = new TimeCount(60000, 1000);

    }

    /**
     * Nothing is fetched up front; requests happen only on button clicks.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why the countdown callbacks check mSendCode for null.
        ButterKnife.reset(this);
    }

    /**
     * Each flag is true while its field's text is masked, and both start masked. A flag flips only
     * when its toggle actually changes the field.
     */
    private boolean isHideConfirm = true;
    private boolean isHidePwd = true;


    @Override
    public void onClick(View v) {
        // All four fields are read and trimmed on every click, even for the eye toggles, so each
        // branch works on trimmed text.
        String phone = mPhone.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        String pwd = mPassWord.getText().toString().trim();
        String confirmP = mComfirm.getText().toString().trim();
        HashMap<String,Object> map = new HashMap<>();

        switch (v.getId()) {
            case R.id.tv_commit:
                // Checks stop at the first empty field, in the order phone, code, password,
                // confirmation, with one prompt each.
                if (Util.isEmpty(phone)) {
                    showTost("请输入手机号", Toast.LENGTH_SHORT);
                    return;
                }
                 if (Util.isEmpty(code)) {
                    showTost("请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }
                if (Util.isEmpty(pwd)) {
                    showTost("请输入密码", Toast.LENGTH_SHORT);
                    return;
                }
                if (Util.isEmpty(confirmP)) {
                    showTost("请确认密码", Toast.LENGTH_SHORT);
                    return;
                }
                // A mismatch clears both password fields so the user retypes them together.
                if (!pwd.equals(confirmP)) {
                    showTost( "两次输入的密码不一致,请重新输入", Toast.LENGTH_SHORT);
                    mPassWord.setText("");
                    mComfirm.setText("");
                    return;
                }
                map.put("phone",phone);
                map.put("code",code);
                // confirmP equals pwd at this point, so the hash is of the typed password.
                map.put("pwd", Util.encodeMD5(confirmP));
                // This runs after the map is filled, but an emoji in phone, code or password still
                // returns before anything is sent.
                if (!com.telbetia.JGTool.Utils.noContainsEmoji(phone,code,confirmP)){
                    showTost("不能输入emoji表情",Toast.LENGTH_SHORT);
                    return;
                }
                commit(map);
                break;
            case R.id.tv_send_code:
                // Only emptiness is checked here; the format check happens in sendCode.
                if (Util.isEmpty(phone)){
                    showTost("请输入手机号",Toast.LENGTH_SHORT);
                    return;
                }
                sendCode(phone);
                break;
            case R.id.iv_password_eye:
                // An empty field leaves the flag and icon unchanged. Example: with "abc" masked, a
                // tap shows the text, swaps the icon and puts the cursor at position 3.
                if (!Util.isEmpty(pwd)){
                    if (isHidePwd) {
                        mPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mPassWordEye.setImageResource(R.mipmap.ico_zhengyan);
                    } else {
                        mPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mPassWordEye.setImageResource(R.mipmap.ico_biiyan);
                    }
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    mPassWord.setSelection(pwd.length());
                    isHidePwd = !isHidePwd;
                }
                break;
            case R.id.iv_confirm_eye:
                // The same toggle as above, for the confirmation field with its own flag.
                if (!Util.isEmpty(confirmP)){
                    if (isHideConfirm) {
                        mComfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mConfirmEye.setImageResource(R.mipmap.ico_zhengyan);
                    } else {
                        mComfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mConfirmEye.setImageResource(R.mipmap.ico_biiyan);
                    }
                    mComfirm.setSelection(confirmP.length());
                    isHideConfirm = !isHideConfirm;
                }
                break;
        }
    }

    /**
     * Hides the keyboard and shows the progress dialog before queuing the registration request.
     */
    private void commit(HashMap map) {
        hideSoftKeyboard();
        Call<ApiResponseBody<RegisterVo>> call = ApiUtil.getInstance().create().register(map);
        showProgress(TAG);
        call.enqueue(new retrofit2.Callback<ApiResponseBody<RegisterVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RegisterVo>> call, Response<ApiResponseBody<RegisterVo>> response) {
                // The host activity may be gone when the response arrives. Preferences and
                // navigation need it, so the callback only closes the dialog.
                if (getActivity() == null) {
                    dismissProgress();
                    return;
                }
                if (response.isSuccessful()) {
                    RegisterVo registerVo = response.body().getResult();
                    // Stored before upToken, which reads the user id back from preferences.
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, registerVo.getId());

                    PreferencesUtil.putInt(getActivity(), PreferencesUtil.IS_SHOW_AUTH_DOOR, registerVo.getIsShow());

                    // Example: isEngineer 1 stores true and the real name under KEY_NAME; any
                    // other value stores false and the username.
                    if (registerVo.getIsEngineer() == 1) {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, true);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, registerVo.getRealname() + "");
                    } else {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, false);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, registerVo.getUsername() + "");
                    }
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.HEAD_IMG,registerVo.getUserPic());
                    // the progress dialog is dismissed once the push token upload finishes
                    upToken();

                } else {
                    // A non-2xx status shows the HTTP reason phrase from the raw response.
                    dismissProgress();
                    showTost(response.raw().message(),Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody<RegisterVo>> call, Throwable t) {
                dismissProgress();
                // The throwable is mapped to an ApiException. When its isNetConnected flag is set,
                // the network snackbar is shown instead of the message.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(),Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Sends the stored user id together with the application's push token field. On success with a
     * live activity it opens MainActivity and finishes the current activity; on any error the user
     * stays on this screen.
     */
    private void upToken() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String,Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        map.put("ymToken", MyApplication.UmengToken);
        apiservice.updatePushToken(map).enqueue(new retrofit2.Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Dismissed first on every outcome, which ends the dialog opened in commit.
                dismissProgress();
                if(response.isSuccessful()){
                    Log.i("login", "token上传成功！");
                    // Checked after the dialog is closed, since starting MainActivity needs a live
                    // activity.
                    if (getActivity() == null) {
                        return;
                    }
                    startActivity(new Intent(getActivity(),MainActivity.class));
                    getActivity().finish();
                }else {
                    showTost(response.raw().message(),Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(),Toast.LENGTH_SHORT);
                }
                // Logged after the user-facing message, whichever kind of failure occurred.
                Log.i("login", "token上传失败！");
            }
        });
    }

    /**
     * Validates the phone format before any request. On success, it starts the countdown that
     * locks the button.
     */
    private void sendCode(String phone) {
        hideSoftKeyboard();
        if (!Util.isMobileNO(phone)){
            showTost( "手机号码格式错误", Toast.LENGTH_SHORT);
            return ;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String,Object> map = new HashMap<>();
        map.put("phone",phone);
        map.put("type", 0);
        showProgress(this.getClass().getSimpleName());
        apiservice.sendCode(map).enqueue(new retrofit2.Callback<ApiResponseBody<CodeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CodeVO>> call, Response<ApiResponseBody<CodeVO>> response) {
                dismissProgress();
                if(response.isSuccessful()){
                    CodeVO codeVO = response.body().getResult();
                    showTost("验证码已发送",Toast.LENGTH_LONG);
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the button usable.
                    time.start();
                }else {
                    showTost(response.raw().message(),Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onFailure(Call<ApiResponseBody<CodeVO>> call, Throwable t) {
                dismissProgress();
                ApiException ex = ExceptionHandle.handleException(t);
                // Unlike the other failure handlers, this one always shows the message and never
                // the network snackbar.
                showTost( ex.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * Drives the send-code label while resending is locked.
     */
    class TimeCount extends MCountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The view may be gone if onDestroyView reset the bindings while the timer was still
            // running.
            if (mSendCode == null) {
                return;
            }
            mSendCode.setText("发送验证码");
            // Re-enables the button that each tick disabled.
            mSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mSendCode == null) {
                return;
            }
            // Disabled on every tick, so taps do nothing while the count runs.
            mSendCode.setClickable(false);
            // Example: 59500 ms left gives 59500 / 1000 = 59 in the label. Under 1000 ms, the
            // label already reverts to the send text before onFinish.
            if (millisUntilFinished < 1000){
                mSendCode.setText("发送验证码");
            }else {
                mSendCode.setText((millisUntilFinished / 1000) + "秒后重发");
            }
        }
    }


}
