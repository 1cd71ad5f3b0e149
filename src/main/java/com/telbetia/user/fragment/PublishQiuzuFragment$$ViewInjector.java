/*
 * Binds the sixteen widget fields of PublishQiuzuFragment to views in a layout, and unbinds them
 * again. ButterKnife.inject(fragment, view) in the fragment reaches inject, which looks up each
 * view id in source and stores the cast result in the matching field. ButterKnife.reset in
 * onDestroyView reaches reset, which nulls the same sixteen fields. Both methods must stay in step
 * with the fragment's @InjectView declarations: a field set here but not cleared in reset would
 * keep its view after the fragment's layout is destroyed.
 */
package com.telbetia.user.fragment;

import android.view.View;

import com.telbetia.R;

/**
 * The bound on T lets this injector serve PublishQiuzuFragment and its subclasses. It writes the
 * fields directly, which works because they are package-private and this class is in the same
 * package.
 */
public class PublishQiuzuFragment$$ViewInjector<T extends com.telbetia.user.fragment.PublishQiuzuFragment> implements butterknife.ButterKnife.Injector<T> {
  /**
   * Each field takes two steps. findRequiredView fails if source has no view with that id, and
   * castView converts the view to the field's declared type. The quoted text names the field in
   * the message of either failure.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'mPublish'");
    target.mPublish = finder.castView(view, R.id.tv_publish, "field 'mPublish'");
    view = finder.findRequiredView(source, R.id.tv_machine_type, "field 'mChooseTypeTv'");
    target.mChooseTypeTv = finder.castView(view, R.id.tv_machine_type, "field 'mChooseTypeTv'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'mChooseBrandTv'");
    target.mChooseBrandTv = finder.castView(view, R.id.tv_brand, "field 'mChooseBrandTv'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mChooseAddress'");
    target.mChooseAddress = finder.castView(view, R.id.tv_address, "field 'mChooseAddress'");
    view = finder.findRequiredView(source, R.id.tv_time_arived, "field 'mArriveTimeTV'");
    target.mArriveTimeTV = finder.castView(view, R.id.tv_time_arived, "field 'mArriveTimeTV'");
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
    view = finder.findRequiredView(source, R.id.tv_pay_way, "field 'mPayWayTV'");
    target.mPayWayTV = finder.castView(view, R.id.tv_pay_way, "field 'mPayWayTV'");
    view = finder.findRequiredView(source, R.id.et_work_hour, "field 'mWorkDayET'");
    target.mWorkDayET = finder.castView(view, R.id.et_work_hour, "field 'mWorkDayET'");
    view = finder.findRequiredView(source, R.id.et_quantity, "field 'mQuantityET'");
    target.mQuantityET = finder.castView(view, R.id.et_quantity, "field 'mQuantityET'");
    view = finder.findRequiredView(source, R.id.tv_law_fb, "field 'mLawtv'");
    target.mLawtv = finder.castView(view, R.id.tv_law_fb, "field 'mLawtv'");
  }

  /**
   * Clears every field that inject sets, in the same order, so the fragment no longer holds views
   * of a destroyed layout.
   */
  @Override public void reset(T target) {
    target.mPublish = null;
    target.mChooseTypeTv = null;
    target.mChooseBrandTv = null;
    target.mChooseAddress = null;
    target.mArriveTimeTV = null;
    target.mRemarkET = null;
    target.mLinkNameET = null;
    target.mLinkPhoneET = null;
    target.lawCb = null;
    target.mPriceET = null;
    target.mVersionET = null;
    target.mWeightET = null;
    target.mPayWayTV = null;
    target.mWorkDayET = null;
    target.mQuantityET = null;
    target.mLawtv = null;
  }
}
