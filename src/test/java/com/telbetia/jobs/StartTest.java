/*
 * Starts the app as the launcher would and checks the hand-off: MainActivity opens SplashActivity,
 * then the skipped splash returns to the home tab and each tab page. A second test checks that an
 * intent carrying the flag extra switches the running MainActivity to a tab. shownTab identifies
 * the displayed page as the single visible fragment whose tag starts with "tab".
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.user.activity.SplashActivity;
import com.telbetia.user.fragment.ConsultNewFragment;
import com.telbetia.user.fragment.NewHomeFragment;
import com.telbetia.user.fragment.NewPersonalCenterFragment;
import com.telbetia.user.fragment.PublishFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A1: the app starts from the launcher: the splash counts down, then the home tab and its tabs. */
public class StartTest extends AppTestSupport {

    @Test
    public void launcherShowsSplashThenHomeAndEachTab() {
        // The launcher intent resolves to MainActivity, which then starts the splash on top of
        // itself.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = open(intent);

        SplashActivity splash = follow(SplashActivity.class);
        TextView skip = splash.findViewById(R.id.tv_skip);
        // The skip label must read 跳过, a space, one digit, then 秒. The actual text is the failure
        // message.
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("跳过 \\d秒"));
        // The app's showSplash flag is already false once the splash is up.
        assertFalse(app().showSplash);
        skip.performClick();
        assertTrue(splash.isFinishing());

        assertEquals(NewHomeFragment.class, shownTab(main).getClass());
        BottomNavigationView tabs = main.findViewById(R.id.main_tabs);
        Class<?>[] pages = {PublishFragment.class, ConsultNewFragment.class, NewPersonalCenterFragment.class};
        int[] ids = {R.id.tab_publish, R.id.tab_consult, R.id.tab_mine};
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            idle();
            assertEquals(pages[i], shownTab(main).getClass());
        }
    }

    @Test
    public void flagExtraPicksTheTab() {
        Activity main = launch();
        // deliver hands the intent to the running MainActivity. With flag 222 it must switch to
        // the personal-center tab.
        Intent mine = new Intent(main, MainActivity.class).putExtra("flag", 222);
        deliver(main, mine);
        assertEquals(NewPersonalCenterFragment.class, shownTab(main).getClass());
    }

    private static Fragment shownTab(Activity main) {
        List<Fragment> all = ((AppCompatActivity) main).getSupportFragmentManager().getFragments();
        Fragment shown = null;
        for (Fragment f : all) {
            // tab pages only: Glide adds fragments of its own
            if (!f.isHidden() && f.getTag() != null && f.getTag().startsWith("tab")) {
                // Two visible tab pages fail the test; if no tab page is visible, the method
                // returns null.
                assertEquals("one tab shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
