/*
 * Opens a payment page inside a WebView with JavaScript, DOM storage, file access and zoom
 * controls enabled. The address is Url.XYPAY_URL followed by a fixed query string, and a
 * WebViewClient keeps every later navigation inside the same view.
 */
package com.altafen.project.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altafen.project.R;

import java.util.HashMap;
import java.util.Map;
import com.altafen.project.constant.Url;

@SuppressLint("SetJavaScriptEnabled")
public class PayActivity extends Activity {
    private WebView wv;
    @JavascriptInterface
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay);
        wv = (WebView) findViewById(R.id.webView1);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // The order values in this map are only printed to standard output. The request itself
        // carries the query string written into path.
        Map<String,String> map = new HashMap<String,String>();
        map.put("redirect_type","ep_authpay");
        map.put("order_amount","0.01");
        map.put("order_title","上衣外套");
        map.put("order_desc","夏季童装，清凉一夏");
        System.out.println("我准备加载网页了？？？");
        String path = Url.XYPAY_URL + "?order_no=1111&order_amount=10100&order_title=hello&order_desc=lol&redirect_type=ep_authpay";
        wv.loadUrl(path);
        System.out.println("我已经加载网页了！！！"+map);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every redirect and tapped link in
                // this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

    }
}
