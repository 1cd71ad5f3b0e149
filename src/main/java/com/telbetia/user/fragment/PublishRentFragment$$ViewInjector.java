/*
 * Binds each view field of a PublishRentFragment to the view with the matching layout id, and
 * clears those fields again. inject looks up every id in source through the Finder. The Finder
 * fails when a required view is absent or has the wrong type, and otherwise casts the view to the
 * field's widget type and assigns it. reset sets the same fifteen fields back to null. The
 * fragment triggers inject right after inflating its layout and reset when its view is destroyed,
 * so the fields hold views only between those two calls.
 */
package com.telbetia.user.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

/**
 * The type parameter lets the same injector serve subclasses of the fragment, because every field
 * is written through T.
 */
public class PublishRentFragment$$ViewInjector<T extends PublishRentFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field description is only used to build the error message when the id is
        // missing or the view cannot be cast.
        target.mPublish = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish, "field 'mPublish'"), R.id.tv_publish, "field 'mPublish'");
        target.mPhotoRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle_photo, "field 'mPhotoRecyclerView'"), R.id.recycle_photo, "field 'mPhotoRecyclerView'");
        target.mChooseTypeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_machine_type, "field 'mChooseTypeTv'"), R.id.tv_machine_type, "field 'mChooseTypeTv'");
        target.mChooseBrandTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_brand, "field 'mChooseBrandTv'"), R.id.tv_brand, "field 'mChooseBrandTv'");
        target.mChooseAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mChooseAddress'"), R.id.tv_address, "field 'mChooseAddress'");
        target.mMadeDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_made_date, "field 'mMadeDate'"), R.id.tv_made_date, "field 'mMadeDate'");
        target.mStateTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_state, "field 'mStateTV'"), R.id.tv_state, "field 'mStateTV'");
        target.mRemarkET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_remark, "field 'mRemarkET'"), R.id.et_remark, "field 'mRemarkET'");
        target.mLinkNameET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'mLinkNameET'"), R.id.et_name, "field 'mLinkNameET'");
        target.mLinkPhoneET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'mLinkPhoneET'"), R.id.et_phone, "field 'mLinkPhoneET'");
        // lawCb must really be a CheckBox in the layout, since castView rejects any other widget
        // type for this id.
        target.lawCb = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_law, "field 'lawCb'"), R.id.cb_law, "field 'lawCb'");
        target.mPriceET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_price, "field 'mPriceET'"), R.id.et_price, "field 'mPriceET'");
        target.mVersionET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_version, "field 'mVersionET'"), R.id.et_version, "field 'mVersionET'");
        target.mWeightET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_weight, "field 'mWeightET'"), R.id.et_weight, "field 'mWeightET'");
        target.mLawtv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_law_fb, "field 'mLawtv'"), R.id.tv_law_fb, "field 'mLawtv'");

    }

    @Override
    public void reset(T target) {
        // Dropping the references lets the destroyed view hierarchy be collected while the
        // fragment object lives on; reading these fields afterwards gives null until inject runs
        // again.
        target.mPublish = null;
        target.mPhotoRecyclerView = null;
        target.mChooseTypeTv = null;
        target.mChooseBrandTv = null;
        target.mChooseAddress = null;
        target.mMadeDate = null;
        target.mStateTV = null;
        target.mRemarkET = null;
        target.mLinkNameET = null;
        target.mLinkPhoneET = null;
        target.lawCb = null;
        target.mPriceET = null;
        target.mVersionET = null;
        target.mWeightET = null;
        target.mLawtv = null;

    }
}
