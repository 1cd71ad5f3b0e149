/*
 * Binds four views of EngineerDetailFragment's layout to its fields, and clears them again. inject
 * looks up each view by id, casts it to the field's type and assigns it; reset nulls the same four
 * fields.
 */
package com.telbetia.user.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class EngineerDetailFragment$$ViewInjector<T extends EngineerDetailFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source; the quoted field name is used
        // in that failure message.
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle1, "field 'mRecyclerView'"), R.id.recycle1, "field 'mRecyclerView'");
        target.mHeartLike = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_like, "field 'mHeartLike'"), R.id.tv_like, "field 'mHeartLike'");
        target.mAsk = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ask, "field 'mAsk'"), R.id.tv_ask, "field 'mAsk'");
        target.tvReward = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvReward, "field 'tvReward'"), R.id.tvReward, "field 'tvReward'");
    }

    @Override
    public void reset(T target) {
        // Runs when the view is torn down, so later code can test these fields for null.
        target.mRecyclerView = null;
        target.mHeartLike = null;
        target.mAsk = null;
        target.tvReward = null;
    }
}
