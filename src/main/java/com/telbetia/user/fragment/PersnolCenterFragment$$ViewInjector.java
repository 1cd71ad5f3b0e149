/*
 * Binds the 23 views of PersnolCenterFragment's layout to its annotated fields and clears them
 * again. inject looks up each resource id in the given source and casts the view to the field's
 * declared type. reset sets the same 23 fields back to null when the view goes away. The two
 * methods must stay in step with the fields: a field missing from inject is never bound, and one
 * missing from reset keeps its view after destruction.
 */
package com.telbetia.user.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.telbetia.R;

/**
 * The bound T extends the fragment, so the writes below reach its package-private fields directly;
 * this works because the class sits in the same package.
 */
public class PersnolCenterFragment$$ViewInjector<T extends com.telbetia.user.fragment.PersnolCenterFragment> implements Injector<T> {
  /**
   * Each pair of calls follows one pattern. findRequiredView looks the id up in source and, per
   * ButterKnife's contract, throws an exception naming the quoted field if the layout lacks it, so
   * binding stops at that field. castView then converts the view to the field's type and uses the
   * same description in its error if the types don't match.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHeadIMG'");
    target.mHeadIMG = finder.castView(view, R.id.iv_head, "field 'mHeadIMG'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.tv_info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.tv_auth, "field 'mAuth'");
    target.mAuth = finder.castView(view, R.id.tv_auth, "field 'mAuth'");
    view = finder.findRequiredView(source, R.id.iv_engineer, "field 'mEngineerHeadImg'");
    target.mEngineerHeadImg = finder.castView(view, R.id.iv_engineer, "field 'mEngineerHeadImg'");
    view = finder.findRequiredView(source, R.id.tv_engineer_name, "field 'mEngineerNametv'");
    target.mEngineerNametv = finder.castView(view, R.id.tv_engineer_name, "field 'mEngineerNametv'");
    view = finder.findRequiredView(source, R.id.tv_personal_attention, "field 'mAttention'");
    target.mAttention = finder.castView(view, R.id.tv_personal_attention, "field 'mAttention'");
    view = finder.findRequiredView(source, R.id.tv_personal_collection, "field 'mCollection'");
    target.mCollection = finder.castView(view, R.id.tv_personal_collection, "field 'mCollection'");
    view = finder.findRequiredView(source, R.id.tv_personal_message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.tv_personal_message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.tv_personal_opinion, "field 'mOpinion'");
    target.mOpinion = finder.castView(view, R.id.tv_personal_opinion, "field 'mOpinion'");
    view = finder.findRequiredView(source, R.id.tv_personal_aboutus, "field 'mAboutUS'");
    target.mAboutUS = finder.castView(view, R.id.tv_personal_aboutus, "field 'mAboutUS'");
    view = finder.findRequiredView(source, R.id.tv_personal_setting, "field 'mSetting'");
    target.mSetting = finder.castView(view, R.id.tv_personal_setting, "field 'mSetting'");
    view = finder.findRequiredView(source, R.id.tv_personal_money, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.tv_personal_money, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.tv_personal_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.tv_personal_phone, "field 'mPhone'");
    // The two rl_ ids are bound to RelativeLayout fields and the two ll_ ids below to LinearLayout
    // fields. castView takes the type from the target field, so the layout's widget for each id
    // must be of that type.
    view = finder.findRequiredView(source, R.id.rl_personal_money, "field 'mEngineerBalance'");
    target.mEngineerBalance = finder.castView(view, R.id.rl_personal_money, "field 'mEngineerBalance'");
    view = finder.findRequiredView(source, R.id.rl_personal_phone, "field 'mEngineerPhone'");
    target.mEngineerPhone = finder.castView(view, R.id.rl_personal_phone, "field 'mEngineerPhone'");
    view = finder.findRequiredView(source, R.id.ll_head_engineer, "field 'mEngineerHead'");
    target.mEngineerHead = finder.castView(view, R.id.ll_head_engineer, "field 'mEngineerHead'");
    view = finder.findRequiredView(source, R.id.ll_head_normal, "field 'mNormalHead'");
    target.mNormalHead = finder.castView(view, R.id.ll_head_normal, "field 'mNormalHead'");
    view = finder.findRequiredView(source, R.id.tv_engineer_tag1, "field 'mTag1'");
    target.mTag1 = finder.castView(view, R.id.tv_engineer_tag1, "field 'mTag1'");
    view = finder.findRequiredView(source, R.id.tv_engineer_tag2, "field 'mTag2'");
    target.mTag2 = finder.castView(view, R.id.tv_engineer_tag2, "field 'mTag2'");
    view = finder.findRequiredView(source, R.id.tv_fenshu1, "field 'mFenshu1'");
    target.mFenshu1 = finder.castView(view, R.id.tv_fenshu1, "field 'mFenshu1'");
    view = finder.findRequiredView(source, R.id.tv_fenshu2, "field 'mFenshu2'");
    target.mFenshu2 = finder.castView(view, R.id.tv_fenshu2, "field 'mFenshu2'");
    view = finder.findRequiredView(source, R.id.tv_fenshu3, "field 'mFenshu3'");
    target.mFenshu3 = finder.castView(view, R.id.tv_fenshu3, "field 'mFenshu3'");
    view = finder.findRequiredView(source, R.id.myOrder, "field 'myOrder'");
    target.myOrder = finder.castView(view, R.id.myOrder, "field 'myOrder'");
  }

  /**
   * Nulls every field inject set, in the same order. The fragment's callbacks treat a null mAuth
   * as a sign that its view is gone, so mAuth must stay in this list.
   */
  @Override public void reset(T target) {
    target.mHeadIMG = null;
    target.mInfo = null;
    target.mAuth = null;
    target.mEngineerHeadImg = null;
    target.mEngineerNametv = null;
    target.mAttention = null;
    target.mCollection = null;
    target.mMessage = null;
    target.mOpinion = null;
    target.mAboutUS = null;
    target.mSetting = null;
    target.mBalance = null;
    target.mPhone = null;
    target.mEngineerBalance = null;
    target.mEngineerPhone = null;
    target.mEngineerHead = null;
    target.mNormalHead = null;
    target.mTag1 = null;
    target.mTag2 = null;
    target.mFenshu1 = null;
    target.mFenshu2 = null;
    target.mFenshu3 = null;
    target.myOrder = null;
  }
}
