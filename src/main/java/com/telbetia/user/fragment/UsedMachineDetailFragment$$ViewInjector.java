/*
 * Binds the 25 view fields of UsedMachineDetailFragment to views in an inflated layout, and clears
 * them again. ButterKnife.inject(this, rootView) in the fragment reaches inject, which looks up
 * each resource id through the Finder, casts the view to the field's declared type and assigns it.
 * ButterKnife.reset(this) in onDestroyView reaches reset, which nulls the same 25 fields. The
 * fields are assigned directly from this class, so they must stay non-private and in the same
 * package, and every id listed here must exist in the layout passed as source.
 */
package com.telbetia.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;

/**
 * ButterKnife finds this class at run time by the $$ViewInjector suffix after the fragment's class
 * name, so the two names must stay in step. T is bounded to the fragment, so subclasses of the
 * fragment reuse these bindings.
 */
public class UsedMachineDetailFragment$$ViewInjector<T extends UsedMachineDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. If an id is absent from source, findRequiredView throws and the
   * quoted description names the field in the error, leaving the later fields unset. castView
   * casts each view to its field's type, for example R.id.scrollView to NestedScrollView and
   * R.id.llGuanZ to LinearLayout, and a mismatch fails with the same description.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mBanner = finder.castView((View) finder.findRequiredView(source, R.id.banner, "field 'mBanner'"), R.id.banner, "field 'mBanner'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_used_machine_name, "field 'mTitle'"), R.id.tv_used_machine_name, "field 'mTitle'");
    target.mPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'mPrice'"), R.id.tv_price, "field 'mPrice'");
    target.mTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTime'"), R.id.tv_time, "field 'mTime'");
    target.mModel = finder.castView((View) finder.findRequiredView(source, R.id.tv_model, "field 'mModel'"), R.id.tv_model, "field 'mModel'");
    target.mAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mAddress'"), R.id.tv_address, "field 'mAddress'");
    target.mMadeDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_made_date, "field 'mMadeDate'"), R.id.tv_made_date, "field 'mMadeDate'");
    target.mWorkHour = finder.castView((View) finder.findRequiredView(source, R.id.tv_work_hour, "field 'mWorkHour'"), R.id.tv_work_hour, "field 'mWorkHour'");
    target.mState = finder.castView((View) finder.findRequiredView(source, R.id.tv_state, "field 'mState'"), R.id.tv_state, "field 'mState'");
    target.mLinkName = finder.castView((View) finder.findRequiredView(source, R.id.tv_link_name, "field 'mLinkName'"), R.id.tv_link_name, "field 'mLinkName'");
    target.mLinkPhone = finder.castView((View) finder.findRequiredView(source, R.id.tv_link_phone, "field 'mLinkPhone'"), R.id.tv_link_phone, "field 'mLinkPhone'");
    target.mInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'mInfo'"), R.id.tv_info, "field 'mInfo'");
    target.mTonnage = finder.castView((View) finder.findRequiredView(source, R.id.tv_tonnage, "field 'mTonnage'"), R.id.tv_tonnage, "field 'mTonnage'");
    target.mBrand = finder.castView((View) finder.findRequiredView(source, R.id.tv_brand, "field 'mBrand'"), R.id.tv_brand, "field 'mBrand'");
    target.mSendSMS = finder.castView((View) finder.findRequiredView(source, R.id.tv_sendSMS, "field 'mSendSMS'"), R.id.tv_sendSMS, "field 'mSendSMS'");
    target.mCallPhone = finder.castView((View) finder.findRequiredView(source, R.id.tv_callPhone, "field 'mCallPhone'"), R.id.tv_callPhone, "field 'mCallPhone'");
    target.mGuanzhu = finder.castView((View) finder.findRequiredView(source, R.id.tv_guanzhu, "field 'mGuanzhu'"), R.id.tv_guanzhu, "field 'mGuanzhu'");
    target.myToolbar = finder.castView((View) finder.findRequiredView(source, R.id.myToolbar, "field 'myToolbar'"), R.id.myToolbar, "field 'myToolbar'");
    target.myBack = finder.castView((View) finder.findRequiredView(source, R.id.myBack, "field 'myBack'"), R.id.myBack, "field 'myBack'");
    target.myToolbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.myToolbarTitle, "field 'myToolbarTitle'"), R.id.myToolbarTitle, "field 'myToolbarTitle'");
    target.myToolbarShare = finder.castView((View) finder.findRequiredView(source, R.id.myToolbarShare, "field 'myToolbarShare'"), R.id.myToolbarShare, "field 'myToolbarShare'");
    target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    target.tvNumber = finder.castView((View) finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'"), R.id.tvNumber, "field 'tvNumber'");
    target.llGuanZ = finder.castView((View) finder.findRequiredView(source, R.id.llGuanZ, "field 'llGuanZ'"), R.id.llGuanZ, "field 'llGuanZ'");
    target.ivGZ = finder.castView((View) finder.findRequiredView(source, R.id.ivGZ, "field 'ivGZ'"), R.id.ivGZ, "field 'ivGZ'");
  }

  /**
   * Clears exactly the fields inject set. Dropping these references releases the destroyed view
   * hierarchy. The fragment's network callbacks test mTitle or mGuanzhu for null to detect that
   * the view is gone.
   */
  @Override public void reset(T target) {
    target.mBanner = null;
    target.mTitle = null;
    target.mPrice = null;
    target.mTime = null;
    target.mModel = null;
    target.mAddress = null;
    target.mMadeDate = null;
    target.mWorkHour = null;
    target.mState = null;
    target.mLinkName = null;
    target.mLinkPhone = null;
    target.mInfo = null;
    target.mTonnage = null;
    target.mBrand = null;
    target.mSendSMS = null;
    target.mCallPhone = null;
    target.mGuanzhu = null;
    target.myToolbar = null;
    target.myBack = null;
    target.myToolbarTitle = null;
    target.myToolbarShare = null;
    target.scrollView = null;
    target.tvNumber = null;
    target.llGuanZ = null;
    target.ivGZ = null;
  }
}
