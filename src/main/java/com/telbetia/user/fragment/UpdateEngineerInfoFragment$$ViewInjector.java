/*
 * Binds the update-profile fragment's view fields to views in its inflated layout, and unbinds
 * them. inject looks up each view by resource id in source, casts it to the field's declared type
 * and assigns it. reset nulls the same fifteen fields, so the fragment no longer references views
 * that have been torn down. The two methods must stay in step: every field assigned in inject
 * needs a matching line in reset, or that view stays referenced after the fragment's view is
 * destroyed.
 */
package com.telbetia.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;

public class UpdateEngineerInfoFragment$$ViewInjector<T extends com.telbetia.user.fragment.UpdateEngineerInfoFragment>
  implements ButterKnife.Injector<T> {

  /**
   * Each lookup goes through findRequiredView, which fails with the quoted description if the id
   * is missing from source. castView then fails with the same description if the view is not of
   * the field's type. So a layout that lacks any of these ids, or declares a different widget
   * class, stops binding at that field. The descriptions use field names rather than ids, so an
   * error names the Java field.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.etPrice = finder.castView((View) finder.findRequiredView(source, R.id.etPrice, "field 'etPrice'"), R.id.etPrice, "field 'etPrice'"); 
    target.tvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'"); 
    target.etPhone = finder.castView((View) finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'"), R.id.etPhone, "field 'etPhone'"); 
    // The field name and the id differ here (mCompanyEt vs et_auth_company), and the same is true
    // for mJobEt, mStrongPoint and mNextStep. Renaming a layout id means editing both id arguments
    // on the line, not the description.
    target.mCompanyEt = finder.castView((View) finder.findRequiredView(source, R.id.et_auth_company, "field 'mCompanyEt'"), R.id.et_auth_company, "field 'mCompanyEt'"); 
    target.mJobEt = finder.castView((View) finder.findRequiredView(source, R.id.et_auth_job, "field 'mJobEt'"), R.id.et_auth_job, "field 'mJobEt'"); 
    target.mStrongPoint = finder.castView((View) finder.findRequiredView(source, R.id.et_auth_strong_point, "field 'mStrongPoint'"), R.id.et_auth_strong_point, "field 'mStrongPoint'"); 
    target.etPeiXun = finder.castView((View) finder.findRequiredView(source, R.id.etPeiXun, "field 'etPeiXun'"), R.id.etPeiXun, "field 'etPeiXun'"); 
    target.etZiWo = finder.castView((View) finder.findRequiredView(source, R.id.etZiWo, "field 'etZiWo'"), R.id.etZiWo, "field 'etZiWo'"); 
    target.et_auth_introduction1 = finder.castView((View) finder.findRequiredView(source, R.id.et_auth_introduction1, "field 'et_auth_introduction1'"), R.id.et_auth_introduction1, "field 'et_auth_introduction1'"); 
    target.et_auth_introduction2 = finder.castView((View) finder.findRequiredView(source, R.id.et_auth_introduction2, "field 'et_auth_introduction2'"), R.id.et_auth_introduction2, "field 'et_auth_introduction2'"); 
    target.et_auth_introduction3 = finder.castView((View) finder.findRequiredView(source, R.id.et_auth_introduction3, "field 'et_auth_introduction3'"), R.id.et_auth_introduction3, "field 'et_auth_introduction3'"); 
    target.mNextStep = finder.castView((View) finder.findRequiredView(source, R.id.tv_auth_next, "field 'mNextStep'"), R.id.tv_auth_next, "field 'mNextStep'"); 
    target.startTime = finder.castView((View) finder.findRequiredView(source, R.id.startTime, "field 'startTime'"), R.id.startTime, "field 'startTime'"); 
    target.endTime = finder.castView((View) finder.findRequiredView(source, R.id.endTime, "field 'endTime'"), R.id.endTime, "field 'endTime'"); 
    target.tvGoodAtBrand = finder.castView((View) finder.findRequiredView(source, R.id.tvGoodAtBrand, "field 'tvGoodAtBrand'"), R.id.tvGoodAtBrand, "field 'tvGoodAtBrand'"); 
  }

  /**
   * The fragment calls this through ButterKnife.reset in onDestroyView. Nulling the fields lets
   * the old view hierarchy be released while the fragment instance itself survives.
   */
  @Override
  public void reset(T target) {
    target.etPrice = null; 
    target.tvAddress = null; 
    target.etPhone = null; 
    target.mCompanyEt = null; 
    target.mJobEt = null; 
    target.mStrongPoint = null; 
    target.etPeiXun = null; 
    target.etZiWo = null; 
    target.et_auth_introduction1 = null; 
    target.et_auth_introduction2 = null; 
    target.et_auth_introduction3 = null; 
    target.mNextStep = null; 
    target.startTime = null; 
    target.endTime = null; 
    target.tvGoodAtBrand = null; 
  }
}
