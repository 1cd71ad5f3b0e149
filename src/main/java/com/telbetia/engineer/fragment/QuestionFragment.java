/*
 * Shows two QuestionItemFragment pages, created with 3 and 4, in a ViewPager kept in step with a
 * RadioGroup of tabs. It hides the activity toolbar and uses its own back button and "我的" button
 * instead. onCreateView inflates the layout and injects the views. initView sets the starting page
 * from the activity intent and wires the listeners. Tab clicks and page swipes update each other
 * through two listeners, so either control can drive the other.
 */
package com.telbetia.engineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.base.BaseFragment;
import com.telbetia.engineer.activity.MyAnswerActivity;

public class QuestionFragment extends BaseFragment {

    /**
     * These fields are filled by QuestionFragment$$ViewInjector during onCreateView and nulled
     * again in onDestroyView.
     */
    @InjectView(R.id.viewpager)ViewPager viewPager;
    @InjectView(R.id.group)RadioGroup mRadioGroup;
    @InjectView(R.id.right)RadioButton right;
    @InjectView(R.id.myBack)TextView myBack;
    @InjectView(R.id.myToolbarRight)TextView myToolbarRight;

    /**
     * The starting page index comes from the host intent. Senders must use the extra key exactly
     * as it is spelled below.
     */
    private int position;
    private MyPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragmenet_question,container,false);
        ButterKnife.inject(this,root);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        // When the extra is absent this defaults to 0, the first page.
        position = getActivity().getIntent().getIntExtra("positon",0);
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // With only two pages, a limit of 2 keeps both pages alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(2);
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The page is the checked button's child position within the group. Checking the
                // second child gives index 1, so the pager moves to page 1. This relies on the
                // group's children lining up one-to-one with the pages.
                View checkview = group.findViewById(checkedId);
                int index = group.indexOfChild(checkview);
                viewPager.setCurrentItem(index);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the button fires the group listener above, which asks for the page that
                // is already showing.
                mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
            }
        });
        // The page was set before the page listener was registered, so the tab is not synced
        // automatically and page 1 checks its button here.
        if(position == 1){
            right.setChecked(true);
        }
        myToolbarRight.setVisibility(View.VISIBLE);
        myToolbarRight.setText("我的");
        myToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "我的" opens MyAnswerActivity on top of the current screen.
                startActivity(new Intent(getActivity(), MyAnswerActivity.class));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void loadData() {

    }

    public class MyPagerAdapter extends FragmentPagerAdapter{
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Page 0 is built with 3 and page 1 with 4. Any other index returns null, but getCount
            // keeps i within 0 and 1.
            switch (i){
                case 0: return QuestionItemFragment.newInstance(3);
                case 1: return QuestionItemFragment.newInstance(4);

            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
