/*
 * Hosts one fragment per screen: onCreate inflates the shared layout, makes the toolbar the action
 * bar with its own title hidden in favour of the toolbar_title text, then adds getFragment() into
 * fragmentContainer.
 */
package com.telbetia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.telbetia.R;

/**
 * Shows the fragment of getFragment() under a toolbar titled getToolbarTitle().
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getToolbarTitle());

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored fragment is already there, so no second copy is added and
        // getFragment isn't called.
        if (fm.findFragmentById(R.id.fragmentContainer) == null) {
            fm.beginTransaction()
                    .add(R.id.fragmentContainer, getFragment())
                    .commit();
        }
    }

    protected abstract Fragment getFragment();

    protected abstract String getToolbarTitle();
}
