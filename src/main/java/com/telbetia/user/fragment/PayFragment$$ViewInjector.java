/*
 * Binds the seven views of the pay layout to PayFragment's fields and later clears them. inject
 * looks up each id in source through the finder, which requires the view to exist and casts it to
 * the field's type; reset nulls the same fields so the fragment stops holding views once its
 * layout is gone.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class PayFragment$$ViewInjector<T extends PayFragment> implements ButterKnife.Injector<T> {

    /**
     * Each lookup passes the field name, so a missing or wrongly typed view fails with a message
     * naming that field.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'");
        target.mPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'mPrice'"), R.id.tv_price, "field 'mPrice'");
        target.mWxll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_wx, "field 'mWxll'"), R.id.ll_wx, "field 'mWxll'");
        target.mAlill = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_ali, "field 'mAlill'"), R.id.ll_ali, "field 'mAlill'");
        target.mCbWx = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_wx, "field 'mCbWx'"), R.id.cb_wx, "field 'mCbWx'");
        target.mCbAli = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_ali, "field 'mCbAli'"), R.id.cb_ali, "field 'mCbAli'");
        target.mPay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pay, "field 'mPay'"), R.id.tv_pay, "field 'mPay'");
    }

    /**
     * Runs from PayFragment.onDestroyView via ButterKnife.reset; afterwards the fields read null,
     * which is why the fragment's network callbacks check mPay for null.
     */
    @Override
    public void reset(T target) {
        target.mTitle = null;
        target.mPrice = null;
        target.mWxll = null;
        target.mAlill = null;
        target.mCbWx = null;
        target.mCbAli = null;
        target.mPay = null;
    }
}
