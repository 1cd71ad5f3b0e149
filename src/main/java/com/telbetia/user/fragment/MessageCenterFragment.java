/*
 * Shows a message-center screen with two text entries that open the system-message screen and the
 * consumption-record screen. onCreateView inflates the layout and binds both views through
 * ButterKnife before passing the inflated view to the base class. initView makes this fragment the
 * click listener for both entries, and onDestroyView undoes the binding. onResume calls loadData
 * each time the screen comes back to the front.
 */
package com.telbetia.user.fragment;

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
import com.telbetia.user.activity.ConsumptionRecordActivity;
import com.telbetia.user.activity.SystemMessageActivity;

/**
 * 消息中心
 */

public class MessageCenterFragment extends BaseFragment {

    //系统消息
    @InjectView(R.id.tv_msg_center_message)
    TextView mSystemMessage;
    //消费记录
    @InjectView(R.id.tv_msg_center_consume)
    TextView mCoustomRecord;

    private double unRead = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_message_center, container, false);
        // Binding has to happen before the view is handed on, because initView reads
        // mSystemMessage and mCoustomRecord.
        ButterKnife.inject(this, viewGroup);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mSystemMessage.setOnClickListener(this);
        mCoustomRecord.setOnClickListener(this);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears both view fields through the injector's reset, so nothing after this point
        // may touch them until the view is created again.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        // Both entries share this listener, and the clicked view's id decides which activity
        // starts; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_msg_center_message:
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.tv_msg_center_consume:
                startActivity(new Intent(getActivity(), ConsumptionRecordActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
