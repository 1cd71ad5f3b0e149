/*
 * Shows the fragment_about_us layout without fetching any data: onCreateView inflates it and hands
 * it to the base class, initView only turns on the activity's back navigation icon, and loadData
 * does nothing.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telbetia.R;
import com.telbetia.base.BaseFragment;

public class AboutUsFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_about_us,container,false);

        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    protected void initView(View v) {

        getBaseActivity().setBackNavigationIcon();

    }

    @Override
    public void loadData() {

    }
}
