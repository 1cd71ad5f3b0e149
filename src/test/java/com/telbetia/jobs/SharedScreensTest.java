/*
 * Robolectric tests for screens shared by several flows. The certification form exercises the
 * agreement web page, the city picker and the brand picker; each picker is started for a result
 * and answered through returnResult. The photo viewer is opened directly with three image URLs and
 * its page counter is checked. The web-mode shell SpecialActivity receives a Welcome parsed with
 * Gson, and each bottom tab's URL is read back through lastUrl.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.user.activity.AuthenticateActivity;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.telbetia.user.activity.PhotoViewActivity;
import com.telbetia.user.activity.WebViewActivity;
import com.telbetia.wolf.SpecialActivity;
import com.telbetia.wolf.Welcome;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q1 the agreement page, Q2 the web mode shell, R the picture pager and the brand and city pickers. */
public class SharedScreensTest extends AppTestSupport {

    @Test
    public void certificationFormUsesPickersAndAgreementPage() {
        // The phone number is 134 followed by the last eight digits of System.nanoTime,
        // zero-padded. For example, nanoTime 1234567 gives 13401234567, so repeated runs rarely
        // reuse an account.
        storeLogin(server.arrangeUser(String.format("134%08d", System.nanoTime() % 100000000L), "abc123"));
        final Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_mine);
        // The tvAuth entry appears only after the mine tab has loaded, so the click waits until it
        // is visible.
        waitFor("apply entry", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.tvAuth).isShown();
            }
        });
        main.findViewById(R.id.tvAuth).performClick();
        AuthenticateActivity form = follow(AuthenticateActivity.class);

        // Q1: the agreement link shows its page inside the app.
        form.findViewById(R.id.tv_law_fb).performClick();
        Activity web = follow(WebViewActivity.class);
        // The agreement opens in a WebView inside fragmentContainer. Its shadow records the last
        // loaded URL, which must be the server's agreement.html.
        WebView page = find(web.findViewById(R.id.fragmentContainer), WebView.class);
        assertEquals(server.baseUrl() + "sharepage/agreement.html", shadowOf(page).getLastLoadedUrl());

        // R: the city picker (provinces from City.plist) returns province and city.
        form.findViewById(R.id.tvAddress).performClick();
        final Activity city = follow(ChooseCityActivity.class);
        final RecyclerView provinces = city.findViewById(R.id.left_recycler);
        // Provinces load asynchronously. Waiting for more than one item makes the index-1 row used
        // below safe to access.
        waitFor("provinces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return provinces.getAdapter().getItemCount() > 1;
            }
        });
        // layOut gives the list a size, because getChildAt returns only rows that have been laid
        // out. Row 1, the second province, is then clicked, which fills the city list.
        layOut(provinces).getChildAt(1).performClick();
        idle();
        RecyclerView cities = layOut((RecyclerView) city.findViewById(R.id.right_recycler));
        String province = ((TextView) provinces.getChildAt(1).findViewById(R.id.textView)).getText().toString();
        String town = ((TextView) cities.getChildAt(0).findViewById(R.id.city)).getText().toString();
        cities.getChildAt(0).performClick();
        // The form shows the chosen province and city joined by two spaces.
        returnResult(form, city);
        assertEquals(province + "  " + town, ((TextView) form.findViewById(R.id.tvAddress)).getText().toString());

        // R: the brand picker needs a type first, then lists the brands of getBrandList.
        form.findViewById(R.id.tvGoodAtBrand).performClick();
        // Without a type chosen, tapping the brand field starts no screen.
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
        form.findViewById(R.id.et_auth_strong_point).performClick();
        Dialog types = waitForDialog(form, "ChooseTypeFragment");
        // Confirming the type dialog without moving its wheel makes the form show 挖掘机.
        types.findViewById(R.id.sure_tv).performClick();
        idle();
        assertEquals("挖掘机", ((TextView) form.findViewById(R.id.et_auth_strong_point)).getText().toString());
        form.findViewById(R.id.tvGoodAtBrand).performClick();
        final Activity brands = follow(ChooseBrandActivity.class);
        final ListView list = brands.findViewById(R.id.list);
        waitFor("brands", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 1;
            }
        });
        // The row is built straight from the adapter, not taken from the list's children. Its
        // second child carries the brand name and is the view that is clicked.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        String brand = ((TextView) row.getChildAt(1)).getText().toString();
        row.getChildAt(1).performClick();
        returnResult(form, brands);
        assertEquals(brand, ((TextView) form.findViewById(R.id.tvGoodAtBrand)).getText().toString());
    }

    @Test
    public void photoViewerPagesThroughPictures() {
        // Three copies of one image URL are enough, because only the pager position and the
        // counters are checked.
        ArrayList<String> imgs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            imgs.add(server.baseUrl() + "downloadFile.do?id=0");
        }
        Activity photos = open(new Intent(app(), PhotoViewActivity.class).putExtra("position", 1)
                .putStringArrayListExtra("imgs", imgs));
        TextView at = photos.findViewById(R.id.curr_position);
        // The position extra is zero-based and the counter shows it one-based: extra 1 displays
        // "2", next to "/3" for the total.
        assertEquals("2", at.getText().toString());
        assertEquals("/3", ((TextView) photos.findViewById(R.id.total)).getText().toString());
        ViewPager pager = photos.findViewById(R.id.id_viewpager);
        pager.setCurrentItem(2);
        assertEquals("3", at.getText().toString());
        // Tapping a page view finishes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void webModeTabsLoadTheirPages() {
        String base = server.baseUrl() + "sharepage/";
        // service_url contains &amp;, and the video-tab assertion expects a plain &. This shows
        // the shell loads the URL with the entity decoded.
        Welcome welcome = new Gson().fromJson("{\"data\":{\"home_url\":\"" + base + "agreement.html\",\"service_url\":\""
                + base + "share.html?type=1&amp;id=2\",\"kc_url\":\"" + base + "agreement.html?type=12\"}}", Welcome.class);
        Activity shell = open(new Intent(app(), SpecialActivity.class).putExtra("data", welcome));
        ViewGroup root = shell.findViewById(R.id.rl_root);
        assertEquals(base + "agreement.html", lastUrl(root));
        BottomNavigationView tabs = shell.findViewById(R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.action_video);
        assertEquals(base + "share.html?type=1&id=2", lastUrl(root));
        tabs.setSelectedItemId(R.id.action_media);
        assertEquals(base + "agreement.html?type=12", lastUrl(root));
        // The news and fresh tabs both load home_url, the same page the shell opens with.
        tabs.setSelectedItemId(R.id.action_news);
        assertEquals(base + "agreement.html", lastUrl(root));
        tabs.setSelectedItemId(R.id.action_fresh);
        assertEquals(base + "agreement.html", lastUrl(root));
    }

    /** Hands the picker's answer back to the screen that asked for it. */
    private static void returnResult(Activity asker, Activity picker) {
        // The picker must have finished itself. Its result code and intent are delivered to the
        // asker against the request the asker started for a result, as the system does when a
        // screen returns.
        assertTrue(picker.isFinishing());
        ShadowActivity p = shadowOf(picker);
        Intent request = shadowOf(asker).getNextStartedActivityForResult().intent;
        shadowOf(asker).receiveResult(request, p.getResultCode(), p.getResultIntent());
        idle();
    }

    /**
     * Measures the list at exactly 500 by 2000 pixels and lays it out at that size, so its adapter
     * creates row views without a real window.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);
        return list;
    }

    private static String lastUrl(ViewGroup root) {
        // Takes the last child of the root as the WebView currently showing. If that child is not
        // a WebView, the cast throws a ClassCastException.
        WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
        return shadowOf(web).getLastLoadedUrl();
    }
}
