/*
 * Confirms the signed-in user by SMS code. loadData asks the server to send a code to the stored
 * phone, the title shows that phone masked, and "next" posts the typed code with the user id and
 * type 3 through updateNick. A successful reply opens SetWithDrawPwdActivity with flag 1 and
 * finishes the host activity. Both requests go out asynchronously through Retrofit, and each
 * callback dismisses the progress indicator shown before its request. The inner TimeCount runs a
 * 60-second resend lock on the send view, starts only after a send succeeds, and survives the view
 * fields being cleared in onDestroyView.
 */
package com.telbetia.engineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.engineer.activity.SetWithDrawPwdActivity;
import com.telbetia.model.CodeVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.utils.MCountDownTimer;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetWithDrawFragment extends BaseFragment {

    @InjectView(R.id.tv_forget_withdraw_title)
    TextView mTitle;
    @InjectView(R.id.et_forget_withdraw_code)
    EditText mCodeEt;
    @InjectView(R.id.tv_forget_withdraw_send_code)
    TextView mSendTv;
    @InjectView(R.id.tv_forget_withdraw_next)
    TextView mNext;
    /**
     * Created once in initView and restarted on every successful send, so there is one countdown
     * per fragment.
     */
    private TimeCount timeCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are injected before the inflated group is passed to BaseFragment.onCreateView, so
        // the fields are already set for whatever that call triggers on this view.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_forget_withdraw, container,false);
        ButterKnife.inject(this,viewGroup);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        String phone = PreferencesUtil.getString(getActivity(), PreferencesUtil.KEY_PHONE);
        getBaseActivity().setBackNavigationIcon();
        // Lasts 60,000 ms and ticks every 1,000 ms, which gives roughly one button label update
        // per second.
        timeCount = new TimeCount(60 * 1000, 1000);
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNext();
            }
        });
        // Expects a stored phone of at least 11 characters. For "13812345678", substring(0,3)
        // gives "138" and substring(7,11) gives "5678", so the title shows "138****5678". A
        // shorter or missing value throws here.
        mTitle.setText("已向您的绑定手机"+phone.substring(0,3)+"****"+phone.substring(7,11)+"发送了一条验证码，请注意查收");
    }

    /**
     * Stops with a short toast when the trimmed code is empty, so no request is sent for blank
     * input.
     */
    private void doNext() {
        String code = mCodeEt.getText().toString().trim();
        if(Util.isEmpty(code)){
            showTost("请输入验证码！",Toast.LENGTH_SHORT);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String,Object> map = new HashMap<>();
        map.put("userid",PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // Type 3 marks this updateNick call as a code check; the ID-card screen sends the same
        // type.
        map.put("type",3);
        map.put("code",code);
        showProgress(this.getClass().getSimpleName());
        apiservice.updateNick(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if(response.isSuccessful()){
                    // The reply can arrive after the fragment has left its activity. Without this
                    // check, both the Intent constructor and finish() would fail.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), SetWithDrawPwdActivity.class);
                    // Flag 1 tells SetWithDrawPwdActivity that the user arrived through the
                    // SMS-code path. The ID-card path sends 2.
                    intent.putExtra("flag",1);
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    // For a non-2xx status, the HTTP reason phrase from the raw response is shown.
                    showTost(response.raw().message(),Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // The throwable is mapped to an ApiException. An invalid token leads to the login
                // prompt, a network problem leads to the network-settings prompt, and anything
                // else leads to a toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Hides the keyboard, then requests a code for the phone stored in preferences with type 1.
     */
    private void sendCode() {
        hideSoftKeyboard();
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String,Object> map = new HashMap<>();
        map.put("phone", PreferencesUtil.getString(getActivity(), PreferencesUtil.KEY_PHONE));
        map.put("type",1);
        showProgress(this.getClass().getSimpleName());
        apiservice.sendCode(map).enqueue(new Callback<ApiResponseBody<CodeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CodeVO>> call, Response<ApiResponseBody<CodeVO>> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    CodeVO code = response.body().getResult();
                    showTost("验证码已发送",Toast.LENGTH_LONG);
                    // The resend lock starts only once the server has accepted the send; a failed
                    // send leaves the button clickable.
                    timeCount.start();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CodeVO>> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                // Unlike doNext, every failure here, including token and network errors, is shown
                // only as a toast.
                showTost(apiException.getMessage(),Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void loadData() {
        // Sends the code as soon as data loads, which matches the title's statement that a code
        // was already sent.
        sendCode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields while the countdown may still be running. TimeCount's null checks
        // keep later ticks from touching a dead view.
        ButterKnife.reset(this);
    }


    /**
     * Inner class, so its callbacks read the current mSendTv field of the fragment rather than a
     * captured view.
     */
    class TimeCount extends MCountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (null==mSendTv) return;
            mSendTv.setText("发送验证码");
            mSendTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null==mSendTv) return;
            mSendTv.setClickable(false);
            // Integer division truncates, so 59,500 ms remaining shows 59. The button also stays
            // unclickable until onFinish restores its label.
            mSendTv.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
