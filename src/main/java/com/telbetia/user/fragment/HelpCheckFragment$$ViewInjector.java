/*
 * Binds the views of HelpCheckFragment's layout to its fields and unbinds them again. inject looks
 * up each id in the source through the Finder, casts the view to the field's widget type and
 * assigns it, while reset sets the same fifteen fields back to null. HelpCheckFragment triggers
 * inject through ButterKnife.inject in onCreateView and reset through ButterKnife.reset in
 * onDestroyView, so the fields hold live views only between those two calls.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class HelpCheckFragment$$ViewInjector<T extends com.telbetia.user.fragment.HelpCheckFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every binding: each pair of lines finds a view and then casts it.
    // The quoted string names the target field, so a failed lookup or cast can report which
    // binding broke.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every one of
    // these ids must exist in the layout being injected, or injection stops at the first missing
    // one.
    view = finder.findRequiredView(source, R.id.tv_check_date, "field 'mCheckDate'");
    target.mCheckDate = (TextView) finder.castView(view, R.id.tv_check_date, "field 'mCheckDate'");
    view = finder.findRequiredView(source, R.id.tv_machine_type, "field 'mMachineType'");
    target.mMachineType = (TextView) finder.castView(view, R.id.tv_machine_type, "field 'mMachineType'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'mBrand'");
    target.mBrand = (TextView) finder.castView(view, R.id.tv_brand, "field 'mBrand'");
    view = finder.findRequiredView(source, R.id.et_version, "field 'mVersion'");
    target.mVersion = (EditText) finder.castView(view, R.id.et_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.et_weight, "field 'mWeight'");
    target.mWeight = (EditText) finder.castView(view, R.id.et_weight, "field 'mWeight'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mMachineAddress'");
    target.mMachineAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'mMachineAddress'");
    view = finder.findRequiredView(source, R.id.tv_made_date, "field 'mMadeDate'");
    target.mMadeDate = (TextView) finder.castView(view, R.id.tv_made_date, "field 'mMadeDate'");
    view = finder.findRequiredView(source, R.id.et_work_hour, "field 'mWorkHours'");
    target.mWorkHours = (EditText) finder.castView(view, R.id.et_work_hour, "field 'mWorkHours'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mRemark'");
    target.mRemark = (EditText) finder.castView(view, R.id.et_remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mName'");
    target.mName = (EditText) finder.castView(view, R.id.et_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
    target.mPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.et_person_address, "field 'mPersonAddress'");
    target.mPersonAddress = (EditText) finder.castView(view, R.id.et_person_address, "field 'mPersonAddress'");
    view = finder.findRequiredView(source, R.id.cb_law, "field 'mLawCheckBox'");
    target.mLawCheckBox = (CheckBox) finder.castView(view, R.id.cb_law, "field 'mLawCheckBox'");
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'mPublish'");
    target.mPublish = (TextView) finder.castView(view, R.id.tv_publish, "field 'mPublish'");
    view = finder.findRequiredView(source, R.id.tv_law_mz, "field 'mLawMZ'");
    target.mLawMZ = (TextView) finder.castView(view, R.id.tv_law_mz, "field 'mLawMZ'");
  }

  @Override
  public void reset(T target) {
    // Clearing each field drops the references to the destroyed view hierarchy, so the views can
    // be released. Any use of these fields after this point sees null until the next inject.
    target.mCheckDate = null;
    target.mMachineType = null;
    target.mBrand = null;
    target.mVersion = null;
    target.mWeight = null;
    target.mMachineAddress = null;
    target.mMadeDate = null;
    target.mWorkHours = null;
    target.mRemark = null;
    target.mName = null;
    target.mPhone = null;
    target.mPersonAddress = null;
    target.mLawCheckBox = null;
    target.mPublish = null;
    target.mLawMZ = null;
  }
}
