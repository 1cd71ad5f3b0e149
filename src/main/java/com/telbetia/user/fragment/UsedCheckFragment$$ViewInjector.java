/*
 * Binds each of the fifteen view fields of UsedCheckFragment to its view in the inflated layout,
 * and later clears them. inject looks up every id in source through the finder and casts the view
 * to the field's declared type. The quoted field description is what the finder reports when a
 * required view is missing. reset sets the same fields back to null. UsedCheckFragment calls the
 * pair through ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView, so the
 * fields are non-null only between those two calls.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

/**
 * The type bound T extends UsedCheckFragment, so this binder also works for subclasses; it writes
 * the fields directly, which is why they cannot be private.
 */
public class UsedCheckFragment$$ViewInjector<T extends UsedCheckFragment> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        // Each line follows the same pattern: findRequiredView finds the view by id, and castView
        // converts it to the field's type, here a TextView.
        target.mCheckDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_date, "field 'mCheckDate'"), R.id.tv_check_date, "field 'mCheckDate'");
        target.mMachineType = finder.castView((View) finder.findRequiredView(source, R.id.tv_machine_type, "field 'mMachineType'"), R.id.tv_machine_type, "field 'mMachineType'");
        target.mBrand = finder.castView((View) finder.findRequiredView(source, R.id.tv_brand, "field 'mBrand'"), R.id.tv_brand, "field 'mBrand'");
        target.mVersion = finder.castView((View) finder.findRequiredView(source, R.id.et_version, "field 'mVersion'"), R.id.et_version, "field 'mVersion'");
        target.mMachineAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mMachineAddress'"), R.id.tv_address, "field 'mMachineAddress'");
        target.mRemark = finder.castView((View) finder.findRequiredView(source, R.id.et_remark, "field 'mRemark'"), R.id.et_remark, "field 'mRemark'");
        target.mName = finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'mName'"), R.id.et_name, "field 'mName'");
        target.mPhone = finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'"), R.id.et_phone, "field 'mPhone'");
        target.mPersonAddress = finder.castView((View) finder.findRequiredView(source, R.id.et_person_address, "field 'mPersonAddress'"), R.id.et_person_address, "field 'mPersonAddress'");
        target.mLawCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.cb_law, "field 'mLawCheckBox'"), R.id.cb_law, "field 'mLawCheckBox'");
        target.mPublish = finder.castView((View) finder.findRequiredView(source, R.id.tv_publish, "field 'mPublish'"), R.id.tv_publish, "field 'mPublish'");
        target.mLawMZ = finder.castView((View) finder.findRequiredView(source, R.id.tv_law_mz, "field 'mLawMZ'"), R.id.tv_law_mz, "field 'mLawMZ'");
        target.tvServiceType = finder.castView((View) finder.findRequiredView(source, R.id.tvServiceType, "field 'tvServiceType'"), R.id.tvServiceType, "field 'tvServiceType'");
        // The field named tvDetailAddress is an EditText bound to the edDetailAddress id, so the
        // field name does not match its resource name or its widget kind.
        target.tvDetailAddress = finder.castView((View) finder.findRequiredView(source, R.id.edDetailAddress, "field 'tvDetailAddress'"), R.id.edDetailAddress, "field 'tvDetailAddress'");
        target.etFaultDescribe = finder.castView((View) finder.findRequiredView(source, R.id.etFaultDescribe, "field 'etFaultDescribe'"), R.id.etFaultDescribe, "field 'etFaultDescribe'");
    }

    @Override
    public void reset(T target)
    {
        target.mCheckDate = null;
        target.mMachineType = null;
        target.mBrand = null;
        target.mVersion = null;
        target.mMachineAddress = null;
        target.mRemark = null;
        target.mName = null;
        target.mPhone = null;
        target.mPersonAddress = null;
        target.mLawCheckBox = null;
        target.mPublish = null;
        target.mLawMZ = null;
        target.tvServiceType = null;
        target.tvDetailAddress = null;
        target.etFaultDescribe = null;
    }
}
