/*
 * Shows a single WebView that loads one fixed address when the view is built; it registers no
 * listeners and loads no data of its own.
 */
package io.galvafen.huoyun.activity;

import android.webkit.WebView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("http://urls.app-links.example");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
