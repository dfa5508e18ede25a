/*
 * Shows the payment page whose address OrderActivity passed in, inside an embedded WebView.
 * onCreate first checks for a connected network. If there is one, it reads the paymentAddress
 * extra and hands it to goGateWay; if not, it opens ConnectionActivity. goGateWay enables
 * JavaScript, keeps every navigation inside the view, and closes the activity once the page
 * navigates to the exit marker URL.
 */
package com.py.hgm.hamgam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;

public class PaymentActivity extends AppCompatActivity {
    WebView webview;
    public userProfile user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        try {
            UserProfileDBHelper userProfileDBHelper = new UserProfileDBHelper(this);
            user = userProfileDBHelper.getLastUser();
        } catch (Exception ignored) {
        }

        // The extras are only read when a network is present. Without one, the gateway page is
        // never loaded.
        if (isNetworkAvailable()) {
            Bundle extras = this.getIntent().getExtras();
            String paymentAddress = extras.getString("paymentAddress");
            goGateWay(paymentAddress);
        } else {
            Intent connection = new Intent(getApplicationContext(), ConnectionActivity.class);
            startActivity(connection);
        }
}

    @SuppressLint("SetJavaScriptEnabled")
    public void goGateWay(String paymentAddress) {
        webview = (WebView) findViewById(R.id.payment_View);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("http://exitwebview")) {
                    finish();
                } else {
                    view.loadUrl(url);
                }

                return true;
            }
        });

        webview.loadUrl(paymentAddress);
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so both null and
     * not-connected give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
