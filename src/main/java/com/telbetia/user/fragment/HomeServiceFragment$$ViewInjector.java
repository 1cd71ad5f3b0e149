/*
 * Binds the six view fields of HomeServiceFragment to the views with the matching resource ids,
 * and nulls them again. ButterKnife runs inject when the fragment binds its inflated layout and
 * reset when the fragment calls ButterKnife.reset in onDestroyView.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.RefreshRecyclerView;

public class HomeServiceFragment$$ViewInjector<T extends HomeServiceFragment> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails with the quoted field description if the layout lacks the id.
        // castView then casts the found view to the field's declared type, so a missing id or a
        // wrong view type stops injection.
        target.mRefreshRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycle,
                "field 'mRefreshRecyclerView'"), R.id.recycle, "field 'mRefreshRecyclerView'");
        target.mTypeButton = finder.castView((View) finder.findRequiredView(source, R.id.rd_type, "field 'mTypeButton'"),
                R.id.rd_type, "field 'mTypeButton'");
        target.mBrandButton = finder.castView((View) finder.findRequiredView(source, R.id.rd_brand,
                "field 'mBrandButton'"), R.id.rd_brand, "field 'mBrandButton'");
        target.mCityButton = finder.castView((View) finder.findRequiredView(source, R.id.rd_city, "field 'mCityButton'"),
                R.id.rd_city, "field 'mCityButton'");
        target.mSelectButton = finder.castView((View) finder.findRequiredView(source, R.id.rd_select,
                "field 'mSelectButton'"), R.id.rd_select, "field 'mSelectButton'");
        target.noDataTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_data, "field 'noDataTV'"),
                R.id.tv_no_data, "field 'noDataTV'");
    }

    @Override
    public void reset(T target)
    {
        // Nulling every field lets callbacks that outlive the view detect it; getNetData checks
        // mRefreshRecyclerView for exactly this.
        target.mRefreshRecyclerView = null;
        target.mTypeButton = null;
        target.mBrandButton = null;
        target.mCityButton = null;
        target.mSelectButton = null;
        target.noDataTV = null;
    }
}
