package com.telbetia.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hyphenate.chat.EMClient;
import com.telbetia.R;
import com.telbetia.application.MyApplication;
import com.telbetia.base.BaseActivity;
import com.telbetia.eventbus.HasNewEvent;
import com.telbetia.eventbus.PersonalCenterEvent;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.user.fragment.ConsultNewFragment;
import com.telbetia.user.fragment.NewHomeFragment;
import com.telbetia.user.fragment.NewPersonalCenterFragment;
import com.telbetia.user.fragment.PublishFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher and main screen: the tabs 首页 / 发布 / 咨询 / 我的 behind a bottom bar. All four
 * pages are added at once and shown one at a time, so each keeps its state and its EventBus
 * subscription. The extra "flag" picks a tab: 222 the 我的 tab, 123 (a chat notification) the
 * 咨询 tab.
 */
public class MainActivity extends BaseActivity {
    private static final int TAB_CONSULT = 2;
    private static final int TAB_MINE = 3;

    private Fragment[] mFragments;
    private BottomNavigationView mTabs;
    private View mMineDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Cold start: the splash shows over this screen, clears the flag and finishes itself.
        if (MyApplication.getInstance().showSplash) {
            startActivity(new Intent(this, SplashActivity.class));
        }

        mFragments = new Fragment[]{new NewHomeFragment(), new PublishFragment(), new ConsultNewFragment(), new NewPersonalCenterFragment()};
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            Fragment restored = fm.findFragmentByTag("tab" + i);
            if (restored != null) {
                mFragments[i] = restored;
            } else {
                ft.add(R.id.main_container, mFragments[i], "tab" + i);
                if (i > 0) {
                    ft.hide(mFragments[i]);
                }
            }
        }
        ft.commit();

        mTabs = findViewById(R.id.main_tabs);
        mTabs.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The menu's orderInCategory is the tab index.
                showTab(item.getOrder());
                return true;
            }
        });
        addMineDot();
        EventBus.getDefault().register(this);
        selectByFlag(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectByFlag(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored user whose chat is logged out (after a phone-and-password login) logs in to chat here.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            BiuEaseHelper.loginIn();
        }
        postConsultState();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void selectByFlag(Intent intent) {
        int flag = intent.getIntExtra("flag", 0);
        if (flag == 222) {
            mTabs.setSelectedItemId(R.id.tab_mine);
        } else if (flag == 123) {
            mTabs.setSelectedItemId(R.id.tab_consult);
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                ft.show(mFragments[i]);
            } else {
                ft.hide(mFragments[i]);
            }
        }
        ft.commit();
        // A shown page is not resumed again, so it is told to refresh.
        if (index == TAB_CONSULT) {
            postConsultState();
        } else if (index == TAB_MINE) {
            EventBus.getDefault().post(new PersonalCenterEvent());
        }
    }

    /**
     * Tells the 咨询 page whether unread chat messages exist (6) or not (5).
     */
    private void postConsultState() {
        HasNewEvent.postEvent(EMClient.getInstance().chatManager().getUnreadMessageCount() > 0 ? 6 : 5);
    }

    /**
     * A red dot at the top of the 我的 tab, hidden until the page reports unread messages.
     */
    private void addMineDot() {
        ViewGroup mineItem = (ViewGroup) ((ViewGroup) mTabs.getChildAt(0)).getChildAt(TAB_MINE);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = size / 2;
        params.leftMargin = 2 * size;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mMineDot = new View(this);
        mMineDot.setBackground(dot);
        mMineDot.setVisibility(View.GONE);
        mineItem.addView(mMineDot, params);
    }

    /**
     * 4: the 我的 page has unread messages, 3: none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasNewMsg(HasNewEvent event) {
        if (event.getType() == 4) {
            mMineDot.setVisibility(View.VISIBLE);
        } else if (event.getType() == 3) {
            mMineDot.setVisibility(View.GONE);
        }
    }
}
