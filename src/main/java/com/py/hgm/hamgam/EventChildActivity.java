/*
 * Lets the user pick which children to register for one event and pay for them. onCreate wires the
 * payment button, reads event_ID and event_price from the intent and calls Getchild. Getchild
 * fetches the children for that event and shows them in a RecyclerView. Tapping a child not yet
 * registered toggles its ID in SelectedChilds through UpdateCard, which recomputes the total and
 * writes it on the button. The button calls makePayment, which posts the order and, on code
 * "1062", opens PaymentActivity with the returned payment address.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Adapter.RecyclerViewEventChildAdapter;
import com.py.hgm.hamgam.Adapter.RecyclerViewEventChildClickListener;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.helper.messageHelper;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestEventOrderViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseBaseList;
import com.py.hgm.hamgam.viewModels.ResponseEventChildViewModel;
import com.py.hgm.hamgam.viewModels.ResponseOrderItemViewModel;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EventChildActivity  extends AppCompatActivity {

    public RecyclerView mRecyclerView;
    public RecyclerViewEventChildAdapter adapter;
    public List<ResponseEventChildViewModel> itemList;
    RequestEventOrderViewModel model;
    public userProfile user ;
    /**
     * Event being ordered, taken from the event_ID extra. It is used both in the children URL and
     * in the order body.
     */
    public Long eventid;
    /**
     * Per-person price from the event_price extra. Every total shown is a whole multiple of it.
     */
    public Double eventPrice;
    /**
     * IDs of the children the user has toggled on. makePayment sends them as the order's Childs.
     */
    public List<Long> SelectedChilds;
    Button btn;
    /**
     * Last computed total, set by UpdateCard or by the empty-list case in Getchild. It is used
     * only for the button text.
     */
    Double paymentPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_child);

        try {

            // Find the payment button
            btn = (Button) findViewById(R.id.btn_payment);

            // Set a click listener on that View
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the order and payment for the selected children.
                    makePayment();
                }
            });

            // The font is loaded from the assets folder. If the asset is missing, createFromAsset
            // throws and the catch below skips the rest of this setup.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
            btn.setTypeface(typeFace);

            // SelectedChilds is created before Getchild, so clicks on the loaded list have a list
            // to toggle.
            SelectedChilds= new ArrayList<Long>();
            UserProfileDBHelper helper = new UserProfileDBHelper(EventChildActivity.this);
            user = helper.getLastUser();
            Bundle extras = getIntent().getExtras();
            // getLong and getDouble return 0 for an absent key, so a missing extra gives event 0
            // or price 0 instead of an exception.
            eventid =extras.getLong("event_ID");
            eventPrice= extras.getDouble("event_price")  ;
            Getchild();
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Fetches the children for eventid by appending the ID to the path; event 42, for example,
     * requests api/v1/Hamgam/Event/Childs/42.
     */
    public void Getchild()
    {
        String requestApi = "api/v1/Hamgam/Event/Childs/" + (eventid);
        AsyncHttpString request = new AsyncHttpString(RequestType.GET, requestApi);
        request.Request_Token= user.Token;
        request.context = EventChildActivity.this;
        request.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {
                // Null or empty output is reported as a connection error without parsing.
                if (output == null || output.length() < 1) {
                    Toast.makeText(EventChildActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    return;

                } else {

                    Type resultType = new TypeToken<ResponseBaseList<ResponseEventChildViewModel>>() {
                    }.getType();
                    ResponseBaseList<ResponseEventChildViewModel> response = new Gson().fromJson(output, resultType);

                    if (response.Status == true) {

                        itemList= new ArrayList<ResponseEventChildViewModel>();
                        for(int i=0; i< response.Data.size();i++){
                            // Only ID, Name, Family, Sex and IsRegistered are copied. IsRegistered
                            // drives the click rule below.
                            ResponseEventChildViewModel item=new ResponseEventChildViewModel();
                            item.ID=response.Data.get(i).ID;
                            item.Name=response.Data.get(i).Name;
                            item.Family=response.Data.get(i).Family;
                            item.Sex=response.Data.get(i).Sex;
                            item.IsRegistered=response.Data.get(i).IsRegistered;
                            itemList.add(item);
                        }

                        // 2. get a reference to recyclerView
                        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                        // 3. set a LinearLayoutManager to handle Android
                        // RecyclerView behavior
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(EventChildActivity.this));
                        // 4. initialize the adapter
                        adapter = new RecyclerViewEventChildAdapter(EventChildActivity.this, itemList);
                        //click event
                        adapter.setOnItemClickListener(new RecyclerViewEventChildClickListener() {
                            @Override
                            public void onItemClick(ResponseEventChildViewModel item) {
                                // Taps on children already registered are ignored, so those
                                // children never enter SelectedChilds.
                                if(!item.IsRegistered)
                                {
                                    UpdateCard(item.ID);
                                }
                            }
                        });
                        // 5. attach the adapter to the recyclerView
                        mRecyclerView.setAdapter(adapter);
                        // No children: the order is for the parent alone
                        if (itemList.size()==0){
                            // The total is one person's price. With the "0.#" pattern, 50000.0
                            // prints as 50000 and 12.5 as 12.5.
                            paymentPrice = eventPrice * (1);
                            DecimalFormat formatprice = new DecimalFormat("0.#");
                            btn.setText("پرداخت"+"(" +formatprice.format(paymentPrice)+ " تومان" +")");

                        }

                    } else {
                        Toast.makeText(EventChildActivity.this, "#Else - " + response.Message, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(),
                        "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {

                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(intent);
                finish();

            }
        };

        request.execute();
    }

    /**
     * Toggles a child in or out of the selection and refreshes the total. Because id is a Long,
     * remove resolves to the remove(Object) overload and deletes by value, not by index.
     */
    public void UpdateCard(Long id){
        if (SelectedChilds.contains(id)){
            SelectedChilds.remove(id);
        }
        else {
            SelectedChilds.add(id);
        }

        // The total is the count times the unit price: three children at 50000.0 give 150000.0,
        // shown as 150000. Deselecting everyone gives 0.
        paymentPrice = SelectedChilds.size() * eventPrice;
        DecimalFormat formatprice = new DecimalFormat("0.#");

        btn.setText("پرداخت" + " "+"(" + formatprice.format(paymentPrice)+ " تومان" +")" + " ");
    }

    /**
     * Posts the order for the current selection. The server's reply decides whether payment
     * starts.
     */
    public void makePayment() {
        AsyncHttpString request = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Event/Order");
        // With no loaded user, the token is sent as an empty string instead of throwing.
        request.Request_Token = user != null ? user.Token : "";

        model = new RequestEventOrderViewModel();
        model.EventId = eventid;
        model.Childs = new ArrayList<>();
        // The selection is copied into a new list in the model, so the body reflects the IDs
        // selected at this moment.
        model.Childs.addAll(SelectedChilds);

        // An empty selection is sent as an order for the parent, matching the single-person price
        // that Getchild shows when there are no children.
        if(SelectedChilds.size()==0){
            model.OrderForParent=true;
        }

        request.Request_BODY = model.getJson();
        request.context = EventChildActivity.this;

        request.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {

                if (output == null || output.length() < 1) {
                    Toast.makeText(getApplicationContext(), messageHelper.ServerConnection_Error_Message, Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    Type resultType = new TypeToken<ResponseBase<ResponseOrderItemViewModel>>() {
                    }.getType();
                    ResponseBase<ResponseOrderItemViewModel> response = new Gson().fromJson(output, resultType);

                    if (response.Status == true) {
                        // Payment starts only when Status is true and Code is "1062".
                        // PaymentActivity receives Data.PaymentAddress, and this screen is
                        // finished.
                        if (response.Code.equals("1062")) {
                            Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                            intent.putExtra("paymentAddress", response.Data.PaymentAddress);
                            startActivity(intent);
                            finish();

                        } else {
                            Toast.makeText(getApplicationContext(), response.Message, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "#Else - " + response.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(),
                        "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
            }

            // Opens ConnectionActivity but, unlike the handler in Getchild, does not finish this
            // screen.
            @Override
            public void processCheckInternet() {

                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(intent);

            }
        };
        request.execute();
    }


}
