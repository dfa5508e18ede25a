/*
 * Loads the signed-in user's missions from the server and shows them as two horizontal lists.
 * onCreate reads the profile stored by the login flow, and GetMission sends a GET with its Token.
 * The callback parses a ResponseBase whose Data holds RoutineMissions and OtherMissions, copies
 * each into a ResponseMissionsViewModel list and binds one adapter per list. A tap on an item in
 * either list opens missionItemActivity with that item's ID. The lists and adapters are built only
 * inside the success branch, so they stay null until a good response arrives.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Adapter.RecyclerViewMissionClickListener;
import com.py.hgm.hamgam.Adapter.RecyclerViewMissionsAdapter;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseMissionsViewModel;
import com.py.hgm.hamgam.viewModels.ResponseToDayMissionsViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MissionActivity extends AppCompatActivity {


    private RecyclerView mRecyclerView;
    private RecyclerViewMissionsAdapter adapter;
    /**
     * Routine missions for the first RecyclerView, replaced by a new list on each successful
     * response.
     */
    private List<ResponseMissionsViewModel> itemList;
    /**
     * Set in onCreate before GetMission runs, because GetMission reads its Token.
     */
    public userProfile user;

    /**
     * Second RecyclerView, adapter and list, fed from OtherMissions the same way the first set is
     * fed from RoutineMissions.
     */
    private RecyclerView OtherMissionRecyclerView;
    private RecyclerViewMissionsAdapter OtherMissionAdapter;
    private List<ResponseMissionsViewModel> OtherMissionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        // Any exception here, including a missing stored user whose Token is read in GetMission,
        // is swallowed and leaves an empty screen.
        try {
            UserProfileDBHelper dbHelper = new UserProfileDBHelper(MissionActivity.this);
            user = dbHelper.getLastUser();

            GetMission();
        }
        catch (Exception e) {
        }
    }


    public void GetMission() {
        AsyncHttpString request;
        // Unlike the login call, this request carries the stored user's Token.
        request = new AsyncHttpString(RequestType.GET, "api/v1/Hamgam/Missions/Get");
        request.Request_Token = user.Token;
        request.context = this;
        request.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {

                // A null or empty body shows a toast and returns before logging or parsing.
                if (output == null || output.length() < 1) {
                    Toast.makeText(MissionActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Logs the raw body at error level before parsing, so it appears even if parsing
                // then fails.
                Log.e("Output : ",output);

                Type responseType = new TypeToken<ResponseBase<ResponseToDayMissionsViewModel>>() {
                }.getType();

                ResponseBase<ResponseToDayMissionsViewModel> response = new Gson().fromJson(output, responseType);




                // A false Status shows the server message prefixed with "#Else - ". A true Status
                // is then checked for code and data below.
                if (response.Status) {
                    // Only code "0001" with Data and both its lists fills the lists; any other
                    // answer shows the server message.
                    if (response.Code.equals("0001") && response.Data != null
                            && response.Data.RoutineMissions != null && response.Data.OtherMissions != null) {
                        // These log calls dereference Data and its lists, so they come after the
                        // checks.
                        Log.e("Output 2 : ",response.Data.toString());
                        Log.e("Output 2 : ",response.Data.RoutineMissions.toString());
                        Log.e("Output 3 : ", String.valueOf(response.Data.OtherMissions.size()));

                        // The headings are set only here, so on any failure they keep whatever
                        // text the layout gives them.
                        TextView textView = (TextView) findViewById(R.id.package_title);
                        textView.setText("حداقل دوماموریت از لیست زیر انتخاب کنید");
                        itemList = new ArrayList<>();
                        // Copies each routine mission in order, so three entries give three items
                        // at indexes 0 to 2. Content is set to an empty string rather than taken
                        // from the response; only ID, Title, CoverUrl and VideoUrl carry over.
                        for (int i = 0; i < response.Data.RoutineMissions.size(); i++) {

                            ResponseMissionsViewModel item = new ResponseMissionsViewModel();
                            item.ID = response.Data.RoutineMissions.get(i).ID;
                            item.Title = response.Data.RoutineMissions.get(i).Title;
                            item.Content = "";
                            item.CoverUrl = response.Data.RoutineMissions.get(i).CoverUrl;
                            item.VideoUrl = response.Data.RoutineMissions.get(i).VideoUrl;
                            itemList.add(item);

                        }
                        TextView textView2 = (TextView) findViewById(R.id.package_title2);
                        textView2.setText("حداکثر دوماموریت از لیست زیر انتخاب کنید");
                        OtherMissionList = new ArrayList<>();
                        // Same copy as the routine loop, into OtherMissionList.
                        for (int i = 0; i < response.Data.OtherMissions.size(); i++) {

                            ResponseMissionsViewModel item = new ResponseMissionsViewModel();
                            item.ID = response.Data.OtherMissions.get(i).ID;
                            item.Title = response.Data.OtherMissions.get(i).Title;
                            item.Content = "";
                            item.CoverUrl = response.Data.OtherMissions.get(i).CoverUrl;
                            item.VideoUrl = response.Data.OtherMissions.get(i).VideoUrl;
                            OtherMissionList.add(item);
                        }

                        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                        // Both lists scroll horizontally and are not reversed.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(MissionActivity.this,LinearLayoutManager.HORIZONTAL, false));
                        adapter = new RecyclerViewMissionsAdapter(MissionActivity.this, itemList);
                        adapter.setOnItemClickListener(new RecyclerViewMissionClickListener() {
                            @Override
                            public void onItemClick(ResponseMissionsViewModel item) {
                                Intent intent = new Intent(MissionActivity.this, missionItemActivity.class);
                                intent.putExtra("mis_ID", item.ID);
                                startActivity(intent);
                            }
                        });
                        mRecyclerView.setAdapter(adapter);



                        OtherMissionRecyclerView = (RecyclerView) findViewById(R.id.recycler_view2);
                        OtherMissionRecyclerView.setLayoutManager(new LinearLayoutManager(MissionActivity.this,LinearLayoutManager.HORIZONTAL, false));
                        OtherMissionAdapter = new RecyclerViewMissionsAdapter(MissionActivity.this, OtherMissionList);
                        OtherMissionAdapter.setOnItemClickListener(new RecyclerViewMissionClickListener() {
                            @Override
                            public void onItemClick(ResponseMissionsViewModel item) {
                                Intent intent = new Intent(MissionActivity.this, missionItemActivity.class);
                                intent.putExtra("mis_ID", item.ID);
                                startActivity(intent);
                            }
                        });
                        OtherMissionRecyclerView.setAdapter(OtherMissionAdapter);

                    } else {

                        // Reached when Status is true but the code is not "0001", or when Data or
                        // either of its lists is null.
                        Toast.makeText(MissionActivity.this, response.Message, Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(MissionActivity.this, "#Else - " + response.Message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void processError(Exception error) {
                Toast.makeText(getApplicationContext(),"خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void processCheckInternet() {
                Intent intent = new Intent(getApplicationContext(),ConnectionActivity.class);
                startActivity(intent);
                // The mission screen is finished when ConnectionActivity opens, so Back from there
                // does not return to it.
                finish();
            }
        };
        request.execute();
    }



}
