/*
 * Binds the eight view fields of FindPwdFragment to views in its inflated layout and clears them
 * again. inject runs through ButterKnife.inject when the fragment builds its view, and reset runs
 * through ButterKnife.reset in onDestroyView, so the fields are only set between those two calls.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class FindPwdFragment$$ViewInjector<T extends FindPwdFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required: findRequiredView fails with the quoted field description if the
        // id is absent from the source, and castView converts the view to the field's declared
        // type.
        target.mEye = finder.castView((View) finder.findRequiredView(source, R.id.iv_eye1, "field 'mEye'"), R.id.iv_eye1, "field 'mEye'");
        target.mEye_ = finder.castView((View) finder.findRequiredView(source, R.id.iv_eye2, "field 'mEye_'"), R.id.iv_eye2, "field 'mEye_'");
        target.mSendCodeTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_send_code, "field 'mSendCodeTV'"), R.id.tv_send_code, "field 'mSendCodeTV'");
        target.mPhone = finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'"), R.id.et_phone, "field 'mPhone'");
        target.mPwdET = finder.castView((View) finder.findRequiredView(source, R.id.et_pwd, "field 'mPwdET'"), R.id.et_pwd, "field 'mPwdET'");
        target.mPwdET_ = finder.castView((View) finder.findRequiredView(source, R.id.et_pwd_, "field 'mPwdET_'"), R.id.et_pwd_, "field 'mPwdET_'");
        target.mCodeET = finder.castView((View) finder.findRequiredView(source, R.id.et_code, "field 'mCodeET'"), R.id.et_code, "field 'mCodeET'");
        target.mCommit = finder.castView((View) finder.findRequiredView(source, R.id.tv_commit, "field 'mCommit'"), R.id.tv_commit, "field 'mCommit'");
    }

    @Override
    public void reset(T target) {
        // Nulling every field drops the references to the destroyed view hierarchy.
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
