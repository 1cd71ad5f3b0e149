/*
 * Binds the fragment's layout views to its injected fields, and later clears them. inject finds
 * each required view by resource id in the given source, casts it to the field's type and stores
 * it on the target. reset nulls the same fields.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.RefreshRecyclerView;

public class UsenMachineFragment$$ViewInjector<T extends UsenMachineFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required. findRequiredView gets a field description to use in its error text.
     * castView converts the found view to the declared field type before it is assigned.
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
        view = finder.findRequiredView(source, R.id.release, "field 'release'");
        target.release = finder.castView(view, R.id.release, "field 'release'");
    }

    /**
     * Nulls exactly the seven fields that inject sets, in the same order. Afterwards the target no
     * longer refers to those views.
     */
    @Override public void reset(T target) {
        target.mRefreshRecyclerView = null;
        target.mTypeButton = null;
        target.mBrandButton = null;
        target.mCityButton = null;
        target.mSelectButton = null;
        target.noDataTV = null;
        target.release = null;
    }
}
