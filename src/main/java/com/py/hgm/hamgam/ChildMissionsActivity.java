/*
 * Shows the missions of one child in a list. onCreate loads the last stored user profile, reads
 * the child_ID extra and passes it to GetMission, which POSTs the child's GuID with the user's
 * token to the missions endpoint. The request reports back through a callback. A successful
 * response with code "0001" is copied into itemList and bound to the RecyclerView through
 * RecyclerViewChildMissionsAdapter. Other outcomes show a toast, and a no-internet signal switches
 * to ConnectionActivity.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Adapter.RecyclerViewChildMissionsAdapter;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestChildMissionViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBaseList;
import com.py.hgm.hamgam.viewModels.ResponseChildMissionsViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public  class ChildMissionsActivity extends AppCompatActivity{

    private RecyclerView mRecyclerView;
    private RecyclerViewChildMissionsAdapter adapter;
    private List<ResponseChildMissionsViewModel> itemList;
    private RequestChildMissionViewModel model;
    /**
     * Profile whose Token goes on the request. It is set in onCreate before GetMission runs, and
     * GetMission dereferences it.
     */
    public userProfile user ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_missions);

        // The user lookup, the extra read and the request start share one try, so any exception
        // among them is swallowed and the screen stays without a list.
        try {
            UserProfileDBHelper helper = new UserProfileDBHelper(ChildMissionsActivity.this);
            user = helper.getLastUser();
            Bundle extras = getIntent().getExtras();
            GetMission(extras.getString("child_ID"));
        }
        catch (Exception ex)
        {

        }
    }


    /**
     * Builds and starts the missions request for childId. The list is filled later by the
     * callback, not by a return value.
     */
    public void GetMission(String childId) {
        Log.e("Req :",childId);
        AsyncHttpString request = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/Child/Missions");
        request.Request_Token = user.Token;
        request.context = ChildMissionsActivity.this;
        model = new RequestChildMissionViewModel();
        model.GuID = childId;
        // The body is the model's JSON, so GuID has to be set before getJson is called.
        request.Request_BODY = model.getJson();
        Log.e("Req :",request.Request_BODY);

        // Shows the raw child ID as a short toast each time a request is sent.
        Toast.makeText(getApplicationContext(),childId,Toast.LENGTH_SHORT).show();

        request.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {
               // A null or empty body is treated as a failed connection and is never parsed.
               if (output == null || output.length() < 1) {
                   Toast.makeText(ChildMissionsActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                   return;
               }
               else {
                   Log.e("Output : ", output);
                    // The anonymous TypeToken subclass keeps the generic argument that erasure
                    // would drop, so Gson builds ResponseChildMissionsViewModel items inside
                    // ResponseBaseList.
                    Type resultType = new TypeToken<ResponseBaseList<ResponseChildMissionsViewModel>>() {
                    }.getType();
                    ResponseBaseList<ResponseChildMissionsViewModel> response = new Gson().fromJson(output, resultType);
                    if (response.Status == true) {
                        // The list appears only when Status is true, Code is "0001" and Data is
                        // non-null. A true Status with any other code shows the server's Message
                        // instead.
                        if (response.Code.equals("0001") && response.Data != null) {
                            Log.e("Size : ", Integer.toString(response.Data.size()));
                            itemList = new ArrayList<ResponseChildMissionsViewModel>();
                            for (int i = 0; i < response.Data.size(); i++) {
                                // Only ID, MissionTitle, Status and Rate are copied into the new
                                // item, so any other field of the parsed row stays at its default.
                                ResponseChildMissionsViewModel item = new ResponseChildMissionsViewModel();
                                item.ID = response.Data.get(i).ID;
                                item.MissionTitle = response.Data.get(i).MissionTitle;
                                item.Status = response.Data.get(i).Status;
                                item.Rate = response.Data.get(i).Rate;
                                itemList.add(item);
                            }
                            Log.e("Size : ", Integer.toString(itemList.size()));
                            // 2. get a reference to recyclerView
                            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                            // The layout manager and adapter are created anew on every successful
                            // response, replacing whatever list was shown before.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(ChildMissionsActivity.this));
                            adapter = new RecyclerViewChildMissionsAdapter(ChildMissionsActivity.this, itemList);
                            mRecyclerView.setAdapter(adapter);
                        }
                        else
                        {
                            Toast.makeText(ChildMissionsActivity.this, response.Message, Toast.LENGTH_SHORT).show();
                        }
                }else
                    {
                        Toast.makeText(ChildMissionsActivity.this, "#Else - " + response.Message, Toast.LENGTH_SHORT).show();
                      }
                }
            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(),
                        "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
            }

            // Opens ConnectionActivity and finishes this screen, so going back does not return to
            // the empty missions view.
            @Override
            public void processCheckInternet() {

                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(intent);
                finish();
            }
        };
        request.execute();
    }

}
