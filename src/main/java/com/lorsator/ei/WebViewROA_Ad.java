/*
 * The same web screen, but the address is the intent's "link" extra, with no login check.
 */
package com.lorsator.ei;

public class WebViewROA_Ad extends WebViewROA {

    @Override
    protected String getLink() {
        return getIntent().getStringExtra("link");
    }
}
