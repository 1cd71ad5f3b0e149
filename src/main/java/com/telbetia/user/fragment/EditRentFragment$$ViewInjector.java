/*
 * Binds each of the fifteen view fields of the edit-rent fragment to the view with the matching id
 * in a given source, and later clears those same fields. inject looks up every id as a required
 * view and casts it to the field's declared type. The quoted field name is used only to name the
 * field in the error when the lookup or cast fails. reset sets each bound field back to null, so
 * the fragment stops referring to views it no longer shows.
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
 * The type bound ties this injector to the fragment so it can assign the fragment's
 * package-visible fields directly.
 */
public class EditRentFragment$$ViewInjector<T extends EditRentFragment> implements ButterKnife.Injector<T> {
    /**
     * Every pair of lines follows one pattern: find the view for an id in source, then cast it
     * into the target field. The pairs are independent of each other, but every id must exist in
     * the inflated layout because all of them use the required lookup.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_publish, "field 'mPublish'");
        target.mPublish = finder.castView(view, R.id.tv_publish, "field 'mPublish'");
        view = finder.findRequiredView(source, R.id.recycle_photo, "field 'mPhotoRecyclerView'");
        target.mPhotoRecyclerView = finder.castView(view, R.id.recycle_photo, "field 'mPhotoRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_machine_type, "field 'mChooseTypeTv'");
        target.mChooseTypeTv = finder.castView(view, R.id.tv_machine_type, "field 'mChooseTypeTv'");
        view = finder.findRequiredView(source, R.id.tv_brand, "field 'mChooseBrandTv'");
        target.mChooseBrandTv = finder.castView(view, R.id.tv_brand, "field 'mChooseBrandTv'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mChooseAddress'");
        target.mChooseAddress = finder.castView(view, R.id.tv_address, "field 'mChooseAddress'");
        view = finder.findRequiredView(source, R.id.tv_made_date, "field 'mMadeDate'");
        target.mMadeDate = finder.castView(view, R.id.tv_made_date, "field 'mMadeDate'");
        view = finder.findRequiredView(source, R.id.tv_state, "field 'mStateTV'");
        target.mStateTV = finder.castView(view, R.id.tv_state, "field 'mStateTV'");
        view = finder.findRequiredView(source, R.id.et_remark, "field 'mRemarkET'");
        target.mRemarkET = finder.castView(view, R.id.et_remark, "field 'mRemarkET'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'mLinkNameET'");
        target.mLinkNameET = finder.castView(view, R.id.et_name, "field 'mLinkNameET'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mLinkPhoneET'");
        target.mLinkPhoneET = finder.castView(view, R.id.et_phone, "field 'mLinkPhoneET'");
        view = finder.findRequiredView(source, R.id.cb_law, "field 'lawCb'");
        target.lawCb = finder.castView(view, R.id.cb_law, "field 'lawCb'");
        view = finder.findRequiredView(source, R.id.et_price, "field 'mPriceET'");
        target.mPriceET = finder.castView(view, R.id.et_price, "field 'mPriceET'");
        view = finder.findRequiredView(source, R.id.et_version, "field 'mVersionET'");
        target.mVersionET = finder.castView(view, R.id.et_version, "field 'mVersionET'");
        view = finder.findRequiredView(source, R.id.et_weight, "field 'mWeightET'");
        target.mWeightET = finder.castView(view, R.id.et_weight, "field 'mWeightET'");
        view = finder.findRequiredView(source, R.id.tv_law_fb, "field 'mLawtv'");
        target.mLawtv = finder.castView(view, R.id.tv_law_fb, "field 'mLawtv'");
    }

    /**
     * The fragment's onDestroyView reaches this through ButterKnife.reset, and its network
     * callbacks test mPriceET for null to detect this state. Any field added to inject needs a
     * matching null assignment here.
     */
    @Override public void reset(T target) {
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
