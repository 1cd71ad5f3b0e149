/*
 * Shows the user's published items in four fixed-width tabs, each page a MyPublishItemNewFragment
 * built from a type code. It opens on the tab whose position the host activity's Intent passes as
 * the "type" extra. Views are bound in onCreateView, wired in initView and unbound in
 * onDestroyView, and loadData does nothing.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.base.BaseFragment;

public class MyPublishNewFragment extends BaseFragment
{
    //viewpager个数
    private static final int PAGE_COUNT=4;

    private TabAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ViewGroup customView = (ViewGroup) inflater.inflate(R.layout.fragment_my_publish, container,false);
        ButterKnife.inject(this, customView);
        return super.onCreateView(inflater, customView, savedInstanceState);
    }

    @Override
    protected void initView(View view)
    {
        getBaseActivity().setBackNavigationIcon();
        mAdapter = new TabAdapter(getChildFragmentManager());
        // With four pages and a limit of three, every page is kept alive whichever tab is shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        // Fixed mode gives the four tabs equal width instead of a scrolling strip.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);

        // The "type" extra is a tab position, not a type code: an extra of 3 opens the tab that
        // loads type 7. If the extra is missing, the first tab opens, and ViewPager clamps values
        // past either end.
        int currentItem=getBaseActivity().getIntent().getIntExtra("type",0);
        mViewPager.setCurrentItem(currentItem);

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void loadData() {

    }

    public class TabAdapter extends FragmentPagerAdapter
    {
        public TabAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Position 0 and any position outside 0–3 load type 8. Positions 1 and 2 keep their
            // own number, and position 3 loads type 7.
            int type = 8;

            switch (position)
            {
                case 0:
                    //快速问答
                    type = 8;
                    break;

                case 1:
                    type = 1;
                    break;

                case 2:
                    type = 2;
                    break;

                case 3:
                    //上门服务
                    type = 7;
                    break;
            }
            return MyPublishItemNewFragment.newInstance(type);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            String pageTitle = "快速问答";
            switch (position)
            {
                case 0:
                    pageTitle = "快速问答";
                    break;
                case 1:
                    pageTitle = getString(R.string.homePage_used_machine);
                    break;

                case 2:
                    pageTitle = "设备出租";
                    break;

                case 3:
                    pageTitle = "上门服务";
                    break;
            }
            return pageTitle;
        }

        @Override
        public int getCount()
        {
            // This count must match the cases in getItem and getPageTitle. Raising it would add
            // pages of type 8 titled with the default title.
            return PAGE_COUNT;
        }
    }


    @InjectView(R.id.tablayout)
    TabLayout mTabLayout;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
}
