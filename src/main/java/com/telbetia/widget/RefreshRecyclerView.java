package com.telbetia.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout. Pulling down asks the refresh action for page 1;
 * reaching the end of the list asks the load-more action for the page after the last one shown,
 * as long as showNextMore said there is one.
 */
public class RefreshRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private Action mRefreshAction;
    private Action mLoadMoreAction;
    private boolean mLoadMoreAble = true;
    private boolean mHasMore;//showNextMore 之后才能加载下一页
    private boolean mLoading;//正在加载下一页
    private int mPage = 1;//已显示的最后一页

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mSwipeRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Pull-to-refresh stays off until a refresh action is set.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // onScrolled also runs with dx = dy = 0 after a layout that changes the visible rows, so
        // a first page too short to scroll still leads to the next one.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mLoadMoreAble && mHasMore && !mLoading && mLoadMoreAction != null
                        && !mSwipeRefreshLayout.isRefreshing() && !recyclerView.canScrollVertically(1)) {
                    mLoading = true;
                    // Posted, as the action may change the adapter and this can run inside a layout.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadMoreAction.onAction(mPage + 1);
                        }
                    });
                }
            }
        });
    }

    private void refresh() {
        mHasMore = false;
        mLoading = false;
        if (mRefreshAction != null) {
            mRefreshAction.onAction(1);
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRefreshAction(Action action) {
        mRefreshAction = action;
        mSwipeRefreshLayout.setEnabled(true);
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
    }

    public void setLoadMoreAble(boolean loadMoreAble) {
        mLoadMoreAble = loadMoreAble;
    }

    /**
     * Shows the refresh circle and asks the refresh action for page 1.
     */
    public void showSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    /**
     * Ends the refresh circle and the running load-more, whatever the answer was.
     */
    public void endPage() {
        mSwipeRefreshLayout.setRefreshing(false);
        mLoading = false;
    }

    /**
     * Page page is shown and the next one may exist; a running refresh circle ends.
     */
    public void showNextMore(int page) {
        mSwipeRefreshLayout.setRefreshing(false);
        mPage = page;
        mHasMore = true;
        mLoading = false;
    }

    /**
     * The last page is shown: reaching the end no longer loads; a running refresh circle ends.
     */
    public void showNoMore() {
        mSwipeRefreshLayout.setRefreshing(false);
        mHasMore = false;
        mLoading = false;
    }

    public interface Action {
        void onAction(int page);
    }
}
