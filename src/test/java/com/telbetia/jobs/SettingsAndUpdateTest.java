/*
 * Robolectric tests for the settings screen and for two ways of checking for updates.
 * settingsScreen() reaches the settings the way a user does: main screen, mine tab, then the
 * settings entry. The push-switch test checks that the checkbox writes KEY_PUSH and that a fresh
 * settings screen reads the value back. The role test compares a plain user with an engineer. The
 * update tests either set Beta.upgradeStrategy by hand, or point VersonControl at the server
 * through a system property, and then follow the screens and the installer intent that result.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvefen.version.lib.activity.UpdateActivity;
import com.solvefen.version.lib.version.VersonControl;
import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.engineer.activity.IDVerificationActivity;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.UpgradeActivity;
import com.telbetia.user.activity.OpinionActivity;
import com.telbetia.user.activity.RevisePwdActivity;
import com.telbetia.user.activity.SettingActivity;
import com.telbetia.user.activity.UpdateActivty;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O1: the general settings and the push switch; O2: check for updates (Bugly's Beta, and VersonControl). */
public class SettingsAndUpdateTest extends AppTestSupport {

    /**
     * Beta.upgradeStrategy is static, so clearing it after each test keeps an upgrade offered in
     * one test from showing up in another test's update check.
     */
    @After
    public void noUpgrade() {
        Beta.upgradeStrategy = null;
    }

    @Test
    public void pushSwitchIsStored() {
        storeLogin(server.arrangeUser(newPhone(), "abc123"));
        Activity settings = settingsScreen();
        CheckBox push = settings.findViewById(R.id.chk_setting_message_remind);
        // Push starts out checked. Unchecking stores false, and the second settings screen must
        // show that stored value rather than the default.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(PreferencesUtil.getBoolean2(app(), PreferencesUtil.KEY_PUSH));
        settings.finish();
        push = settingsScreen().findViewById(R.id.chk_setting_message_remind);
        assertFalse(push.isChecked());
        push.performClick();
        assertTrue(PreferencesUtil.getBoolean2(app(), PreferencesUtil.KEY_PUSH));
    }

    @Test
    public void settingsEntriesByRole() {
        storeLogin(server.arrangeUser(newPhone(), "abc123"));
        Activity settings = settingsScreen();
        assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_find_withdraw).getVisibility());
        settings.findViewById(R.id.tv_setting_find_pwd).performClick();
        follow(RevisePwdActivity.class);
        settings.findViewById(R.id.tvFanK).performClick();
        follow(OpinionActivity.class);

        // An engineer (as login stores one) without a withdrawal password goes through the ID check first.
        storeLogin(server.arrangeEngineer(newPhone(), "abc123", "王工"));
        PreferencesUtil.putBoolean(app(), PreferencesUtil.KEY_IS_ENGINEER, true);
        settings = settingsScreen();
        View withdraw = settings.findViewById(R.id.tv_setting_find_withdraw);
        // isShown is true only if the view and every parent are visible. This is a stricter check
        // than the GONE assertion made for the plain user above.
        assertTrue(withdraw.isShown());
        withdraw.performClick();
        follow(IDVerificationActivity.class);
    }

    @Test
    public void checkForUpdateShowsVersionAndUpgrade() {
        storeLogin(server.arrangeUser(newPhone(), "abc123"));
        settingsScreen().findViewById(R.id.tv_setting_update).performClick();
        Activity update = follow(UpdateActivty.class);
        assertEquals("当前版本：1.0", ((TextView) update.findViewById(R.id.tvCode)).getText().toString());
        update.findViewById(R.id.tv_check_update).performClick();
        // With no upgrade strategy set, the update check must not start any activity.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        UpgradeInfo info = new UpgradeInfo();
        info.title = "版本更新";
        info.versionName = "1.1";
        info.newFeature = "修复了若干问题";
        Beta.upgradeStrategy = info;
        update.findViewById(R.id.tv_check_update).performClick();
        Activity upgrade = follow(UpgradeActivity.class);
        // The upgrade screen joins the title and version name with a space and puts the new
        // features after a blank line.
        assertTrue(textOf(upgrade.getWindow().getDecorView()).contains("版本更新 1.1\n\n修复了若干问题"));
        Button now = button(upgrade, "立即更新");
        now.performClick();
        // Right after the click, the button's label changes to the downloading text.
        assertEquals("正在下载…", now.getText().toString());
    }

    @Test
    public void versionControlOffersNewerReleaseAndInstallsIt() {
        // The update client reads the server address from this system property. publishRelease
        // places a release on the server with its notes and package bytes. beginVersionUpdate
        // shows UpdateActivity some time later, hence the wait.
        System.setProperty("telbetia.update.address", server.updateAddress());
        server.publishRelease(2, false, "新增检查更新", new byte[]{'P', 'K', 3, 4});
        VersonControl.beginVersionUpdate(app(), 19, app().getPackageName());
        waitFor("UpdateActivity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        Activity update = follow(UpdateActivity.class);
        assertTrue(textOf(update.getWindow().getDecorView()).contains("新增检查更新"));
        button(update, "立即更新").performClick();
        waitFor("installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app()).getNextStartedActivity();
        // The installer is requested with ACTION_VIEW and the Android package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Every call builds a new MainActivity. Idling after switching to the mine tab lets the tab's
     * views exist before tv_personal_setting is clicked.
     */
    private Activity settingsScreen() {
        Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_mine);
        idle();
        main.findViewById(R.id.tv_personal_setting).performClick();
        return follow(SettingActivity.class);
    }

    /**
     * Only the direct children of the content view's first child are searched, so a button nested
     * any deeper is not found and the call fails with an AssertionError. contentEquals compares
     * the label as a CharSequence.
     */
    private static Button button(Activity a, String text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
