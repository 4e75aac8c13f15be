/*
 * Shows a web page in a WebView with JavaScript enabled. The address comes from getLink(), which
 * subclasses override. Back walks the page history before it leaves the screen.
 */
package com.lorsator.ei;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;

public class WebViewROA extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getLink();
        // A null link means getLink() has already finished the activity. Returning before
        // setContentView leaves webView unset.
        if (link == null) {
            return;
        }
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webView_roa);
        // Giving the view a WebViewClient makes links load inside it instead of handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);
    }

    // Only a logged-in user sees the live TV page; anyone else is sent to log in.
    protected String getLink() {
        if (Constants.isLogged) {
            return Constants.webv_url;
        }
        new Methods(this).clickLogin();
        finish();
        return null;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
