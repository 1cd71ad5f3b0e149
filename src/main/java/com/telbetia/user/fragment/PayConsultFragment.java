/*
 * Hosts a two-page consultation view: a ViewPager of PayConsultItemFragment pages 0 and 1, kept in
 * step with a RadioGroup whose buttons act as tabs. A stored engineer flag decides whether the
 * activity's toolbar or the fragment's own back text is hidden. Views are bound in onCreateView,
 * wired in initView and released in onDestroyView.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.base.BaseFragment;
import com.telbetia.modulebase.common.util.PreferencesUtil;

/**
 * 向他咨询
 */
public class PayConsultFragment extends BaseFragment
{
    private MyPagerAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ViewGroup customView = (ViewGroup) inflater.inflate(R.layout.fragment_consult, container,false);
        ButterKnife.inject(this, customView);
        return super.onCreateView(inflater, customView, savedInstanceState);
    }

    @Override
    protected void initView(View view)
    {
        // Non-engineers keep the activity toolbar. Their back text is made INVISIBLE rather than
        // GONE, so it keeps its layout space.
        if(!PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)){
            myBack.setVisibility(View.INVISIBLE);
        }else{//如果是工程师的话，隐藏Toolbar
            getBaseActivity().getToolbar().setVisibility(View.GONE);
        }

        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With only two pages, a limit of two keeps both pages alive.
        mViewPager.setOffscreenPageLimit(2);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                // The checked button's child index is used as the page position. This requires the
                // group's direct children to be the radio buttons in page order.
                int id = group.indexOfChild(group.findViewById(checkedId));
                mViewPager.setCurrentItem(id);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This is the reverse mapping, from page position to child button. Checking that
                // button also fires the group listener, which asks the pager for the page it is
                // already showing.
                mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
            }
        });
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the activity, so it behaves like the system back key.
                getBaseActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void loadData() {

    }

    public class MyPagerAdapter extends FragmentPagerAdapter
    {
        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    return PayConsultItemFragment.newInstance(0);

                case 1:
                    return PayConsultItemFragment.newInstance(1);
            }

            // Positions other than 0 and 1 fall back to page 0.
            return PayConsultItemFragment.newInstance(0);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @InjectView(R.id.group)
    RadioGroup mRadioGroup;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.myBack)
    TextView myBack;
    @InjectView(R.id.myToolbarRight)
    TextView myToolbarRight;

}
