// Stand-in for AgentWeb: a WebView (JavaScript on) added to the given parent that loads the given URL, goes back on back() and is destroyed through getWebLifeCycle(); no progress indicator.
package com.just.library;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    public enum SecurityType { strict }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(webView);
    }

    /** Goes one page back; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebChromeClient webChromeClient = new WebChromeClient();
        private WebViewClient webViewClient = new WebViewClient();
        private SecurityType securityType;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Keeps no indicator setting, unlike AgentWeb, whose default indicator shows a progress
         * bar while a page loads.
         */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder defaultProgressBarColor() {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setSecutityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // strict: no access to local files from web pages
            webView.getSettings().setAllowFileAccess(securityType != SecurityType.strict);
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient);
            parent.addView(webView, layoutParams);
            return new AgentWeb(webView);
        }
    }
}
