/*
 * A tab-style screen offering a row of publish entries, a search field and a message icon, each
 * opening its own activity. onCreateView inflates the layout and binds the views, initView routes
 * all of their clicks to onClick, and onDestroyView unbinds them. onClick blocks every navigation
 * while the stored user id is empty and shows a login snackbar instead. Each time the fragment
 * resumes, loadData runs again.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.MyApplication;
import com.telbetia.base.BaseFragment;
import com.telbetia.base.SearchBaseActivity;
import com.telbetia.user.activity.CheckHelpActivity;
import com.telbetia.user.activity.FreeAskActivity;
import com.telbetia.user.activity.MessageCenterActivity;
import com.telbetia.user.activity.MyPublishActivity;
import com.telbetia.user.activity.PublishQiuzuActicity;
import com.telbetia.user.activity.PublishRentActicity;
import com.telbetia.user.activity.PublishUsedMachineActivity;
import com.telbetia.user.activity.UsedCheckActivity;

public class PublishFragment extends BaseFragment {

    @InjectView(R.id.tv_my_publish)
    TextView myPublish;
    @InjectView(R.id.tv_publish_item1)
    TextView item1;
    @InjectView(R.id.tv_publish_item2)
    TextView item2;
    @InjectView(R.id.tv_publish_item3)
    TextView item3;
    @InjectView(R.id.tv_publish_item4)
    TextView item4;
    @InjectView(R.id.tv_publish_item5)
    TextView item5;
    @InjectView(R.id.tv_publish_item6)
    TextView item6;
    @InjectView(R.id.et_search)
    EditText mSearch;
    @InjectView(R.id.iv_message)
    ImageView mMessage;
    private double unRead;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment machinery attaches the view to the
        // container, not this call.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_publish, container, false);
        // Fields are bound before the base class receives the view, so they are already set by the
        // time super.onCreateView runs.
        ButterKnife.inject(this, view);
        // The inflated view is passed in the container position, so the base class is handed this
        // layout, not the real parent.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The fragment itself listens on all nine views, so every tap lands in the single onClick
        // switch keyed by view id.
        myPublish.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mMessage.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Only asks the ApiUtil singleton to create; any return value is discarded and no request
        // is made here.
        ApiUtil.getInstance().create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so no code may touch them until onCreateView binds
        // them again.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The check comes before the switch, so a logged-out user reaches none of the targets;
        // super.onClick still runs first in every case.
        if (MyApplication.userIdIsEmpty(getContext())) {
            showUnLoginSnackbar();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_my_publish:
                Intent publish = new Intent(getActivity(), MyPublishActivity.class);
                // MyPublishActivity gets the extra type = 0; no other entry here passes extras.
                publish.putExtra("type", 0);
                startActivity(publish);
                break;
            case R.id.tv_publish_item1:
                startActivity(new Intent(getActivity(), PublishUsedMachineActivity.class));
                break;
            case R.id.tv_publish_item2:
                startActivity(new Intent(getActivity(), PublishRentActicity.class));
                break;
            case R.id.tv_publish_item3:
                startActivity(new Intent(getActivity(), PublishQiuzuActicity.class));
                break;
            case R.id.tv_publish_item4:
                startActivity(new Intent(getActivity(), UsedCheckActivity.class));
                break;
            case R.id.tv_publish_item5:
                startActivity(new Intent(getActivity(), CheckHelpActivity.class));
                break;
            case R.id.tv_publish_item6:
                startActivity(new Intent(getActivity(), FreeAskActivity.class));
                break;
            // The search EditText is used as a button here: tapping it opens the search activity
            // instead of taking input in place.
            case R.id.et_search:
                startActivity(new Intent(getActivity(), SearchBaseActivity.class));
                break;
            case R.id.iv_message:
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            // Ids this fragment does not register fall through and do nothing beyond the base
            // handling.
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns loadData on every resume, including the first display and each return from an
        // activity opened here.
        loadData();


    }
}
