/*
 * Shows the store screen as two lists filled from the server: a horizontal strip from the Offer
 * endpoint and a two-column grid from the All endpoint. onCreate loads the last saved user from
 * UserProfileDBHelper, then starts the offer request and then the store request, and each request
 * sends that user's Token. Each response callback parses a ResponseBaseList of
 * ResponseOfferListViewModel with Gson, copies the rows into a fresh list and binds an adapter to
 * its RecyclerView. Tapping a row in either list opens storeItemActivity with that row's ProductID
 * under "prd_ID".
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Adapter.RecyclerViewOfferAdapter;
import com.py.hgm.hamgam.Adapter.RecyclerViewOfferClickListener;
import com.py.hgm.hamgam.Adapter.RecyclerViewStoreAdapter;
import com.py.hgm.hamgam.Adapter.RecyclerViewStoreClickListener;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBaseList;
import com.py.hgm.hamgam.viewModels.ResponseOfferListViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends AppCompatActivity {

    /**
     * mRecyclerView, Offeradapter and OfferitemList are assigned only in the offer callback, and
     * itemList only in the store callback, so each stays null until its first successful response.
     */
    private RecyclerView mRecyclerView;
    private RecyclerViewStoreAdapter adapter;
    private List<ResponseOfferListViewModel> itemList;
    private RecyclerViewOfferAdapter Offeradapter;
    private List<ResponseOfferListViewModel> OfferitemList;
    /**
     * Set in onCreate from UserProfileDBHelper; getOffer and getStore both read its Token, so they
     * must run after it is assigned.
     */
    public userProfile user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // The catch discards any exception. If getLastUser fails or returns null, reading
        // user.Token in getOffer throws, nothing is requested and the screen stays empty with no
        // message. An exception thrown inside getOffer also means getStore is never called.
        try {
            user = new UserProfileDBHelper(this).getLastUser();

            getOffer();


            getStore();
        }catch (Exception ignored){}

    }
    public void getOffer() {
        AsyncHttpString request = new AsyncHttpString(RequestType.GET, "api/v1/Hamgam/Store/Offer");
        request.Request_Token = user.Token;
        request.context = this;
        request.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String json) {
                // A null or empty body is treated as a connection failure. Any other body is a JSON
                // object that goes to Gson, and one that is not the expected shape throws here.
                if (json == null || json.length() < 1) {
                    Toast.makeText(StoreActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", Toast.LENGTH_SHORT).show();
                } else {
                    // The raw body is written to the log at error level under the tag "ERROR"
                    // before parsing, on success as well as failure.
                    Log.e("ERROR" , json);
                    Type type = new TypeToken<ResponseBaseList<ResponseOfferListViewModel>>() {
                    }.getType();
                    ResponseBaseList<ResponseOfferListViewModel> offerList = new Gson().fromJson(json, type);
                    // When Status is false no list is bound; the server's Message is shown after a
                    // "#Else - " prefix.
                    if (offerList.Status) {

                        // A new list and a new adapter are made on each successful response, so a
                        // later response replaces the strip rather than adding to it.
                        OfferitemList = new ArrayList<>();

                        // Each row is copied field by field, eight fields, into a new object, so
                        // the adapter holds copies in the server's order; for example three rows
                        // in Data give three items. Any field not named here keeps its default
                        // value.
                        for (int i = 0; i < offerList.Data.size(); i++) {
                            ResponseOfferListViewModel item = new ResponseOfferListViewModel();
                            item.OfferID = offerList.Data.get(i).OfferID;
                            item.OfferTitle = offerList.Data.get(i).OfferTitle;
                            item.OfferDescription = offerList.Data.get(i).OfferDescription;
                            item.ProductCoverUrl = offerList.Data.get(i).ProductCoverUrl;
                            item.ProductID = offerList.Data.get(i).ProductID;
                            item.ProductTitle = offerList.Data.get(i).ProductTitle;
                            item.ProductPrice = offerList.Data.get(i).ProductPrice;
                            item.OfferPrice = offerList.Data.get(i).OfferPrice;


                            OfferitemList.add(item);

                        }

                        mRecyclerView = (RecyclerView) findViewById(R.id.store_offer_recycler_view);

                        // Horizontal and not reversed, so offers scroll sideways in a single row.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(StoreActivity.this,LinearLayoutManager.HORIZONTAL , false));
                        Offeradapter = new RecyclerViewOfferAdapter(StoreActivity.this, OfferitemList);
                        // Only ProductID goes into the intent, so tapping an offer opens its
                        // product. The "prd_ID" key is the same one getStore's listener uses.
                        Offeradapter.setOnItemClickListener(new RecyclerViewOfferClickListener() {

                            @Override
                            public void onItemClick(ResponseOfferListViewModel model) {

                                Intent myIntent = new Intent(StoreActivity.this, storeItemActivity.class);
                                myIntent.putExtra("prd_ID", model.ProductID);
                                StoreActivity.this.startActivity(myIntent);
                            }


                        });
                        mRecyclerView.setAdapter(Offeradapter);


                    } else {
                        Toast.makeText(StoreActivity.this, "#Else - " + offerList.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void processError(Exception e) {
                // Failures reported by the request end here with a toast; no list is bound and
                // nothing is retried.
                Toast.makeText(getApplicationContext(), "\u062e\u0638\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {
                // With no connection, ConnectionActivity opens and finish removes this screen from
                // the back stack, so Back does not return to an empty store.
                Intent connectionIntent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(connectionIntent);
                finish();
            }
        };

        request.execute();
    }
    /**
     * Runs the same request, parse and bind steps as getOffer against the All endpoint. Here the
     * body is not logged, the view and adapter are held in locals, and the rows fill
     * store_recycler_view as a grid.
     */
    public void getStore() {
        AsyncHttpString request = new AsyncHttpString(RequestType.GET, "api/v1/Hamgam/Store/All");
        request.Request_Token = user.Token;
        request.context = this;
        request.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String json) {
                if (json == null || json.length() < 1) {
                    Toast.makeText(StoreActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", Toast.LENGTH_SHORT).show();
                } else {
                    Type type = new TypeToken<ResponseBaseList<ResponseOfferListViewModel>>() {
                    }.getType();
                    ResponseBaseList<ResponseOfferListViewModel> productList = new Gson().fromJson(json, type);
                    if (productList.Status) {

                        itemList = new ArrayList<>();

                        // Copies the same eight fields as the offer loop into itemList, keeping
                        // the server's order.
                        for (int i = 0; i < productList.Data.size(); i++) {
                            ResponseOfferListViewModel item = new ResponseOfferListViewModel();
                            item.OfferID = productList.Data.get(i).OfferID;
                            item.OfferTitle = productList.Data.get(i).OfferTitle;
                            item.OfferDescription = productList.Data.get(i).OfferDescription;
                            item.ProductCoverUrl = productList.Data.get(i).ProductCoverUrl;
                            item.ProductID = productList.Data.get(i).ProductID;
                            item.ProductTitle = productList.Data.get(i).ProductTitle;
                            item.ProductPrice = productList.Data.get(i).ProductPrice;
                            item.OfferPrice = productList.Data.get(i).OfferPrice;


                            itemList.add(item);

                        }

                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.store_recycler_view);
                        // Two columns, so five items lay out as rows of 2, 2 and 1.
                        recyclerView.setLayoutManager(new GridLayoutManager(StoreActivity.this, 2));
                        RecyclerViewStoreAdapter adapter = new RecyclerViewStoreAdapter(StoreActivity.this, itemList);
                        // Uses the same target and "prd_ID" extra as the offer strip, so a product
                        // opens the same way from either list.
                        adapter.setOnItemClickListener(new RecyclerViewStoreClickListener() {

                            @Override
                            public void onItemClick(ResponseOfferListViewModel model) {

                                Intent myIntent = new Intent(StoreActivity.this, storeItemActivity.class);
                                myIntent.putExtra("prd_ID", model.ProductID);
                                StoreActivity.this.startActivity(myIntent);
                            }


                        });
                        recyclerView.setAdapter(adapter);


                    } else {
                        Toast.makeText(StoreActivity.this, "#Else - " + productList.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(), "\u062e\u0638\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {
                // As in getOffer, ConnectionActivity replaces this screen.
                Intent connectionIntent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(connectionIntent);
                finish();
            }
        };

        request.execute();
    }


}
