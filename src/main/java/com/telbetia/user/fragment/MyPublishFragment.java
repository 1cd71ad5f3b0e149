/*
 * Shows the user's own published items as five swipeable tabs: a TabLayout linked to a ViewPager
 * whose adapter builds one MyPublishItemFragment per page from a numeric type code. Views are
 * bound in onCreateView, wired up in initView and unbound in onDestroyView. initView uses the
 * bound fields, so it may only run after the inject call and before the reset. loadData does
 * nothing here, and each page fragment receives only its type code.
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

public class MyPublishFragment extends BaseFragment
{
    //viewpager个数
    private static final int PAGE_COUNT=5;

    private TabAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout is inflated without attaching it to the container, and the base class
        // receives it in the container's place.
        ViewGroup customView = (ViewGroup) inflater.inflate(R.layout.fragment_my_publish, container,false);
        ButterKnife.inject(this, customView);
        return super.onCreateView(inflater, customView, savedInstanceState);
    }

    @Override
    protected void initView(View view)
    {
        getBaseActivity().setBackNavigationIcon();
        mAdapter = new TabAdapter(getChildFragmentManager());
        // Keeps up to three pages on each side of the current one alive. With five pages, every
        // page stays created while the middle tab (position 2) is shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        // Creates one tab per adapter page, titled by getPageTitle, and keeps tab selection and
        // the current page in step.
        mTabLayout.setupWithViewPager(mViewPager);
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
            // Positions map straight to type codes except the last, where position 4 gives type 8.
            // Any position outside 0–4 falls back to type 0.
            int type = 0;

            switch (position)
            {
                case 0:
                    type = 0;
                    break;

                case 1:
                    type = 1;
                    break;

                case 2:
                    type = 2;
                    break;

                case 3:
                    type = 3;
                    break;

                case 4:
                    type = 8;
                    break;
            }
            return MyPublishItemFragment.newInstance(type);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            String pageTitle = "全部";
            switch (position)
            {
                case 0:
                    pageTitle = "全部";
                    break;
                case 1:
                    pageTitle = getString(R.string.homePage_used_machine);
                    break;

                case 2:
                    pageTitle = "设备出租";
                    break;

                case 3:
                    pageTitle = "设备求租";
                    break;
                case 4:
                    pageTitle = getString(R.string.free_ask);
                    break;
            }
            return pageTitle;
        }

        @Override
        public int getCount()
        {
            // This count must equal the number of cases in getItem and getPageTitle. Extra pages
            // would load type 0 and carry the default title.
            return PAGE_COUNT;
        }
    }


    @InjectView(R.id.tablayout)
    TabLayout mTabLayout;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
}
