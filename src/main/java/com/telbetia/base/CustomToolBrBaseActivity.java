/*
 * Base activity for a screen that shows a toolbar with two checkable tabs, a text back button and
 * one content fragment, all from a shared layout. Subclasses supply the fragment and the two tab
 * titles. onCreate sets the layout and then runs init, which finds the views, adds the fragment if
 * the container is empty, and wires the tabs. Tapping a tab checks it, unchecks the other, and
 * posts UsedMachineEvent with 100 for the left tab or 200 for the right. setCustomBackNavigation
 * and the tab fields rely on init having run first.
 */
package com.telbetia.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telbetia.R;
import com.telbetia.eventbus.UsedMachineEvent;

/**
 * Activity base class for the used machine page.
 *
 * @see BaseActivity
 */

public abstract class CustomToolBrBaseActivity extends BaseActivity {

    public Toolbar toolbar;
    private CheckBox left;
    private CheckBox right;
    private TextView title;
    private AppBarLayout mBarLayout;
    private TextView mBackTv;

    protected View getFragmentContainer() {
        return findViewById(getFragmentContainerId());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_used);
        // init must come after setContentView, because every findViewById inside it reads views
        // from that layout.
        init();
    }


    protected void init() {
        setTitle(null);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        left = findViewById(R.id.toolbar_title_left);
        right = findViewById(R.id.toolbar_title_right);
        mBarLayout = findViewById(R.id.layout_app_bar);
        mBackTv = findViewById(R.id.tv_back);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        FragmentManager fm = getSupportFragmentManager();


        // When the activity is recreated, the fragment manager restores the earlier fragment.
        // Checking first keeps a second copy from being added on top of it.
        Fragment fragment = fm.findFragmentById(R.id.
                fragmentContainer);

        if (fragment == null) {
            fragment = getFragment();
            // getFragment may return null, and then the container stays empty.
            if (fragment != null) {
                // commitAllowingStateLoss lets the transaction go through even after state was
                // saved, instead of throwing.
                fm.beginTransaction()
                        .add(getFragmentContainerId(), fragment)
                        .commitAllowingStateLoss();
            }
        }

        left.setText(getToolTitle100());
        right.setText(getToolTitle200());

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself on click. Forcing it back to checked keeps a second
                // tap on the same tab from clearing it, and clearing the other box leaves one tab
                // selected.
                left.setChecked(true);
                right.setChecked(false);
                UsedMachineEvent.postEvent(100);

            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                left.setChecked(false);
                right.setChecked(true);
                UsedMachineEvent.postEvent(200);
            }
        });

    }


    /**
     * The title view is looked up on the first call only and cached in title for later calls.
     */
    public void setToolBarTitle(String s) {
        if (title == null) {
            title = findViewById(R.id.toolbar_title);

        }
        title.setText(s);
    }

    @Override
    public void setBackNavigationIcon(@DrawableRes int... resIds) {
        // The icon and listener below are set on the toolbar field assigned in init.
        getToolbar();
        // The first resource id wins. For example, setBackNavigationIcon() with no arguments has
        // length 0 and falls back to R.mipmap.icon_back, while (a, b) uses only a.
        toolbar.setNavigationIcon((resIds != null) && (resIds.length > 0) ? resIds[0] : R.mipmap.icon_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * true shows the text back button, which init wired to onBackPressed; false removes it from
     * layout.
     */
    public void setCustomBackNavigation(boolean custom) {
        if (custom) {
            mBackTv.setVisibility(View.VISIBLE);
        } else {
            mBackTv.setVisibility(View.GONE);
        }
    }

    /**
     * Fragment placed in the container on first creation; null leaves it empty.
     */
    protected abstract Fragment getFragment();

    /**
     * getFragmentContainer and the add transaction both use this id.
     */
    protected int getFragmentContainerId() {
        return R.id.fragmentContainer;
    }

    /**
     * Label for the left tab, whose tap posts 100; getToolTitle200 labels the right tab, which
     * posts 200.
     */
    protected abstract String getToolTitle100();

    protected abstract String getToolTitle200();


}
