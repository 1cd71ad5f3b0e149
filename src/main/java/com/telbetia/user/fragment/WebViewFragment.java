/*
 * Shows a web page inside the app in a WebView built in code rather than inflated. initView and
 * loadData both dereference mWebView, so they rely on onCreateView having run first. The address
 * is taken from the hosting activity's intent, and the WebView is destroyed together with the
 * fragment's view.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbetia.base.BaseFragment;

/**
 * WebViewActivity's page: shows the page of the intent extra "url" inside the app.
 */
public class WebViewFragment extends BaseFragment {
    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mWebView = new WebView(getActivity());
        root.addView(mWebView);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // Pages that rely on scripts stay blank or broken without this.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view instead of an external browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadData() {
        // This reads the activity's intent, not the fragment's arguments, so the fragment only
        // shows a page inside an activity started with a "url" extra.
        mWebView.loadUrl(getActivity().getIntent().getStringExtra("url"));
    }

    @Override
    public void onDestroyView() {
        // This frees the WebView's resources before the base tears down the view, so mWebView must
        // not be used after this point.
        mWebView.destroy();
        super.onDestroyView();
    }
}
