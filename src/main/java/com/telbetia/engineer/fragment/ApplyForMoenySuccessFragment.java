/*
 * Shows the withdrawal success screen, whose back button opens MainActivity and finishes the host.
 * ButterKnife binds mBack in onCreateView, initView attaches the listener, and onDestroyView
 * clears the binding again. loadData fetches nothing.
 */
package com.telbetia.engineer.fragment;

import android.content.Intent;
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
import com.telbetia.user.activity.MainActivity;

public class ApplyForMoenySuccessFragment extends BaseFragment {

    @InjectView(R.id.tv_back)
    TextView mBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_apply_money_success, container, false);
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the host after starting MainActivity removes the success screen from
                // the back stack.
                getActivity().finish();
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
}
