/*
 * Binds the six view fields of SettingFragment to their layout views and nulls them again on
 * reset. Each lookup finds the view by id under the source and casts it to the field type; a
 * missing id throws at inject time, naming the quoted field. The fragment calls reset through
 * ButterKnife.reset in onDestroyView.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class SettingFragment$$ViewInjector<T extends SettingFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Field names differ from the ids they bind. The quoted string only labels the field in
        // error messages and has no effect on the lookup itself.
        view = finder.findRequiredView(source, R.id.tv_setting_find_pwd, "field 'findPwdTv'");
        target.findPwdTv = finder.castView(view, R.id.tv_setting_find_pwd, "field 'findPwdTv'");
        view = finder.findRequiredView(source, R.id.tv_setting_find_withdraw, "field 'findWithDrawTv'");
        target.findWithDrawTv = finder.castView(view, R.id.tv_setting_find_withdraw, "field 'findWithDrawTv'");
        view = finder.findRequiredView(source, R.id.tv_setting_update, "field 'updateTv'");
        target.updateTv = finder.castView(view, R.id.tv_setting_update, "field 'updateTv'");
        view = finder.findRequiredView(source, R.id.chk_setting_message_remind, "field 'messageRemindChk'");
        target.messageRemindChk = finder.castView(view, R.id.chk_setting_message_remind, "field 'messageRemindChk'");
        view = finder.findRequiredView(source, R.id.tv_setting_logout, "field 'logOut'");
        target.logOut = finder.castView(view, R.id.tv_setting_logout, "field 'logOut'");
        view = finder.findRequiredView(source, R.id.tvFanK, "field 'tvFanK'");
        target.tvFanK = finder.castView(view, R.id.tvFanK, "field 'tvFanK'");
    }

    @Override
    public void reset(T target) {
        // All six fields are nulled, including the checkbox whose change listener is set in
        // initView.
        target.findPwdTv = null;
        target.findWithDrawTv = null;
        target.updateTv = null;
        target.messageRemindChk = null;
        target.logOut = null;
        target.tvFanK = null;
    }
}
