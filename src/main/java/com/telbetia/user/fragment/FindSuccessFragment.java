/*
 * Shows the success screen after a password reset. onCreateView inflates its layout and binds the
 * login view, initView sets the back navigation icon and attaches a click listener to that view,
 * and onDestroyView releases the binding.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.base.BaseFragment;

public class FindSuccessFragment extends BaseFragment {
    @InjectView(R.id.tv_login)
    TextView login;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_find_pwd_success, container, false);
        // Binding happens first, so the login field is set before super.onCreateView runs.
        ButterKnife.inject(this, rootView);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        getBaseActivity().setBackNavigationIcon();
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super and nulls login, dropping the reference to the destroyed view.
        ButterKnife.reset(this);
    }

    @Override
    public void loadData() {

    }
}
