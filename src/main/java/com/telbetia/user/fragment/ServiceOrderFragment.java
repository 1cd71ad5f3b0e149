/*
 * Shows service orders in two tabs, unpaid and paid, as a ViewPager kept in step with a two-button
 * RadioGroup. initView hides the activity toolbar and installs an adapter that builds a
 * ServiceOrderItemFragment for index 0 or 1. It then links the two controls both ways: a page
 * change checks the radio button at the same child index, and a check moves the pager and posts a
 * HomeServiceItemEvent. The back text hands off to the activity's back handling.
 */
package com.telbetia.user.fragment;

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
import com.telbetia.eventbus.HomeServiceItemEvent;

/**
 * 继承BaseFragment
 * 该类继承了BaseFragment
 */

public class ServiceOrderFragment extends BaseFragment {


    @InjectView(R.id.group)
    RadioGroup mRadioGroup;
    @InjectView(R.id.left)
    RadioButton mLeft;
    @InjectView(R.id.right)
    RadioButton mRight;
    @InjectView(R.id.viewpager)
    ViewPager viewPager;
    @InjectView(R.id.myBack)
    TextView myBack;

    private MyPagerAdapter pagerAdapter;

    private int position;

    /**
     * 加载Fragment布局
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup view, @Nullable Bundle savedInstanceState) {

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragmenet_question, view, false);
        ButterKnife.inject(this, v);

        return super.onCreateView(inflater, v, savedInstanceState);
    }


    /**
     * 初始化界面
     */
    @Override
    protected void initView(View view) {
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        mLeft.setText("未支付");
        mRight.setText("已支付");
        // mLeft is checked before the group listener is attached below, so this initial selection
        // posts no event.
        mLeft.setChecked(true);

        viewPager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps both item fragments alive whichever one is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on child i of the group being the button for page i; checking here fires
                // the group listener, which sets the pager to the page already shown.
                mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int indexOfChild = group.indexOfChild(group.findViewById(checkedId));
                viewPager.setCurrentItem(indexOfChild);
                // Posted on each check change after setup, including those caused by swiping.
                HomeServiceItemEvent.postEvent(true);
            }
        });

        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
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

    public  class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to the item fragment with the same index; getCount limits
            // positions to 0 and 1.
            switch (position) {
                case 0:
                    return ServiceOrderItemFragment.newInstance(0);
                case 1:
                    return ServiceOrderItemFragment.newInstance(1);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
