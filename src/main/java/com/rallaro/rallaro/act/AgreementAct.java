/*
 * Sets up a WebView with JavaScript, DOM storage and a wide viewport. It then loads either the
 * given URL or the built-in agreement HTML, depending on whether a url extra is present. A chrome
 * client drives the progress bar, and the WebView is stopped and destroyed when the screen goes
 * away.
 */
package com.rallaro.rallaro.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

/**
 * In-app web page: shows the "url" extra under the "title" extra (ad, gift rules, notices).
 * Without a url it shows the user agreement. The back button goes back in the page's history,
 * then closes the screen.
 */
public class AgreementAct extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_agreement);
        StatuesBarUtil.setStatuesBar(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load http and https links itself; a link with any
            // other scheme returns true and nothing opens.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links open inside this page, http(s) only
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        // An absent or empty url falls back to the agreement text, which uses the title extra as
        // its heading when one is given.
        if (TextUtils.isEmpty(url)) {
            tv_title.setText(TextUtils.isEmpty(title) ? getString(R.string.user_agreement) : title);
            // The bar is hidden up front for the local HTML.
            progressBar.setVisibility(View.GONE);
            webView.loadDataWithBaseURL(null, getString(R.string.user_agreement_html), "text/html", "utf-8", null);
        } else {
            tv_title.setText(title == null ? "" : title);
            webView.loadUrl(url);
        }
    }

    public void doClick(View view) {
        // Only the back arrow is handled, and it closes the screen even when the page has history,
        // unlike the system back button.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited inside the WebView; the screen closes only
        // when no history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Stopping the WebView and destroying it before the activity goes releases its loading
            // work and resources.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
