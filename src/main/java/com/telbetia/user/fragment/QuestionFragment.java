/*
 * Shows two QuestionItemFragment pages in a ViewPager kept in step with a RadioGroup of tabs, plus
 * a back control. initView hides the activity toolbar, attaches the adapter, links tab checks to
 * page changes and page changes to tab checks, then opens the page named by the activity intent.
 * loadData does nothing.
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
import com.telbetia.engineer.fragment.QuestionItemFragment;

public class QuestionFragment extends BaseFragment {

    @InjectView(R.id.viewpager)
    ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;

    @InjectView(R.id.group)
    RadioGroup mRadioGroup;

    @InjectView(R.id.right)
    RadioButton mRight;
    @InjectView(R.id.myBack)
    TextView myBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragmenet_question, container, false);
        ButterKnife.inject(this, root);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both page fragments alive while switching
        // between them.
        viewPager.setOffscreenPageLimit(2);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The page index is the checked button's position among the group's children, so
                // the tab buttons must be the group's direct children in page order.
                int index = group.indexOfChild(group.findViewById(checkedId));
                viewPager.setCurrentItem(index);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step when the user swipes; the page position maps back to the
                // child at the same index.
                mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
            }
        });
        // The extra key is spelled "positon", and page 0 is used when the extra is absent.
        int position = getBaseActivity().getIntent().getIntExtra("positon", 0);
        viewPager.setCurrentItem(position);
        // For page 1, mRight is also checked explicitly.
        if (position == 1) {
            mRight.setChecked(true);
        }
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Builds page fragments through the child fragment manager, so the pages belong to this
     * fragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 is built with argument 1 and page 1 with argument 0. Any other position returns
         * null, which a getCount of 2 keeps from ever being requested.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = QuestionItemFragment.newInstance(1);
                    break;
                case 1:
                    f = QuestionItemFragment.newInstance(0);
                    break;

                default:
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }
}
