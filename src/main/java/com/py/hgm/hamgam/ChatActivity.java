/*
 * Opens a remote chat page in a WebView and puts the stored user's name into it. onCreate first
 * reads the last user profile from the database, then loads the page only if a network connection
 * is active, and otherwise starts ConnectionActivity. When the page finishes loading, injected
 * JavaScript writes the user's name into the page's displayname field.
 */
package com.py.hgm.hamgam;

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

import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {
    WebView webview;
    /**
     * Stays null if the database read throws, and the page-finished handler checks for that.
     */
    public userProfile user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Any failure while reading the profile is swallowed here, so the chat still opens without
        // a name.
        try {
            UserProfileDBHelper db = new UserProfileDBHelper(ChatActivity.this);
            user = db.getLastUser();
        }
        catch (Exception ex){

        }
        // Connectivity is checked only once, at creation.
        if(isNetworkAvailable()) {
            loadChat();
        }
        else{
            Intent _cActivity= new Intent(getApplicationContext(), ConnectionActivity.class);
            ChatActivity.this.startActivity(_cActivity);
        }
    }
    private void loadChat(){
        webview = (WebView) findViewById(R.id.chat_View);
        webview.getSettings().setJavaScriptEnabled(true);
        // Lets media on the chat page play without the user tapping first.
        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        WebChromeClient wcc = new WebChromeClient();
        webview.setWebChromeClient(wcc);
        // onPageFinished runs after every page load in this WebView, so the name is written again
        // after any navigation inside the chat.
        WebViewClient wvc = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // fills the chat page's display name with the user's full name, when one is stored
                if (user == null) return;
                String _javascript = "javascript:" +
                        "(function() {" +
                            "document.getElementById(\"displayname\").value = "+
                            JSONObject.quote(user.Name+" "+user.Family)+
                            ";" +
                        "})()";
                // A javascript: URL runs the script in the current page instead of navigating
                // away.
                webview.loadUrl(_javascript);
            }
        };
        webview.setWebViewClient(wvc);
        webview.loadUrl("http://chat-host.example");
    }
    private boolean isNetworkAvailable()
    {
        ConnectivityManager _connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo _activeNetworkInfo = _connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        return (_activeNetworkInfo != null && _activeNetworkInfo.isConnected());
    }
}
