package com.telbetia.base;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telbetia.R;

/**
 * Base of the app's activities: the toolbar with id R.id.toolbar, the back arrow and the keyboard.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    public Toolbar getToolbar() {
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.toolbar);
        }
        return mToolbar;
    }

    /**
     * Shows a back arrow on the toolbar (the first resId, or R.mipmap.icon_back) that goes back.
     */
    public void setBackNavigationIcon(@DrawableRes int... resIds) {
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon((resIds != null) && (resIds.length > 0) ? resIds[0] : R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void hideSoftKeybord() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
