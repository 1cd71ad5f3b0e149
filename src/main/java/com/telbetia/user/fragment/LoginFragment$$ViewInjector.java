/*
 * Binds the login fragment's eight view fields to their views by id, and clears them again.
 * ButterKnife calls inject when the fragment's view is created and reset when it is destroyed, so
 * the fields hold views only between those two calls.
 */
package com.telbetia.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;

public class LoginFragment$$ViewInjector<T extends LoginFragment> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails when the id is not found in the source, and its message names the
		// field. castView then casts the found view to the field's declared type.
		target.mNameEt = finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'mNameEt'"), R.id.et_name, "field 'mNameEt'");
		target.mPassWordEt = finder.castView((View) finder.findRequiredView(source, R.id.et_password, "field 'mPassWordEt'"), R.id.et_password, "field 'mPassWordEt'");
		target.mForgetTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_forget, "field 'mForgetTv'"), R.id.tv_forget, "field 'mForgetTv'");
		target.mEye = finder.castView((View) finder.findRequiredView(source, R.id.iv_eye, "field 'mEye'"), R.id.iv_eye, "field 'mEye'");
		target.mLogin = finder.castView((View) finder.findRequiredView(source, R.id.tv_login, "field 'mLogin'"), R.id.tv_login, "field 'mLogin'");
		target.mWx = finder.castView((View) finder.findRequiredView(source, R.id.iv_wx, "field 'mWx'"), R.id.iv_wx, "field 'mWx'");
		target.mQQ = finder.castView((View) finder.findRequiredView(source, R.id.iv_qq, "field 'mQQ'"), R.id.iv_qq, "field 'mQQ'");
		target.laterLogin = finder.castView((View) finder.findRequiredView(source, R.id.laterLogin, "field 'laterLogin'"), R.id.laterLogin, "field 'laterLogin'");
	}

	/**
	 * Sets every field to null so the fragment keeps no views after its view is destroyed.
	 */
	@Override public void reset(T target) {
		target.mNameEt = null;
		target.mPassWordEt = null;
		target.mForgetTv = null;
		target.mEye = null;
		target.mLogin = null;
		target.mWx = null;
		target.mQQ = null;
		target.laterLogin = null;
	}
}
