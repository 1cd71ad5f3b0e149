/*
 * Shows web pages inside an AgentWeb view placed in rl_root and switches between them with a
 * bottom navigation bar, taking every URL from the Welcome object passed in the intent extra
 * "data". Each call to Go tears down the previous AgentWeb's lifecycle and builds a fresh one on
 * the requested URL. The url field remembers the page last chosen so the refresh item can load it
 * again. A shared WebViewClient opens a spinner dialog whenever a page starts loading, and a
 * shared WebChromeClient dismisses it once progress reaches 100. onCreate must set data and
 * rl_root before the first Go call, because Go attaches to rl_root.
 */
package com.telbetia.wolf;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.telbetia.R;
import com.just.library.AgentWeb;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends AppCompatActivity {


    private static final String SELECT_ITEM = "bottomNavigationSelectItem";
    private List<String> mTitles = new ArrayList<>();
    private AgentWeb mAgentWeb;
    private RelativeLayout rl_root;
    /**
     * Read from the intent in onCreate; every navigation case except refresh and back takes its
     * URL from it.
     */
    private Welcome data;
    /**
     * Starts empty, but onCreate sets it to the home URL before any item can be tapped, so refresh
     * always has a page to load.
     */
    private String url = "";
    private WebSettings mWebSettings;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        // SCREEN_ORIENTATION_BEHIND makes this screen use the same orientation as the activity
        // beneath it in the stack.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        data = (Welcome) getIntent().getSerializableExtra("data");
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);

        BottomNavigationView bottomNavigationView =
                (BottomNavigationView) findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            // Refresh rebuilds the whole AgentWeb on the remembered url instead of
                            // reloading the existing view.
                            case R.id.action_fresh:
                                mAgentWeb = Go(url);
                                break;
                            case R.id.action_news:
                                mAgentWeb = Go(data.getData().getHome_url());
                                url = data.getData().getHome_url();
                                break;
                            // Loads nothing new and leaves url unchanged; it steps back in the
                            // current view's history.
                            case R.id.action_photo:
                                mAgentWeb.back();
                                break;
                            case R.id.action_video:
                                // Removes every "amp;" so that an HTML-escaped query such as
                                // "a?x=1&amp;y=2" becomes "a?x=1&y=2" before loading.
                                mAgentWeb = Go(data.getData().getService_url().replaceAll("amp;", ""));
                                url = data.getData().getService_url().replaceAll("amp;", "");
                                Log.i("WOLF", url);
                                break;
                            case R.id.action_media:
                                mAgentWeb = Go(data.getData().getKc_url());
                                url = data.getData().getKc_url();
                                break;
                        }
                        // Returning true for every id lets the tapped item show as selected.
                        return true;
                    }
                });
        mAgentWeb = Go(data.getData().getHome_url());
        url = data.getData().getHome_url();
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Fires on every page start, redirects included, but buildProgressDialog reuses one
            // dialog, so the spinner never stacks.
            buildProgressDialog("加载中，请稍后...");
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only an exact 100 closes the spinner. The dialog is cancelable, so the user can also
            // close it earlier.
            if (newProgress == 100) {
                cancelProgressDialog();
            }
        }
    };


    /**
     * Destroys the old instance first so its WebView lifecycle ends. It then builds a new one that
     * fills rl_root (-1 is MATCH_PARENT for both sides), stores it in mAgentWeb and returns it.
     */
    private AgentWeb Go(String url) {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(rl_root, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(url);
        return mAgentWeb;
    }


    public void buildProgressDialog(String msg) {
        // Created lazily on the first page load and kept for later loads; only the message
        // changes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        // Safe to call when no dialog was ever built or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
