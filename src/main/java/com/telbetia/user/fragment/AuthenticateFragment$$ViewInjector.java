/*
 * Binds each of the fragment's 23 annotated view fields to the view with the matching layout id,
 * and later clears them again. inject looks each view up in the source through the Finder and
 * casts it to the field's declared type. reset sets the same 23 fields back to null. The fragment
 * calls ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView, so the fields
 * hold views only between those two calls.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

/**
 * Typed on T, so it can inject into AuthenticateFragment or a subclass of it. It assigns the
 * fields directly, so they must stay visible to this class in the same package.
 */
public class AuthenticateFragment$$ViewInjector<T extends com.telbetia.user.fragment.AuthenticateFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the inflated root passed to ButterKnife.inject, and the Finder searches it for each
   * id. Views are bound in declaration order, and each binding needs its id to be present in the
   * layout. The quoted text names the field so that a failed lookup or cast can say which field it
   * was.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each binding is a pair of steps: findRequiredView fetches the view by id, then castView
    // converts it to the field's type, such as EditText here. The shared local view is just reused
    // between pairs.
    view = finder.findRequiredView(source, R.id.et_auth_name, "field 'mNameEt'");
    target.mNameEt = finder.castView(view, R.id.et_auth_name, "field 'mNameEt'");
    view = finder.findRequiredView(source, R.id.tv_auth_sex, "field 'mSexTv'");
    target.mSexTv = finder.castView(view, R.id.tv_auth_sex, "field 'mSexTv'");
    view = finder.findRequiredView(source, R.id.et_auth_ID_card, "field 'mIDCardEt'");
    target.mIDCardEt = finder.castView(view, R.id.et_auth_ID_card, "field 'mIDCardEt'");
    view = finder.findRequiredView(source, R.id.et_auth_company, "field 'mCompanyEt'");
    target.mCompanyEt = finder.castView(view, R.id.et_auth_company, "field 'mCompanyEt'");
    view = finder.findRequiredView(source, R.id.et_auth_job, "field 'mJobEt'");
    target.mJobEt = finder.castView(view, R.id.et_auth_job, "field 'mJobEt'");
    view = finder.findRequiredView(source, R.id.et_auth_strong_point, "field 'mStrongPoint'");
    target.mStrongPoint = finder.castView(view, R.id.et_auth_strong_point, "field 'mStrongPoint'");
    view = finder.findRequiredView(source, R.id.et_auth_introduction, "field 'mSelfIntroduciton'");
    target.mSelfIntroduciton = finder.castView(view, R.id.et_auth_introduction, "field 'mSelfIntroduciton'");
    view = finder.findRequiredView(source, R.id.tv_auth_next, "field 'mNextStep'");
    target.mNextStep = finder.castView(view, R.id.tv_auth_next, "field 'mNextStep'");
    view = finder.findRequiredView(source, R.id.tv_law_fb, "field 'mLawText'");
    target.mLawText = finder.castView(view, R.id.tv_law_fb, "field 'mLawText'");
    view = finder.findRequiredView(source, R.id.cb_law, "field 'mCb'");
    target.mCb = finder.castView(view, R.id.cb_law, "field 'mCb'");
    // From here on, the field names match the layout ids directly, unlike the m-prefixed fields
    // above.
    view = finder.findRequiredView(source, R.id.etPrice, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.etPrice, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.startTime, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.endTime, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.endTime, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.tvGoodAtBrand, "field 'tvGoodAtBrand'");
    target.tvGoodAtBrand = finder.castView(view, R.id.tvGoodAtBrand, "field 'tvGoodAtBrand'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.etRecommend, "field 'etRecommend'");
    target.etRecommend = finder.castView(view, R.id.etRecommend, "field 'etRecommend'");
    view = finder.findRequiredView(source, R.id.et_auth_introduction1, "field 'et_auth_introduction1'");
    target.et_auth_introduction1 = finder.castView(view, R.id.et_auth_introduction1, "field 'et_auth_introduction1'");
    view = finder.findRequiredView(source, R.id.et_auth_introduction2, "field 'et_auth_introduction2'");
    target.et_auth_introduction2 = finder.castView(view, R.id.et_auth_introduction2, "field 'et_auth_introduction2'");
    view = finder.findRequiredView(source, R.id.et_auth_introduction3, "field 'et_auth_introduction3'");
    target.et_auth_introduction3 = finder.castView(view, R.id.et_auth_introduction3, "field 'et_auth_introduction3'");
    view = finder.findRequiredView(source, R.id.etTraining, "field 'etTraining'");
    target.etTraining = finder.castView(view, R.id.etTraining, "field 'etTraining'");
    // The head-image container and the image inside it are bound separately. The container gets
    // the click listener, and the image shows the picked photo.
    view = finder.findRequiredView(source, R.id.rl_head, "field 'mHeadRl'");
    target.mHeadRl = finder.castView(view, R.id.rl_head, "field 'mHeadRl'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.iv_head, "field 'mHead'");
  }

  /**
   * Clears exactly the fields that inject set, in the same order. This drops the fragment's
   * references to the destroyed view hierarchy. After this call, any access to these fields sees
   * null until inject runs again.
   */
  @Override public void reset(T target) {
    target.mNameEt = null;
    target.mSexTv = null;
    target.mIDCardEt = null;
    target.mCompanyEt = null;
    target.mJobEt = null;
    target.mStrongPoint = null;
    target.mSelfIntroduciton = null;
    target.mNextStep = null;
    target.mLawText = null;
    target.mCb = null;
    target.etPrice = null;
    target.tvAddress = null;
    target.startTime = null;
    target.endTime = null;
    target.tvGoodAtBrand = null;
    target.etPhone = null;
    target.etRecommend = null;
    target.et_auth_introduction1 = null;
    target.et_auth_introduction2 = null;
    target.et_auth_introduction3 = null;
    target.etTraining = null;
    target.mHeadRl = null;
    target.mHead = null;
  }
}
