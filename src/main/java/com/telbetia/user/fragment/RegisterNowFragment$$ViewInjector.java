/*
 * Binds eight views of a RegisterNowFragment to its fields and later clears them. inject looks
 * each view up in the source by resource id, casts it to the field's declared type and stores it
 * on the target. reset nulls the same eight fields so the fragment keeps no view references once
 * its view is gone.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class RegisterNowFragment$$ViewInjector<T extends RegisterNowFragment> implements ButterKnife.Injector<T> {
    /**
     * ButterKnife's findRequiredView throws if the id is absent from the source. castView throws
     * if the view is not the field's type. The quoted field description is what appears in that
     * error message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_eye1, "field 'mEye'");
        target.mEye = finder.castView(view, R.id.iv_eye1, "field 'mEye'");
        view = finder.findRequiredView(source, R.id.iv_eye2, "field 'mEye_'");
        target.mEye_ = finder.castView(view, R.id.iv_eye2, "field 'mEye_'");
        view = finder.findRequiredView(source, R.id.tv_send_code, "field 'mSendCodeTV'");
        target.mSendCodeTV = finder.castView(view, R.id.tv_send_code, "field 'mSendCodeTV'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.et_phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'mPwdET'");
        target.mPwdET = finder.castView(view, R.id.et_pwd, "field 'mPwdET'");
        view = finder.findRequiredView(source, R.id.et_pwd_, "field 'mPwdET_'");
        target.mPwdET_ = finder.castView(view, R.id.et_pwd_, "field 'mPwdET_'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'mCodeET'");
        target.mCodeET = finder.castView(view, R.id.et_code, "field 'mCodeET'");
        view = finder.findRequiredView(source, R.id.tv_commit, "field 'mCommit'");
        target.mCommit = finder.castView(view, R.id.tv_commit, "field 'mCommit'");
    }

    /**
     * RegisterNowFragment calls this from onDestroyView. Its TimeCount callbacks test mSendCodeTV
     * for null so that a tick arriving after this point changes nothing.
     */
    @Override public void reset(T target) {
        target.mEye = null;
        target.mEye_ = null;
        target.mSendCodeTV = null;
        target.mPhone = null;
        target.mPwdET = null;
        target.mPwdET_ = null;
        target.mCodeET = null;
        target.mCommit = null;
    }
}
