/*
 * Lets a user change their password through three fields holding the old password, the new one and
 * its confirmation, each paired with an eye icon that toggles whether its text is shown.
 * onCreateView inflates the layout and binds the views, and initView registers this fragment as
 * the click listener for the three icons and the commit button. onClick dispatches on view id: the
 * icons flip a per-field mask flag, and the commit button runs commit. commit validates the input
 * locally, sends MD5 hashes of both passwords with the stored user id asynchronously, and finishes
 * the activity on success.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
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
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RevisePwdFragment extends BaseFragment {


    /**
     * Each eye icon controls the EditText with the same suffix: mEye for mPwdET, mEye1 for
     * mPwdET1, mEye2 for mPwdET2.
     */
    @InjectView(R.id.iv_eye)
    ImageView mEye;
    @InjectView(R.id.iv_eye1)
    ImageView mEye1;
    @InjectView(R.id.iv_eye2)
    ImageView mEye2;
    /**
     * commit reads mPwdET as the old password, mPwdET1 as the new password and mPwdET2 as its
     * confirmation.
     */
    @InjectView(R.id.et_pwd)
    EditText mPwdET;
    @InjectView(R.id.et_pwd1)
    EditText mPwdET1;
    @InjectView(R.id.et_pwd2)
    EditText mPwdET2;
    @InjectView(R.id.tv_commit)
    TextView mCommit;

    /**
     * True while the matching field masks its text; a flag flips only when its eye is tapped over
     * non-empty text, so it tracks the input type that onClick last set.
     */
    private boolean isHide = true;
    private boolean isHide1 = true;
    private boolean isHide2 = true;

    /**
     * 加载Fragment布局
     */


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup view, @Nullable Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_revise_password, view, false);
        // Fields are bound before the inflated tree is passed to BaseFragment.onCreateView, whose
        // result this method returns.
        ButterKnife.inject(this, v);
        return super.onCreateView(inflater, v, savedInstanceState);
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // All four views route to onClick below, which tells them apart by view id.
        mEye2.setOnClickListener(this);
        mEye.setOnClickListener(this);
        mEye1.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye2:
                // The trimmed text only decides whether to toggle and where to put the cursor; an
                // empty or whitespace-only field leaves the flag and icon unchanged. Example: "ab
                // " trims to "ab", so the cursor is set at 2.
                String pwd2 = mPwdET2.getText().toString().trim();
                if (!Util.isEmpty(pwd2)) {
                    if (isHide2) {
                        mPwdET2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        // ico_zhengyan marks a visible field and ico_biiyan a masked one.
                        mEye2.setImageResource(R.mipmap.ico_zhengyan);
                    } else {
                        mPwdET2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEye2.setImageResource(R.mipmap.ico_biiyan);
                    }
                    // Puts the cursor back after the trimmed text once the input type has changed.
                    mPwdET2.setSelection(pwd2.length());
                    isHide2 = !isHide2;
                }
                break;
            // Same toggle as above, for the old-password field and isHide.
            case R.id.iv_eye:
                String pwd = mPwdET.getText().toString().trim();
                if (!Util.isEmpty(pwd)) {
                    if (isHide) {
                        mPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mEye.setImageResource(R.mipmap.ico_zhengyan);
                    } else {
                        mPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEye.setImageResource(R.mipmap.ico_biiyan);
                    }
                    mPwdET.setSelection(pwd.length());
                    isHide = !isHide;
                }
                break;
            // Same toggle again, for the new-password field and isHide1.
            case R.id.iv_eye1:
                String pwd1 = mPwdET1.getText().toString().trim();
                if (!Util.isEmpty(pwd1)) {
                    if (isHide1) {
                        mPwdET1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mEye1.setImageResource(R.mipmap.ico_zhengyan);
                    } else {
                        mPwdET1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEye1.setImageResource(R.mipmap.ico_biiyan);
                    }
                    mPwdET1.setSelection(pwd1.length());
                    isHide1 = !isHide1;
                }
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    private void commit() {

        // Checks run in order old, new, confirmation, then equality, and stop at the first failure
        // with one toast. Equality is on trimmed text, so "abc" and "abc " count as matching.
        String oldpwd = mPwdET.getText().toString().trim();
        String pwd = mPwdET1.getText().toString().trim();
        String pwd1 = mPwdET2.getText().toString().trim();
        if (Util.isEmpty(oldpwd)) {
            showTost("请输入旧密码", Toast.LENGTH_SHORT);
            return;
        }
        if (Util.isEmpty(pwd)) {
            showTost("请输入新密码", Toast.LENGTH_SHORT);
            return;
        }
        if (Util.isEmpty(pwd1)) {
            showTost("请确认新密码", Toast.LENGTH_SHORT);
            return;
        }
        if (!pwd.equals(pwd1)) {
            showTost("两次输入的密码不一致", Toast.LENGTH_LONG);
            return;
        }


        Apiservice api = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        // Both passwords go out only as MD5 hashes of the trimmed text; the user id comes from
        // stored preferences and type is fixed at 0, and the map is sent through api.updateNick.
        params.put("newPwd", Util.encodeMD5(pwd));
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        params.put("type", 0);
        params.put("oldPwd",  Util.encodeMD5(oldpwd));
        // Both callbacks dismiss this progress indicator, so it is hidden however the request
        // ends.
        showProgress(getClass().getSimpleName());
        api.updateNick(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // Only the HTTP status decides success; the body is not inspected. getActivity can
                // be null once the fragment is detached, hence the check before finishing.
                if (response.isSuccessful()) {
                    showTost("密码修改成功", Toast.LENGTH_LONG);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    // A non-2xx response shows the raw HTTP status message.
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // The failure is mapped to an ApiException and tested in order: an invalid token
                // shows the login snackbar, then isNetConnected shows the network-settings
                // snackbar, otherwise the exception message is shown.
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (e.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(e.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }
}
