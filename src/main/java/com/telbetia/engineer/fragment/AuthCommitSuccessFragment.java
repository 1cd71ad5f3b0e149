/*
 * Shows the confirmation after authentication details are submitted; its single button only
 * finishes the host activity. Unlike the withdrawal screens, it finds the button with findViewById
 * in initView instead of ButterKnife, so nothing needs resetting in onDestroyView. loadData does
 * nothing.
 */
package com.telbetia.engineer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.R;
import com.telbetia.base.BaseFragment;

public class AuthCommitSuccessFragment extends BaseFragment {

    private TextView mBackToPersonalCenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_auth_commit_success, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        //设置返回箭头
        getBaseActivity().setBackNavigationIcon();

        // Looked up in the view passed to initView, which must contain tv_back_personal.
        mBackToPersonalCenter = (TextView) view.findViewById(R.id.tv_back_personal);
        mBackToPersonalCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host returns the user to whichever screen started it.
                getActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {

    }
}
