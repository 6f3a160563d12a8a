/*
 * Shows a page in a WebView with a progress bar, and puts the page's own title in the header.
 * Back, from the header or the device, first steps through the WebView's history and closes the
 * screen only when there is none. The WebView is destroyed with the activity.
 */
package com.pelvirel.free.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvirel.free.R;

/**
 * Shows the page of the "url" extra (a banner link or a message).
 */
public class MessageInformationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.headbackId)
    LinearLayout headbackId;
    @BindView(R.id.headtitle)
    TextView headtitle;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_message_information;
    }

    @Override
    protected void initViews() {
        headbackId.setOnClickListener(this);
        // JavaScript is switched on so script-driven pages can run.
        webview.getSettings().setJavaScriptEnabled(true);
        // links open inside this view
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // The bar hides only at exactly 100. Any later load, such as a link followed
                // inside the view, shows it again from the lower value.
                progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header title is set nowhere else, so it stays blank until the page reports a
                // title. It changes each time a new title arrives.
                headtitle.setText(title);
            }
        });
    }

    @Override
    protected void initData() {
        // Both MessageActivity and any other caller must put the address under the "url" key.
        webview.loadUrl(getIntent().getExtras().getString("url"));
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headbackId:
                // The header button shares the history step of onBackPressed instead of closing
                // directly.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity that owns it is
        // still being torn down.
        webview.destroy();
        super.onDestroy();
    }
}
