/*
 * Binds four views, looked up by id in the inflated layout, into the fields of
 * IDVerificationFragment: two inputs and two clickable text views. reset sets each field back to
 * null.
 */
package com.telbetia.engineer.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class IDVerificationFragment$$ViewInjector<T extends com.telbetia.engineer.fragment.IDVerificationFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The lookup is required, so a layout without this id fails at injection and names the field,
    // instead of producing a null field. The view is then cast to EditText.
    target.mIDCardEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_varification_id, "field 'mIDCardEt'"), R.id.et_varification_id, "field 'mIDCardEt'");
    target.mCodeEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_varification_code, "field 'mCodeEt'"), R.id.et_varification_code, "field 'mCodeEt'");
    target.mSendCodeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_varification_send_code, "field 'mSendCodeTv'"), R.id.tv_varification_send_code, "field 'mSendCodeTv'");
    target.mNextTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_varification_send_next, "field 'mNextTv'"), R.id.tv_varification_send_next, "field 'mNextTv'");
  }

  @Override
  public void reset(T target) {
    // Runs from the fragment's onDestroyView. After it, TimeCount sees a null mSendCodeTv and
    // skips its updates.
    target.mIDCardEt = null;
    target.mCodeEt = null;
    target.mSendCodeTv = null;
    target.mNextTv = null;
  }
}
