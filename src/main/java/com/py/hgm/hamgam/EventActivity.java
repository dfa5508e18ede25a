/*
 * Lists the available events and opens one when it is tapped. onCreate loads the last stored user
 * profile and calls GetEvents, which sends a GET to the event list endpoint with the user's token.
 * A successful response is copied into itemList and bound to the RecyclerView through
 * RecyclerViewEventAdapter. The adapter's click listener starts EventItemActivity with the tapped
 * event's ID. Failures show a toast, and a no-internet signal switches to ConnectionActivity.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Adapter.RecyclerViewEventAdapter;
import com.py.hgm.hamgam.Adapter.RecyclerViewEventClickListener;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBaseList;
import com.py.hgm.hamgam.viewModels.ResponseEventListViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EventActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerViewEventAdapter adapter;
    private List<ResponseEventListViewModel> itemList;
    /**
     * Read in onCreate before GetEvents, whose request takes its Token from this profile.
     */
    public userProfile user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        // Any exception from the profile lookup or from starting the request is swallowed, leaving
        // the screen without a list.
        try {
            UserProfileDBHelper helper = new UserProfileDBHelper(EventActivity.this);
            user = helper.getLastUser();
            GetEvents();
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Sends the list request. Results arrive only through the callback, which is installed before
     * execute.
     */
    public  void GetEvents()
    {
        AsyncHttpString request = new AsyncHttpString(RequestType.GET, "api/v1/Hamgam/Event/List");
        request.Request_Token= user.Token;
        request.context = EventActivity.this;
        request.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {
                // A null or empty body counts as a failed connection and is not parsed.
                if (output == null || output.length() < 1) {
                    Toast.makeText(EventActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    return;

                } else {

                    // A TypeToken subclass tells Gson, despite erasure, that the list holds
                    // ResponseEventListViewModel objects.
                    Type resultType = new TypeToken<ResponseBaseList<ResponseEventListViewModel>>() {
                    }.getType();
                    ResponseBaseList<ResponseEventListViewModel> response = new Gson().fromJson(output, resultType);

                    // Only Status decides here. Code is not consulted, unlike the missions screen.
                    if (response.Status == true) {
                        itemList= new ArrayList<ResponseEventListViewModel>();
                        for(int i=0; i< response.Data.size();i++){
                            // Only ID, Title, Description and CoverUrl are carried into the
                            // displayed item.
                            ResponseEventListViewModel item=new ResponseEventListViewModel();
                            item.ID=response.Data.get(i).ID;
                            item.Title=response.Data.get(i).Title;
                            item.Description=response.Data.get(i).Description;
                            item.CoverUrl=response.Data.get(i).CoverUrl;
                            itemList.add(item);
                        }

                        // 2. get a reference to recyclerView
                        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                        // 3. set a LinearLayoutManager to handle Android
                        // RecyclerView behavior
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(EventActivity.this));
                        // 4. initialize the adapter
                        adapter = new RecyclerViewEventAdapter(EventActivity.this, itemList);
                        //click event
                        adapter.setOnItemClickListener(new RecyclerViewEventClickListener() {
                            @Override
                            public void onItemClick(ResponseEventListViewModel item) {
                                // The tapped event's ID travels to EventItemActivity under the
                                // event_ID key.
                                Intent intent = new Intent(EventActivity.this, EventItemActivity.class);
                                intent.putExtra("event_ID",item.ID);
                                startActivity(intent);
                            }
                        });
                        // 5. attach the adapter to the recyclerView
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(EventActivity.this, "#Else - " + response.Message, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(),
                        "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
            }

            // Switches to ConnectionActivity and finishes this screen, so back navigation skips
            // it.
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
