/*
 * Shows the user's coin total and transaction history, fetched from the server with the stored
 * user's token. onCreate loads the last saved user and calls GetData. GetData sends an authorized
 * GET. Its callback accepts a response only when Status is true, Code is "0001" and Data is
 * present. In that case it copies each transaction into a new list and binds it to the
 * RecyclerView through a new adapter. Other outcomes show a toast, and a no-connection signal
 * switches to ConnectionActivity and closes this screen.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Adapter.RecyclerViewGcoinAdapter;
import com.py.hgm.hamgam.Adapter.RecyclerViewGcoinClickListener;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseGcoinTransactionViewModel;
import com.py.hgm.hamgam.viewModels.ResponseGcoinViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GcoinActivity extends AppCompatActivity {

    /**
     * These three fields are assigned only inside a successful callback and stay null until then.
     */
    private RecyclerView mRecyclerView;
    private RecyclerViewGcoinAdapter adapter;
    private List<ResponseGcoinTransactionViewModel> itemList;
    public userProfile user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcoin);
        try {
            UserProfileDBHelper dbHelper = new UserProfileDBHelper(this);
            // Must precede GetData, which reads user.Token when building the request.
            user = dbHelper.getLastUser();

            GetData();
        } catch (Exception ex) {

        }

    }

    public void GetData() {
        String Url = "api/v1/Hamgam/Profile/GCoin/List";
        AsyncHttpString request;
        request = new AsyncHttpString(RequestType.GET, Url);
        request.Request_Token = user.Token;
        request.context = this;
        AsyncHttpCallBackString asyncHttpCallBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String result) {
                // A null or empty body counts as a connection failure and is not parsed.
                if (result == null || result.length() < 1) {
                    Toast.makeText(GcoinActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else {
                    // The TypeToken captures the full generic type, so Data is built as
                    // ResponseGcoinViewModel with its Transactions list.
                    Type responseType = new TypeToken<ResponseBase<ResponseGcoinViewModel>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ResponseBase<ResponseGcoinViewModel> data = gson.fromJson(result, responseType);
                    if (data.Status) {
                        // A true Status alone is not enough; any code other than "0001", or
                        // missing Data, falls through to a toast of the server's Message.
                        if (data.Code.equals("0001") && data.Data != null) {

                            TextView total = (TextView) findViewById(R.id.gcoin_total);
                            // Total is appended after the fixed label text.
                            total.setText(" سکه های شما : " + data.Data.Total);

                            // A fresh list is built on each response; for three transactions it
                            // holds three items in the server's order.
                            itemList = new ArrayList<>();
                            for (int i = 0; i < data.Data.Transactions.size(); i++) {
                                // Only Count, Description and TransactionType are copied into each
                                // item handed to the adapter.
                                ResponseGcoinTransactionViewModel item = new ResponseGcoinTransactionViewModel();
                                item.Count = data.Data.Transactions.get(i).Count;
                                item.Description = data.Data.Transactions.get(i).Description;
                                item.TransactionType = data.Data.Transactions.get(i).TransactionType;
                                itemList.add(item);
                            }


                            // The layout manager and adapter are created here rather than in
                            // onCreate, because the list only exists once the response arrives.
                            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(GcoinActivity.this));
                            adapter = new RecyclerViewGcoinAdapter(GcoinActivity.this, itemList);
                            adapter.setOnItemClickListener(new RecyclerViewGcoinClickListener() {
                                @Override
                                public void onItemClick(ResponseGcoinTransactionViewModel item) {

                                }
                            });
                            mRecyclerView.setAdapter(adapter);

                        } else {
                            Toast.makeText(GcoinActivity.this, data.Message, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // A false Status shows the Message prefixed with "#Else - ".
                        Toast.makeText(GcoinActivity.this, "#Else - " + data.Message, Toast.LENGTH_SHORT).show();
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
                // Unlike the error path, this replaces the screen: finish() keeps back navigation
                // from returning here.
                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(intent);
                finish();
            }
        };
        request.callBack = asyncHttpCallBack;
        request.execute();
    }


}
