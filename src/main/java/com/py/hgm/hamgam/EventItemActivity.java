/*
 * Shows one event's cover image, title, price and HTML body, fetched from the server using the ID
 * passed in the intent extra "event_ID". onCreate loads the last saved user from the local
 * database, wires the buy button and starts the request. The response callback fills the views and
 * stores the event's ID and price in fields. goToOrder passes those two fields on to
 * EventChildActivity, so the buy button only acts once the response has been applied. An empty
 * reply or a request error shows a toast, and a no-connection signal replaces this screen with
 * ConnectionActivity.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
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
import com.py.hgm.hamgam.viewModels.ResponseEventItemViewModel;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

public class EventItemActivity extends AppCompatActivity {
    /**
     * Loaded in onCreate; GetEventItem reads its Token, so it must be assigned before that call.
     */
    public userProfile user;
    /**
     * Stays null until the event response arrives; a buy tap before that does nothing.
     */
    public Long eventId;
    /**
     * Set in the same callback step as eventId and sent on as the "event_price" extra; null until
     * the event loads.
     */
    public Double paymentPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_item);
        try {
            UserProfileDBHelper dbHelper = new UserProfileDBHelper(this);
            // Must come before GetEventItem at the end of this block, which dereferences user.
            user = dbHelper.getLastUser();

            // Bundle.getLong returns 0 for a missing key, so without the extra the request asks
            // for event 0.
            Long eventID = getIntent().getExtras().getLong("event_ID");
            Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
            Button buyButton = (Button) findViewById(R.id.event_buy_price);
            buyButton.setTypeface(myTypeFace);
            // Attached before any data exists; the null check in goToOrder makes early taps
            // harmless.
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToOrder();
                }
            });

            // The response is handled later in the callback, not before onCreate continues.
            GetEventItem(eventID);
        } catch (Exception ex) {

        }

    }

    public void GetEventItem(long ID) {
        // The path is relative to the server; for ID 42 it becomes "api/v1/Hamgam/Event/42".
        String url = "api/v1/Hamgam/Event/" + ID;
        AsyncHttpString request = new AsyncHttpString(RequestType.GET, url);
        request.Request_Token = user.Token;
        request.context = this;
        AsyncHttpCallBackString asyncHttpCallBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String result) {
                // A null or empty body is treated as a failed connection and nothing is parsed.
                if (result == null || result.length() < 1) {
                    Toast.makeText(EventItemActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds Data
                    // as ResponseEventItemViewModel rather than a plain map.
                    Type responseType = new TypeToken<ResponseBase<ResponseEventItemViewModel>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ResponseBase<ResponseEventItemViewModel> data = gson.fromJson(result, responseType);
                    // A false Status shows the server's Message, prefixed with "#Else - ", and
                    // leaves the views empty.
                    if (data.Status) {
                        ImageView eventImage = (ImageView) findViewById(R.id.event_item_img);

                        // CoverUrl is a relative path joined to the server address; the
                        // placeholder shows while loading and again if the load fails.
                        if (!TextUtils.isEmpty(data.Data.CoverUrl)) {
                            Picasso.with(EventItemActivity.this).load(ApiPath.getServerAddress() + data.Data.CoverUrl).error(R.drawable.tmpimage).placeholder(R.drawable.tmpimage).into(eventImage);
                        }

                        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
                        TextView eventPrice = (TextView) findViewById(R.id.event_item_price);
                        eventPrice.setTypeface(myTypeFace);
                        // From here on goToOrder is no longer a no-op.
                        eventId = data.Data.ID;
                        paymentPrice = data.Data.Price;
                        // "%.0f" rounds to a whole number with no decimals, e.g. 12500.6 becomes
                        // "12501", followed by the currency word.
                        eventPrice.setText(String.format("%.0f", data.Data.Price) + " تومان ");

                        TextView eventTitle = (TextView) findViewById(R.id.event_item_title);
                        eventTitle.setTypeface(myTypeFace);
                        eventTitle.setText(data.Data.Title);

                        WebView webView = (WebView) findViewById(R.id.event_item_web);
                        webView.getSettings().setLoadsImagesAutomatically(true);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setMixedContentMode(
                                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                        webView.getSettings().setDomStorageEnabled(true);
                        // The server's ParentContent is wrapped in a right-to-left, justified
                        // body; the closing tags are added on the next line.
                        String html = "<!DOCTYPE html><head></head><body dir=\"rtl\"; style=\"text-align:justify;\">" + data.Data.ParentContent;
                        webView.loadDataWithBaseURL(null, html + "</body></html>", "text/html; charset=utf-8", "utf-8", null);

                    } else {
                        Toast.makeText(EventItemActivity.this, "#Else - " + data.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void processError(Exception error) {
                Toast.makeText(getApplicationContext(),
                        "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {
                // finish() removes this screen, so going back from ConnectionActivity does not
                // return to an unloaded event.
                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(intent);
                finish();
            }
        };
        request.callBack = asyncHttpCallBack;
        request.execute();
    }

    /**
     * Does nothing until the event has loaded, when both extras are known.
     */
    public void goToOrder() {
        if (eventId == null) return;
        Intent n = new Intent(EventItemActivity.this, EventChildActivity.class);
        // Uses the same key this screen reads in onCreate.
        n.putExtra("event_ID", eventId);
        n.putExtra("event_price", paymentPrice);
        startActivity(n);
    }


}
