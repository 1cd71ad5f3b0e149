/*
 * Binds the ten widgets of the withdrawal form layout to the fragment's package-private fields,
 * and clears them again. inject looks up each id in the source through the finder and casts the
 * view to the field's type. The quoted field description identifies the field when the finder
 * reports a missing or mistyped view. reset nulls every field, which lets the fragment's network
 * callbacks detect that the view has already been destroyed.
 */
package com.telbetia.engineer.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class ApplyForMoenyFragment$$ViewInjector<T extends ApplyForMoenyFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each binding is a required lookup followed by a cast, so the layout must contain every
        // one of these ids with a compatible widget type.
        target.mMoeny = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_moeny, "field 'mMoeny'"), R.id.et_moeny, "field 'mMoeny'");
        target.mAlipayRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_alipay, "field 'mAlipayRl'"), R.id.rl_alipay, "field 'mAlipayRl'");
        target.mUnionpayRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_unionpay, "field 'mUnionpayRl'"), R.id.rl_unionpay, "field 'mUnionpayRl'");
        target.mAlipayCb = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_alipay, "field 'mAlipayCb'"), R.id.cb_alipay, "field 'mAlipayCb'");
        target.mUnionpayCb = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_unionpay, "field 'mUnionpayCb'"), R.id.cb_unionpay, "field 'mUnionpayCb'");
        target.mAccount = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_account, "field 'mAccount'"), R.id.et_account, "field 'mAccount'");
        target.mBankTypeLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_back_type, "field 'mBankTypeLl'"), R.id.ll_back_type, "field 'mBankTypeLl'");
        target.mBankTypeChoose = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bank_type, "field 'mBankTypeChoose'"), R.id.tv_bank_type, "field 'mBankTypeChoose'");
        target.mCommit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_commit, "field 'mCommit'"), R.id.tv_commit, "field 'mCommit'");
        target.mTXFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tx_fee, "field 'mTXFee'"), R.id.tv_tx_fee, "field 'mTXFee'");
    }

    @Override
    public void reset(T target) {
        // Clears the same ten fields that inject sets, so no destroyed view is kept alive by the
        // fragment.
        target.mMoeny = null;
        target.mAlipayRl = null;
        target.mUnionpayRl = null;
        target.mAlipayCb = null;
        target.mUnionpayCb = null;
        target.mAccount = null;
        target.mBankTypeLl = null;
        target.mBankTypeChoose = null;
        target.mCommit = null;
        target.mTXFee = null;
    }
}
