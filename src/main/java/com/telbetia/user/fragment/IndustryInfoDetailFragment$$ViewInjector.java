/*
 * Binds a detail fragment's view fields to views in its layout, and later clears them. inject
 * looks up each required view by resource id in the given source through the finder, casts it to
 * the field's declared type and assigns it to the target. reset sets the same twelve fields back
 * to null. reset therefore belongs after inject, once the view hierarchy is no longer used, and
 * any field added to one method has to be added to the other.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.RefreshRecyclerView;

public class IndustryInfoDetailFragment$$ViewInjector<T extends IndustryInfoDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view comes from findRequiredView, so a layout that lacks any of these ids makes injection
   * fail instead of leaving a null field. castView then checks that the found view fits the
   * field's type, and the quoted description names the field in that failure.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.myToolbarName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.myToolbarName, "field 'myToolbarName'"), R.id.myToolbarName, "field 'myToolbarName'");
    target.addTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.addTime, "field 'addTime'"), R.id.addTime, "field 'addTime'");
    target.myToolbarRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.myToolbarRight, "field 'myToolbarRight'"), R.id.myToolbarRight, "field 'myToolbarRight'");
    target.tvShare = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tvShare, "field 'tvShare'"), R.id.tvShare, "field 'tvShare'");
    target.userHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.userHead, "field 'userHead'"), R.id.userHead, "field 'userHead'");
    target.ivCollect = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivCollect, "field 'ivCollect'"), R.id.ivCollect, "field 'ivCollect'");
    target.commit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit, "field 'commit'"), R.id.commit, "field 'commit'");
    target.etComment = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etComment, "field 'etComment'"), R.id.etComment, "field 'etComment'");
    target.toUserName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toUserName, "field 'toUserName'"), R.id.toUserName, "field 'toUserName'");
    target.myBack = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.myBack, "field 'myBack'"), R.id.myBack, "field 'myBack'");
    // The field name and the id differ here: mRefreshRecyclerView is bound to R.id.recycle, and
    // the description names the field rather than the id.
    target.mRefreshRecyclerView = (RefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle, "field 'mRefreshRecyclerView'"), R.id.recycle, "field 'mRefreshRecyclerView'");
    target.llUserHead = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llUserHead, "field 'llUserHead'"), R.id.llUserHead, "field 'llUserHead'");
  }

  /**
   * Nulling every field lets the fragment's views be released; callers that run after this must
   * check a field for null before using it.
   */
  @Override public void reset(T target) {
    target.myToolbarName = null;
    target.addTime = null;
    target.myToolbarRight = null;
    target.tvShare = null;
    target.userHead = null;
    target.ivCollect = null;
    target.commit = null;
    target.etComment = null;
    target.toUserName = null;
    target.myBack = null;
    target.mRefreshRecyclerView = null;
    target.llUserHead = null;
  }
}
