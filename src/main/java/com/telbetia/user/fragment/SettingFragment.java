/*
 * Settings screen with entries for password change, withdrawal password, app update, feedback, a
 * push-notification switch and logout. The fragment itself is the click listener, so onClick
 * dispatches on the view id. The push checkbox mirrors the KEY_PUSH preference and writes it back
 * only after the push agent confirms the change. The withdrawal entry is shown only when
 * KEY_IS_ENGINEER is true. Logout clears the stored session values and restarts at LoginActivity
 * in a fresh task.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.MyApplication;
import com.telbetia.base.BaseFragment;
import com.telbetia.engineer.activity.EditWithDrawPwdActivity;
import com.telbetia.engineer.activity.IDVerificationActivity;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.LoginActivity;
import com.telbetia.user.activity.OpinionActivity;
import com.telbetia.user.activity.RevisePwdActivity;
import com.telbetia.user.activity.UpdateActivty;
import com.umeng.message.IUmengCallback;

public class SettingFragment extends BaseFragment {

    @InjectView(R.id.tv_setting_find_pwd)
    TextView findPwdTv;
    @InjectView(R.id.tv_setting_find_withdraw)
    TextView findWithDrawTv;
    @InjectView(R.id.tv_setting_update)
    TextView updateTv;
    @InjectView(R.id.chk_setting_message_remind)
    CheckBox messageRemindChk;
    @InjectView(R.id.tv_setting_logout)
    TextView logOut;
    @InjectView(R.id.tvFanK)
    TextView tvFanK;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // Each of these five views routes to onClick below. The checkbox is not registered here;
        // it uses its own change listener.
        findPwdTv.setOnClickListener(this);
        findWithDrawTv.setOnClickListener(this);
        updateTv.setOnClickListener(this);
        logOut.setOnClickListener(this);

        tvFanK.setOnClickListener(this);


        // The checked state is restored before the listener is attached, so loading the preference
        // does not call enable or disable on the push agent.
        if (PreferencesUtil.getBoolean2(getActivity(), PreferencesUtil.KEY_PUSH)) {
            messageRemindChk.setChecked(true);
        } else {
            messageRemindChk.setChecked(false);
        }
        messageRemindChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The preference is written only in onSuccess. onFailure does nothing, so the
                    // stored value keeps its old state while the checkbox shows the new one.
                    MyApplication.mPushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_PUSH, true);
                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                } else {
                    MyApplication.mPushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_PUSH, false);
                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
            }
        });

        // Non-engineer accounts never see the withdrawal entry, so that onClick case can only fire
        // for engineers.
        if(PreferencesUtil.getBoolean(getActivity(),PreferencesUtil.KEY_IS_ENGINEER)){
            findWithDrawTv.setVisibility(View.VISIBLE);
        } else {
            findWithDrawTv.setVisibility(View.GONE);
        }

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
        // Ids not listed in the switch fall through with no action.
        switch (v.getId()) {
            case R.id.tv_setting_find_pwd:
                startActivity(new Intent(getActivity(), RevisePwdActivity.class));
                break;
            case R.id.tv_setting_find_withdraw:
                // Without a stored withdrawal password, the user first goes to ID verification;
                // otherwise they edit the existing password.
                if(!PreferencesUtil.getBoolean(getActivity(),PreferencesUtil.KEY_HAS_TX_PWD)){
                    startActivity(new Intent(getActivity(), IDVerificationActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),EditWithDrawPwdActivity.class));
                }
                break;
            case R.id.tv_setting_update:
                startActivity(new Intent(getActivity(), UpdateActivty.class));
                break;
            case R.id.tv_setting_logout:
                logout();
                break;
            case R.id.tvFanK:
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
        }
    }

    /**
     * Clears user id, token, engineer flag, the chat login via BiuEaseHelper, the chat id and the
     * push-token flag. It then opens LoginActivity and finishes the current activity.
     */
    private void logout() {
        PreferencesUtil.putString(getActivity(),PreferencesUtil.USER_ID,"");
        PreferencesUtil.putString(getActivity(),PreferencesUtil.KEY_TOKEN,"");
        PreferencesUtil.putBoolean(getActivity(),PreferencesUtil.KEY_IS_ENGINEER,false);
        // 去除环信登录状态
        BiuEaseHelper.loginOut();
        PreferencesUtil.putString(getActivity(),PreferencesUtil.KEY_HX_ID,"");
        PreferencesUtil.putBoolean(getActivity(),PreferencesUtil.KEY_UMENG_TOKEN,false);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK. The
        // pair removes every existing activity, so Back cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
