/*
 * Shows a vertical list inside a RefreshRecyclerView, with each row inflated from item_my_answer.
 * initView finds the refresh widget, takes its inner RecyclerView, attaches a BaseAdapter whose
 * holders come from an anonymous callback, and then calls testLayoutData(5) on that adapter.
 * loadData is empty, so nothing in this fragment fetches rows from the network.
 */
package com.telbetia.engineer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.base.BaseFragment;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.widget.RefreshRecyclerView;

public class MyAnswerFragment extends BaseFragment {
    /**
     * Looked up by hand in initView rather than injected, so ButterKnife leaves it alone.
     */
    RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int mPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container,false);
        ButterKnife.inject(this,viewGroup);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // Found in the view passed to initView. It must be looked up before getRecyclerView is
        // called on it.
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Rows are inflated with the list as parent but not attached, so the RecyclerView
                // adds them itself.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(MyAnswerFragment.this.getActivity())
                        .inflate(R.layout.item_my_answer, parent, false)
                        , new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_answer);
                    }

                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });
                return holder;
            }
        };
        // Without a layout manager, the RecyclerView would lay out no rows. This one stacks them
        // vertically, in normal order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseAdapter);
        // Runs only after the adapter is attached, so the entries it sets up go straight to the
        // visible list.
        mBaseAdapter.testLayoutData(5);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the inject call in onCreateView and ends that binding when the view is
        // destroyed.
        ButterKnife.reset(this);
    }

    @Override
    public void loadData() {


    }
}
