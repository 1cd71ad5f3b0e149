/*
 * Binds the eight view fields of a RegisterFragment to their layout views by id, and clears them
 * again. inject runs once the layout exists, and reset undoes it so the fragment no longer holds
 * views after its view is gone.
 */
package com.telbetia.user.fragment;

import butterknife.ButterKnife;

import com.telbetia.R;

public class RegisterFragment$$ViewInjector<T extends com.telbetia.user.fragment.RegisterFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup in source fails through the finder, with the quoted field description, if the id
   * is missing. The found view is then cast to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'"), R.id.et_phone, "field 'mPhone'");
    target.mPassWord = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'mPassWord'"), R.id.et_password, "field 'mPassWord'");
    target.mCode = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'mCode'"), R.id.et_code, "field 'mCode'");
    target.mComfirm = finder.castView(finder.findRequiredView(source, R.id.et_confirm, "field 'mComfirm'"), R.id.et_confirm, "field 'mComfirm'");
    target.mConfirmEye = finder.castView(finder.findRequiredView(source, R.id.iv_confirm_eye, "field 'mConfirmEye'"), R.id.iv_confirm_eye, "field 'mConfirmEye'");
    target.mPassWordEye = finder.castView(finder.findRequiredView(source, R.id.iv_password_eye, "field 'mPassWordEye'"), R.id.iv_password_eye, "field 'mPassWordEye'");
    target.mSendCode = finder.castView(finder.findRequiredView(source, R.id.tv_send_code, "field 'mSendCode'"), R.id.tv_send_code, "field 'mSendCode'");
    target.mCommit = finder.castView(finder.findRequiredView(source, R.id.tv_commit, "field 'mCommit'"), R.id.tv_commit, "field 'mCommit'");
  }

  /**
   * Nulls every field that inject set, so code that outlives the view must check these fields for
   * null.
   */
  @Override public void reset(T target) {
    target.mPhone = null;
    target.mPassWord = null;
    target.mCode = null;
    target.mComfirm = null;
    target.mConfirmEye = null;
    target.mPassWordEye = null;
    target.mSendCode = null;
    target.mCommit = null;
  }
}
