/*
 * Binds the search screen's views onto a SearchBaseActivity: inject finds each required view by
 * its resource ID in the given source, casts it and stores it in the matching field, and reset
 * sets those same six fields back to null.
 */
package com.telbetia.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class SearchBaseActivity$$ViewInjector<T extends SearchBaseActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks any of these IDs makes injection
     * fail; the quoted field name is the label used when reporting it.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mBackIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'mBackIcon'"), R.id.iv_back, "field 'mBackIcon'");
        target.mSearchEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt'"), R.id.et_search, "field 'mSearchEt'");
        target.mSearchTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search, "field 'mSearchTv'"), R.id.tv_search, "field 'mSearchTv'");
        target.delete = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_delete, "field 'delete'"), R.id.iv_delete, "field 'delete'");
        target.mRecyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle, "field 'mRecyclerview'"), R.id.recycle, "field 'mRecyclerview'");
        target.mNoData = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_data, "field 'mNoData'"), R.id.tv_no_data, "field 'mNoData'");
    }

    /**
     * Undoes inject by nulling each bound field, so the target stops holding its views.
     */
    public void reset(T target) {
        target.mBackIcon = null;
        target.mSearchEt = null;
        target.mSearchTv = null;
        target.delete = null;
        target.mRecyclerview = null;
        target.mNoData = null;
    }
}
