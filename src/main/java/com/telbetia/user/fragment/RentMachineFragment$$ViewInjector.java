/*
 * Binds the six injected view fields of RentMachineFragment by looking up each id in the given
 * source and casting it to the field's type, and clears the same six fields on reset.
 */
package com.telbetia.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;

public class RentMachineFragment$$ViewInjector<T extends com.telbetia.user.fragment.RentMachineFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is required, so a missing id fails the whole injection. The description string names
   * the field in the error ButterKnife reports.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'mRefreshRecyclerView'");
    target.mRefreshRecyclerView = finder.castView(view, R.id.recycle, "field 'mRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.rd_type, "field 'mTypeButton'");
    target.mTypeButton = finder.castView(view, R.id.rd_type, "field 'mTypeButton'");
    view = finder.findRequiredView(source, R.id.rd_brand, "field 'mBrandButton'");
    target.mBrandButton = finder.castView(view, R.id.rd_brand, "field 'mBrandButton'");
    view = finder.findRequiredView(source, R.id.rd_city, "field 'mCityButton'");
    target.mCityButton = finder.castView(view, R.id.rd_city, "field 'mCityButton'");
    view = finder.findRequiredView(source, R.id.rd_select, "field 'mSelectButton'");
    target.mSelectButton = finder.castView(view, R.id.rd_select, "field 'mSelectButton'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'noDataTV'");
    target.noDataTV = finder.castView(view, R.id.tv_no_data, "field 'noDataTV'");
  }

  /**
   * Nulls every injected field so the fragment keeps no views after its view is destroyed.
   * RentMachineFragment's request callbacks check mRefreshRecyclerView for exactly this null.
   */
  @Override public void reset(T target) {
    target.mRefreshRecyclerView = null;
    target.mTypeButton = null;
    target.mBrandButton = null;
    target.mCityButton = null;
    target.mSelectButton = null;
    target.noDataTV = null;
  }
}
