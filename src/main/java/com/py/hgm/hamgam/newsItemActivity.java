/*
 * Shows one news item. onCreate reads the item's ID from the intent, and GetNewsItem fetches the
 * item with the stored user's token. It then fills the cover image, the title and a web view that
 * holds the item's HTML content. An empty answer or an exception shows a connection error toast,
 * and a failed Status shows the server's message. A missing connection opens ConnectionActivity
 * and finishes this screen.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Utilities.ApiPath;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseNewsItemViewModel;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

public class newsItemActivity extends AppCompatActivity {

    /**
     * Its Token authorizes the news request; it is loaded once in onCreate.
     */
    public userProfile user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_item);
        try {
            user = new UserProfileDBHelper(this).getLastUser();
            Bundle extras = getIntent().getExtras();
            // getLong yields 0 when the key is absent, so the request then asks for item 0. If the
            // intent has no extras, this line throws, and the empty catch skips the request.
            Long itemID = extras.getLong("news_ID");
            GetNewsItem(itemID);
        } catch (Exception ex) { }

    }

    public void GetNewsItem(long NewsID){

        // The ID is placed in the path: news ID 42 gives "api/v1/Hamgam/News/42".
        String url = "api/v1/Hamgam/News/" + NewsID;
        AsyncHttpString httpService = new AsyncHttpString(RequestType.GET, url);
        httpService.Request_Token = user.Token;
        httpService.context = this;
        httpService.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {
                //Here you will receive the result fired from async class

                if (output == null || output.length() < 1) {
                    Toast.makeText(newsItemActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", Toast.LENGTH_SHORT).show();

                } else {
                    // The TypeToken keeps the generic argument, so Data arrives as a
                    // ResponseNewsItemViewModel that the casts below can use.
                    Type ResponseType = new TypeToken<ResponseBase<ResponseNewsItemViewModel>>() {}.getType();
                    ResponseBase responseBase =   new Gson().fromJson(output,ResponseType);

                    if(responseBase.Status==true)
                    {

                        ImageView newsItemBack = (ImageView)findViewById(R.id.news_item_img);

                        // With no CoverUrl the image stays as the layout set it. Otherwise the
                        // server address is prefixed, and tmpimage shows while loading and if
                        // loading fails.
                        if(!TextUtils.isEmpty(((ResponseNewsItemViewModel)responseBase.Data).CoverUrl) ) {
                            Picasso.with(newsItemActivity.this).load(ApiPath.getServerAddress() + ((ResponseNewsItemViewModel)responseBase.Data).CoverUrl)
                                    .error(R.drawable.tmpimage).placeholder(R.drawable.tmpimage).into(newsItemBack);
                        }

                        TextView newsTitle = (TextView)findViewById(R.id.news_item_title);
                        newsTitle.setText(((ResponseNewsItemViewModel)responseBase.Data).Title);

                        WebView webView = (WebView)findViewById(R.id.news_item_web);
                        webView.getSettings().setLoadsImagesAutomatically(true);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        webView.getSettings().setDomStorageEnabled(true);

                        // Content is wrapped unescaped in a right-to-left, justified body before
                        // it is loaded.
                        String data = "<!DOCTYPE html><head></head><body dir=\"rtl\"; style=\"text-align:justify;\">"+((ResponseNewsItemViewModel)responseBase.Data).Content;
                        data = data + "</body></html>";
                        webView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "utf-8", null);
                    }
                    else
                    {
                        Toast.makeText(newsItemActivity.this, "#Else - " + responseBase.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(), "\u062e\u0638\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {
                Intent go = new Intent(getApplicationContext(),ConnectionActivity.class);
                startActivity(go);
                finish();
            }
        };
        httpService.execute();
    }
}
