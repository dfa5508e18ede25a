/*
 * Collects delivery details for one product, submits them as an order, and passes the returned
 * payment address on to PaymentActivity. onCreate loads the last stored user profile, binds the
 * five input fields, and reads the price and product id from the launching intent. It then calls
 * makePayment, which puts the price on the payment button and installs its click handler. A click
 * builds a RequestOrderItemViewModel from the fields and the saved pid and posts it with the
 * user's token. The callback then branches on the parsed response: empty, status false, code 1062,
 * or any other code.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.helper.messageHelper;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestOrderItemViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseOrderItemViewModel;

import java.lang.reflect.Type;
import java.text.DecimalFormat;

public class OrderActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate and read at click time. It stays null if the profile lookup throws.
     */
    public userProfile user;
    public EditText input_FullName, input_PhoneNumber, input_State, input_Address, input_PostalCode;
    public RequestOrderItemViewModel model;
    /**
     * Stored here because the click handler runs long after onCreate's local extras are gone.
     */
    public Long pid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // A failed profile lookup is swallowed so the form still opens.
        try {
            UserProfileDBHelper userProfileDBHelper = new UserProfileDBHelper(this);
            user = userProfileDBHelper.getLastUser();
        } catch (Exception ignored) {
        }

        input_FullName = (EditText) findViewById(R.id.ord_fullName);
        input_PhoneNumber = (EditText) findViewById(R.id.ord_phoneNumber);
        input_State = (EditText) findViewById(R.id.ord_State);
        input_Address = (EditText) findViewById(R.id.ord_Address);
        input_PostalCode = (EditText) findViewById(R.id.ord_postalCode);

        Bundle extras = getIntent().getExtras();
        // Bundle.getDouble and getLong return 0 for absent keys, so a missing price shows as 0 and
        // a missing id is sent as 0.
        Double paymentPrice=extras.getDouble("payment_price");
        pid=extras.getLong("product_ID");

        makePayment(paymentPrice);

    }

    public void makePayment(double price) {
        Button btn_payment = (Button) findViewById(R.id.btn_payment);
        btn_payment.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf"));

        // The "0.#" pattern has no grouping and at most one fractional digit, so 1500.0 shows as
        // "1500" and 1500.5 as "1500.5".
        DecimalFormat formatter=new DecimalFormat("0.#");
        btn_payment.setText("پرداخت("+formatter.format(price)+"تومان)");

        btn_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AsyncHttpString request = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Store/Order");
                // user stays null when getLastUser failed in onCreate; the order then goes without
                // a token and the server's refusal is shown.
                request.Request_Token = user != null ? user.Token : "";
                // A fresh model is built on every click from whatever the fields hold at that
                // moment.
                model = new RequestOrderItemViewModel();
                model.ProductID = pid;
                model.ReceiverName = input_FullName.getText().toString();
                model.PhoneNumber = input_PhoneNumber.getText().toString();
                model.City = input_State.getText().toString();
                model.Address = input_Address.getText().toString();
                model.PostalCode = input_PostalCode.getText().toString();
                request.Request_BODY = model.getJson();
                request.context = OrderActivity.this;
                request.callBack = new AsyncHttpCallBackString() {
                    @Override
                    public void processFinish(String response) {
                        // A null or empty body counts as a connection failure, and the method
                        // returns before Gson can parse it.
                        if (response == null || response.length() < 1) {
                            Toast.makeText(getApplicationContext(), messageHelper.ServerConnection_Error_Message, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // fills Data as a ResponseOrderItemViewModel instead of a map.
                        Type responseType = new TypeToken<ResponseBase<ResponseOrderItemViewModel>>() {
                        }.getType();
                        ResponseBase<ResponseOrderItemViewModel> responseBase = new Gson().fromJson(response, responseType);

                        if (responseBase.Status) {
                            if (responseBase.Code.equals("1062"))//SuccessFull Order
                            {
                                // The key "paymentAddress" must match the one PaymentActivity
                                // reads. finish() drops this form from the back stack once the
                                // order exists.
                                Intent i = new Intent(getApplicationContext(), PaymentActivity.class);
                                String payment_address=responseBase.Data.PaymentAddress;
                                i.putExtra("paymentAddress", payment_address);
                                startActivity(i);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), responseBase.Message, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A status-false response shows the server message with a "#Else - "
                            // prefix and keeps the form filled for another try.
                            Toast.makeText(getApplicationContext(), "#Else - " + responseBase.Message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void processError(Exception ex) {
                        Toast.makeText(getApplicationContext(), "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void processCheckInternet() {
                        // Opens the connectivity screen without finishing this one, so the user
                        // can come back to the filled form.
                        Intent connection = new Intent(getApplicationContext(), ConnectionActivity.class);
                        startActivity(connection);
                    }
                };
                // Starts the asynchronous request. The callbacks above run later, after this click
                // handler has returned.
                request.execute();

            }//end click
        });
    }
}//end class
