/*
 * Keeps a context and calls an empty initView when built, and as a list scroll listener takes no
 * action on scroll or scroll-state events; its other fields are never assigned here.
 */
package com.telbetia.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telbetia.adapter.MyBrandAdapter;
import com.telbetia.utils.CustomPopWindow;

public class BrandPopView implements AbsListView.OnScrollListener{
	private Context mContext;
	private MyBrandAdapter mBrandAdapter;
	private CustomPopWindow branPOP=null;
	private ListView mBrandListView;
	private WordsNavigation mBrandWordNavigation;

	public BrandPopView(Context mContext) {
		super();
		this.mContext = mContext;
		initView();
	}

	private void initView() {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
