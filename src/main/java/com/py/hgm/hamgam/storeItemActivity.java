/*
 * Shows one store product with its price and lets the user go on to order it. onCreate reads the
 * product ID, sets a font from assets on the buy button, wires the button to goToOrder, and then
 * calls GetStoreItem to fetch the product with the stored user's token. A successful answer fills
 * the cover, title, prices and HTML description, and stores productId, offerId and paymentPrice.
 * goToOrder passes those three values to OrderActivity. Failures show toasts, and a missing
 * connection opens ConnectionActivity and finishes this screen.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.graphics.Paint;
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
import com.py.hgm.hamgam.viewModels.ResponseOfferListViewModel;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

public class storeItemActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate; its Token authorizes the product request.
     */
    public userProfile user;
    /**
     * These are set only when the product response succeeds. Until then goToOrder does nothing.
     */
    public Double paymentPrice;
    /**
     * productId also serves as the readiness check in goToOrder. offerId is forwarded exactly as
     * the server sent it.
     */
    public Long productId,offerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sotre_item);

        try {
            user = new UserProfileDBHelper(this).getLastUser();
            Bundle extras = getIntent().getExtras();
            // getLong yields 0 when the key is absent, which requests product 0. An intent without
            // extras throws here, and the empty catch then skips both the button setup and the
            // request.
            Long prdID = extras.getLong("prd_ID");
            //Ui
            Typeface tt = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
            Button btn = (Button) findViewById(R.id.store_buy_price);
            btn.setTypeface(tt);

            // The button works before the product arrives. The null check on productId in
            // goToOrder makes those early taps do nothing.
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    goToOrder();
                }
            });

            GetStoreItem(prdID);
        } catch (Exception ex) { }
    }

    public void GetStoreItem(long productID){
        // The product ID is placed in the path: ID 15 gives "api/v1/Hamgam/Store/15".
        String url = "api/v1/Hamgam/Store/" + productID;
        AsyncHttpString httpService = new AsyncHttpString(RequestType.GET, url);
        httpService.Request_Token = user.Token;
        httpService.context = this;
        httpService.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {
                //Here you will receive the result fired from async class

                if (output == null || output.length() < 1) {
                    Toast.makeText(storeItemActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", Toast.LENGTH_SHORT).show();

                } else {

                    // The TypeToken keeps the generic argument, so Data is built as a
                    // ResponseOfferListViewModel for the casts below.
                    Type ResponseType = new TypeToken<ResponseBase<ResponseOfferListViewModel>>() {}.getType();
                    ResponseBase responseBase =   new Gson().fromJson(output,ResponseType);

                    if(responseBase.Status==true)
                    {
                        ImageView storeItemBack = (ImageView)findViewById(R.id.store_item_img);

                        // An empty or null ProductCoverUrl skips loading. Otherwise the server
                        // address is prefixed, and tmpimage covers loading and failure.
                        if(!TextUtils.isEmpty(((ResponseOfferListViewModel)responseBase.Data).ProductCoverUrl) ) {
                            Picasso.with(storeItemActivity.this).load(ApiPath.getServerAddress() + ((ResponseOfferListViewModel)responseBase.Data).ProductCoverUrl)
                                    .error(R.drawable.tmpimage).placeholder(R.drawable.tmpimage).into(storeItemBack);
                        }

                        Typeface tt = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
                        TextView storeTitlePrice = (TextView)findViewById(R.id.store_item_price);
                        TextView storeBodyPrice = (TextView)findViewById(R.id.store_item_offprice);
                        storeBodyPrice.setTypeface(tt);
                        storeTitlePrice.setTypeface(tt);
                        // These are stored before the price branch, so after a successful answer
                        // goToOrder always has a product ID to send.
                        productId = ((ResponseOfferListViewModel) responseBase.Data).ProductID;
                        offerId = ((ResponseOfferListViewModel) responseBase.Data).OfferID;
                        String title,body;

                        // An OfferPrice of 0 means there is no discount. The user pays
                        // ProductPrice, and the offer view is made invisible with zero height so
                        // it takes no space. Otherwise the product price is struck through and the
                        // user pays OfferPrice. For example, with ProductPrice 150000 and
                        // OfferPrice 120000, the first view shows 150000 struck through, the
                        // second shows 120000, and paymentPrice is 120000.
                        if(((ResponseOfferListViewModel)responseBase.Data).OfferPrice==0){
                            title = String.format("%.0f",((ResponseOfferListViewModel) responseBase.Data).ProductPrice) + " تومان ";
                            paymentPrice =((ResponseOfferListViewModel)responseBase.Data).ProductPrice;
                            storeBodyPrice.setVisibility(View.INVISIBLE);
                            storeBodyPrice.setHeight(0);

                        }else {
                            body= String.format("%.0f",((ResponseOfferListViewModel) responseBase.Data).OfferPrice) + " تومان";
                            storeTitlePrice.setPaintFlags(storeTitlePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            paymentPrice =((ResponseOfferListViewModel)responseBase.Data).OfferPrice;
                        }
                        // Both views get their text here whichever branch ran. "%.0f" rounds away
                        // decimals, so 99999.6 prints as 100000, followed by the currency word.
                        title = String.format("%.0f",((ResponseOfferListViewModel) responseBase.Data).ProductPrice) + " تومان ";
                        body= String.format("%.0f",((ResponseOfferListViewModel) responseBase.Data).OfferPrice) + " تومان";
                        storeTitlePrice.setText(title);
                        storeBodyPrice.setText(body);

                        TextView storeItemTitle = (TextView)findViewById(R.id.store_item_title);
                        storeItemTitle.setTypeface(tt);
                        storeItemTitle.setText(((ResponseOfferListViewModel)responseBase.Data).ProductTitle);

                        WebView webView = (WebView)findViewById(R.id.store_item_web);
                        webView.getSettings().setLoadsImagesAutomatically(true);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        webView.getSettings().setDomStorageEnabled(true);

                        // The product's ProductParentContent is wrapped unescaped in a
                        // right-to-left, justified body, as on the other item screens.
                        String data = "<!DOCTYPE html><head></head><body dir=\"rtl\"; style=\"text-align:justify;\">"+((ResponseOfferListViewModel)responseBase.Data).ProductParentContent;
                        data = data + "</body></html>";
                        webView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "utf-8", null);
                    }
                    else
                    {
                        Toast.makeText(storeItemActivity.this, "#Else - " + responseBase.Message, Toast.LENGTH_SHORT).show();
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
    /**
     * Sends product_ID, offer_ID and payment_price from the last successful answer. With no offer,
     * payment_price equals ProductPrice. This screen stays open, so going back from the order
     * returns here.
     */
    public void goToOrder(){
        if (productId == null) return;
        Intent goTo = new Intent(this,OrderActivity.class);
        goTo.putExtra("product_ID", productId);
        goTo.putExtra("offer_ID", offerId);
        goTo.putExtra("payment_price", paymentPrice);
        startActivity(goTo);
    }
}
