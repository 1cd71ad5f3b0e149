/*
 * Shows the app's current version name and starts a Bugly upgrade check when the user taps the
 * check label. onCreateView inflates the layout, binds the views and hands the result to the base
 * class; initView then uses those bindings for the label and the click listener. onDestroyView
 * clears the bindings.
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
import com.tencent.bugly.beta.Beta;
import com.solvefen.version.lib.version.VersonControl;

/*
 * 检查更新页面
 */

public class UpdateFragment extends BaseFragment {
    @InjectView(R.id.tv_check_update)
    TextView checkUpdate;
    @InjectView(R.id.tvCode)
    TextView tvCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_check_update, container, false);
        // Binding must happen before the view goes to the base class, because initView
        // dereferences both fields.
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();

        // Prefixes the version name with a Chinese label meaning "current version".
        tvCode.setText("当前版本：" + VersonControl.getVName(getActivity()));

        checkUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Bugly's Beta module performs the check and any upgrade prompt.
                Beta.checkUpgrade();

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views after teardown so the fragment keeps no stale references.
        ButterKnife.reset(this);
    }
}
