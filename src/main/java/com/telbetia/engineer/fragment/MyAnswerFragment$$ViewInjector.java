/*
 * ButterKnife view binding for MyAnswerFragment: inject finds R.id.recycle in the source, casts it
 * to RefreshRecyclerView and stores it in mRefreshRecyclerView; reset clears the field.
 */
package com.telbetia.engineer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.RefreshRecyclerView;

public class MyAnswerFragment$$ViewInjector<T extends MyAnswerFragment> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mRefreshRecyclerView = (RefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle, "field 'mRefreshRecyclerView'"), R.id.recycle, "field 'mRefreshRecyclerView'");
    }

    public void reset(T target) {
        target.mRefreshRecyclerView = null;
    }
}
