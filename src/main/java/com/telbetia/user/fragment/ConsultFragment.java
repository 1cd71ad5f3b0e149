/*
 * Shows two consultation lists as pages of a ViewPager, kept in step with a RadioGroup: tapping a
 * button selects its page, and swiping checks the matching button. Which list each page shows
 * depends on whether preferences mark the user as an engineer. When a user id is stored, initView
 * registers a chat connection listener, which onDestroyView removes. The fields injected by
 * ButterKnife are valid from onCreateView until the reset in onDestroyView.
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
import com.telbetia.application.MyApplication;
import com.telbetia.base.BaseFragment;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

public class ConsultFragment extends BaseFragment {

    @InjectView(R.id.group)
    RadioGroup mRadioGroup;
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.myBack)
    TextView myBack;
    @InjectView(R.id.myToolbarRight)
    TextView myToolbarRight;
    private MyPagerAdapter mAdapter;
    private EMConnectionListener connectionListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup inflate = (ViewGroup) inflater.inflate(R.layout.fragment_consult, container, false);
        // Binds the annotated view fields to this layout; ButterKnife.reset in onDestroyView
        // undoes it.
        ButterKnife.inject(this, inflate);
        return super.onCreateView(inflater, inflate, savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 2 with only two pages keeps both page fragments alive while switching.
        mViewPager.setOffscreenPageLimit(2);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The page index is the checked button's position among the group's children, so
                // the children must be the buttons in page order; the second button maps to page
                // 1.
                int current = group.indexOfChild(group.findViewById(checkedId));
                mViewPager.setCurrentItem(current);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // In the other direction, the page index picks the child to check, so the group
                // needs at least as many children as there are pages.
                mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
            }
        });
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
        // The listener is registered only when a user id is stored, and its callbacks do nothing.
        // The null check in onDestroyView covers the case where it was never added.
        if (!MyApplication.userIdIsEmpty(getContext())) {
            connectionListener = new EMConnectionListener() {
                @Override
                public void onConnected() {
                }

                @Override
                public void onDisconnected(final int error) {
                }
            };
            EMClient.getInstance().addConnectionListener(connectionListener);
        }


    }

    public void doDisconnected(int error) {
        // removed accounts and logins on another device are left alone
        if (error != EMError.USER_REMOVED && error != EMError.USER_LOGIN_ANOTHER_DEVICE) {
            // Among the remaining error codes, a restricted service logs out through
            // BiuEaseHelper, and every other code resets it.
            if (error == EMError.SERVER_SERVICE_RESTRICTED) {
                BiuEaseHelper.loginOut();
            } else {
                BiuEaseHelper.reset();
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connectionListener != null) {
            // Unregistering stops the chat client from calling back into a fragment whose views
            // are gone, and clearing the field makes a second call harmless.
            EMClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {

    }


    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Engineers get list types 2 and 3, other users 0 and 1. FragmentPagerAdapter calls this
         * only when it does not already hold the page fragment, so the engineer flag is read when
         * a page is first created.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {
                        fragment = ConsultItemFragment.newInstance(2);
                    } else {
                        fragment = ConsultItemFragment.newInstance(0);
                    }
                    break;
                case 1:
                    if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {
                        fragment = ConsultItemFragment.newInstance(3);
                    } else {
                        fragment = ConsultItemFragment.newInstance(1);
                    }
                    break;
                default:
                    fragment = ConsultItemFragment.newInstance(0);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two radio buttons, so only positions 0 and 1 are
            // requested.
            return 2;
        }
    }

}
