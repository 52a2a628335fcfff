/*
 * Shows the stored offers as an HTML list in a WebView. Each entry links to an "offer:<index>"
 * URL, which the WebViewClient intercepts to hand that offer to the click handler and log a click
 * event under the intent's ad type.
 */
package com.kg.utils.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ad.core.AdApp;
import ad.core.AdClickHandler;
import ad.core.AppConfig;
import ad.core.EventManager;
import ad.core.SelfAdStore;

import com.kg.utils.model.SelfAdData;

import java.util.List;

/**
 * The offer screen: the maker's offers in a list; a tap on one opens it.
 */
public class WebActivity extends Activity {
    private List<SelfAdData> offers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String adType = getIntent().getStringExtra("ad_type");
        // This is null when the offer file is missing or unreadable; the loop below then builds an
        // empty page.
        offers = SelfAdStore.getInstance().getOffers(getIntent().getIntExtra("ad_task_type", 0));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only offer links are handled here; returning false lets the WebView load any
                // other URL itself.
                if (!url.startsWith("offer:")) {
                    return false;
                }
                // The number after the prefix is the offer's position in the list built below,
                // e.g. "offer:2" is offers.get(2).
                SelfAdData offer = offers.get(Integer.parseInt(url.substring("offer:".length())));
                AdClickHandler.handleClick(WebActivity.this, offer, adType);
                EventManager.getInstance().onEvent(null, adType, "click", offer);
                return true;
            }
        });
        StringBuilder html = new StringBuilder("<html><body style=\"font-family:sans-serif\">");
        for (int i = 0; offers != null && i < offers.size(); i++) {
            SelfAdData offer = offers.get(i);
            // Title and short description are HTML-escaped, so markup in the offer data shows as
            // text.
            html.append("<a href=\"offer:").append(i).append("\" style=\"display:block;padding:8px;color:#212121\">")
                    .append("<img src=\"").append(AppConfig.buildUrl(AdApp.IMAGE_BASE_URL, offer.icon))
                    .append("\" width=\"48\" height=\"48\" style=\"float:left;margin-right:8px\"><b>")
                    .append(TextUtils.htmlEncode(offer.title)).append("</b><br>")
                    .append(TextUtils.htmlEncode(offer.sdesc)).append("</a>");
        }
        // With the server URL as base, relative paths in the page resolve against it.
        webView.loadDataWithBaseURL(AppConfig.serverUrl, html.append("</body></html>").toString(), "text/html", "utf-8", null);
        setContentView(webView);
    }
}
