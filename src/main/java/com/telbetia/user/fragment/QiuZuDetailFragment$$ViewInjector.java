/*
 * Binds each view field of QiuZuDetailFragment to its view in a given layout source, and later
 * clears those fields again. inject looks up each id through the Finder and casts the view to the
 * field's type. reset nulls the same seventeen fields, so the fragment must inject again before it
 * touches any of them.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

/**
 * Works only on QiuZuDetailFragment or a subclass, because it writes that class's package-visible
 * fields directly.
 */
public class QiuZuDetailFragment$$ViewInjector<T extends QiuZuDetailFragment> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required. A missing id makes findRequiredView throw, and a view of the wrong
     * type makes castView throw; both errors name the field through the description string. The
     * layout passed as source must therefore hold every one of these ids.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_used_machine_name, "field 'mTitle'"), R.id.tv_used_machine_name, "field 'mTitle'");
        target.mPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'mPrice'"), R.id.tv_price, "field 'mPrice'");
        target.mTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_add_time, "field 'mTime'"), R.id.tv_add_time, "field 'mTime'");
        target.mModel = finder.castView((View) finder.findRequiredView(source, R.id.tv_model, "field 'mModel'"), R.id.tv_model, "field 'mModel'");
        target.mAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mAddress'"), R.id.tv_address, "field 'mAddress'");
        target.mCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'mCount'"), R.id.tv_count, "field 'mCount'");
        target.mTimeLimit = finder.castView((View) finder.findRequiredView(source, R.id.tv_work_time, "field 'mTimeLimit'"), R.id.tv_work_time, "field 'mTimeLimit'");
        target.mPayType = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_type, "field 'mPayType'"), R.id.tv_pay_type, "field 'mPayType'");
        target.mTimeArrived = finder.castView((View) finder.findRequiredView(source, R.id.tv_time_arived, "field 'mTimeArrived'"), R.id.tv_time_arived, "field 'mTimeArrived'");
        target.mLinkName = finder.castView((View) finder.findRequiredView(source, R.id.tv_link_name, "field 'mLinkName'"), R.id.tv_link_name, "field 'mLinkName'");
        target.mLinkPhone = finder.castView((View) finder.findRequiredView(source, R.id.tv_link_phone, "field 'mLinkPhone'"), R.id.tv_link_phone, "field 'mLinkPhone'");
        target.mInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'mInfo'"), R.id.tv_info, "field 'mInfo'");
        target.mTonnage = finder.castView((View) finder.findRequiredView(source, R.id.tv_tonnage, "field 'mTonnage'"), R.id.tv_tonnage, "field 'mTonnage'");
        target.mBrand = finder.castView((View) finder.findRequiredView(source, R.id.tv_brand, "field 'mBrand'"), R.id.tv_brand, "field 'mBrand'");
        // The two ff_ ids are assigned to FrameLayout fields, while every other id here goes to a
        // TextView field. The cast takes its target type from the field being assigned.
        target.mSendSMS = finder.castView((View) finder.findRequiredView(source, R.id.ff_sendSMS, "field 'mSendSMS'"), R.id.ff_sendSMS, "field 'mSendSMS'");
        target.mCallPhone = finder.castView((View) finder.findRequiredView(source, R.id.ff_callPhone, "field 'mCallPhone'"), R.id.ff_callPhone, "field 'mCallPhone'");
        target.mGuanzhu = finder.castView((View) finder.findRequiredView(source, R.id.tv_guanzhu, "field 'mGuanzhu'"), R.id.tv_guanzhu, "field 'mGuanzhu'");
    }

    /**
     * Nulls every field that inject set, in the same order, so the fragment keeps no reference to
     * a torn-down view tree. Any code that runs afterwards must check these fields for null before
     * using them.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mPrice = null;
        target.mTime = null;
        target.mModel = null;
        target.mAddress = null;
        target.mCount = null;
        target.mTimeLimit = null;
        target.mPayType = null;
        target.mTimeArrived = null;
        target.mLinkName = null;
        target.mLinkPhone = null;
        target.mInfo = null;
        target.mTonnage = null;
        target.mBrand = null;
        target.mSendSMS = null;
        target.mCallPhone = null;
        target.mGuanzhu = null;
    }
}
