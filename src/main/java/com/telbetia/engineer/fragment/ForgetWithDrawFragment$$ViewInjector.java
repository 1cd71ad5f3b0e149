/*
 * Binds four views, looked up by id in the inflated layout, into the matching fields of
 * ForgetWithDrawFragment, and sets those fields back to null on reset.
 */
package com.telbetia.engineer.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class ForgetWithDrawFragment$$ViewInjector<T extends com.telbetia.engineer.fragment.ForgetWithDrawFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup is required, so a missing id fails here with the field name in the error instead
    // of leaving a null field. The found view is then cast to the field's declared type.
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_forget_withdraw_title, "field 'mTitle'"), R.id.tv_forget_withdraw_title, "field 'mTitle'");
    target.mCodeEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_forget_withdraw_code, "field 'mCodeEt'"), R.id.et_forget_withdraw_code, "field 'mCodeEt'");
    target.mSendTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_forget_withdraw_send_code, "field 'mSendTv'"), R.id.tv_forget_withdraw_send_code, "field 'mSendTv'");
    target.mNext = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_forget_withdraw_next, "field 'mNext'"), R.id.tv_forget_withdraw_next, "field 'mNext'");
  }

  @Override
  public void reset(T target) {
    // Clearing all four fields drops the fragment's references to a destroyed view tree. The
    // fragment's countdown checks mSendTv for null for this reason.
    target.mTitle = null;
    target.mCodeEt = null;
    target.mSendTv = null;
    target.mNext = null;
  }
}
