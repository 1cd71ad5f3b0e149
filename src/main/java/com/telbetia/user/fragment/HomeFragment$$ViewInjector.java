/*
 * Copies the home fragment's layout views into its fields, and clears those fields again. inject
 * looks up each required view in source by resource id, casts it to the field's declared type and
 * assigns it to target. reset sets the same sixteen fields back to null. ButterKnife.inject and
 * ButterKnife.reset in the fragment reach these two methods, so the fields hold views only between
 * those two calls.
 */
package com.telbetia.user.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.HomeBannerViewpPager;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class HomeFragment$$ViewInjector<T extends com.telbetia.user.fragment.HomeFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids makes
   * inject throw, and the quoted text names the field in the error. castView fails the same way
   * when the view found is not of the field's type. The one local view is reused for each lookup,
   * and only the typed fields keep references.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.et_search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.iv_message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.iv_message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycle, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.homeSRl, "field 'homeSRl'");
    target.homeSRl = finder.castView(view, R.id.homeSRl, "field 'homeSRl'");
    view = finder.findRequiredView(source, R.id.banne, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banne, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.tv_item1, "field 'item1'");
    target.item1 = finder.castView(view, R.id.tv_item1, "field 'item1'");
    view = finder.findRequiredView(source, R.id.tv_item2, "field 'item2'");
    target.item2 = finder.castView(view, R.id.tv_item2, "field 'item2'");
    view = finder.findRequiredView(source, R.id.tv_item3, "field 'item3'");
    target.item3 = finder.castView(view, R.id.tv_item3, "field 'item3'");
    view = finder.findRequiredView(source, R.id.tv_item4, "field 'item4'");
    target.item4 = finder.castView(view, R.id.tv_item4, "field 'item4'");
    view = finder.findRequiredView(source, R.id.tv_item5, "field 'item5'");
    target.item5 = finder.castView(view, R.id.tv_item5, "field 'item5'");
    view = finder.findRequiredView(source, R.id.tv_des1, "field 'des1'");
    target.des1 = finder.castView(view, R.id.tv_des1, "field 'des1'");
    view = finder.findRequiredView(source, R.id.tv_des2, "field 'des2'");
    target.des2 = finder.castView(view, R.id.tv_des2, "field 'des2'");
    view = finder.findRequiredView(source, R.id.loadingMore, "field 'loadingMore'");
    target.loadingMore = finder.castView(view, R.id.loadingMore, "field 'loadingMore'");
    view = finder.findRequiredView(source, R.id.tv_home_more_question, "field 'tv_home_more_question'");
    target.tv_home_more_question = finder.castView(view, R.id.tv_home_more_question, "field 'tv_home_more_question'");
    view = finder.findRequiredView(source, R.id.rl_free_ask, "field 'rl_free_ask'");
    target.rl_free_ask = finder.castView(view, R.id.rl_free_ask, "field 'rl_free_ask'");
    view = finder.findRequiredView(source, R.id.rl_ask_engineer, "field 'rl_ask_engineer'");
    target.rl_ask_engineer = finder.castView(view, R.id.rl_ask_engineer, "field 'rl_ask_engineer'");
  }

  /**
   * Nulls every field that inject assigned, in the same order, so nothing holds the destroyed view
   * tree. The fragment's network callbacks test mBanner and homeSRl for null to detect that this
   * has run.
   */
  @Override public void reset(T target) {
    target.mSearch = null;
    target.mMessage = null;
    target.mRecyclerView = null;
    target.homeSRl = null;
    target.mBanner = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.item4 = null;
    target.item5 = null;
    target.des1 = null;
    target.des2 = null;
    target.loadingMore = null;
    target.tv_home_more_question = null;
    target.rl_free_ask = null;
    target.rl_ask_engineer = null;
  }
}
