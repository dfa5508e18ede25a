/*
 * Shows one mission's detail and lets the user pick which of their children takes it. onCreate
 * reads the mission and package IDs from the intent and loads the stored user, whose token
 * authorizes every request. It then sends two requests. The mission detail fills the cover, title,
 * HTML body and the Childs list of already chosen child IDs. The profile's children are shown in a
 * two-column grid, with those IDs marked. Tapping a child posts a selection, and a success with
 * code "0001" restarts the activity with the same IDs, so both requests run again and the grid
 * shows the new state.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Adapter.RecyclerViewChildAdapter;
import com.py.hgm.hamgam.Adapter.RecyclerViewChildClickListener;
import com.py.hgm.hamgam.Utilities.ApiPath;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestMissionDetailViewModel;
import com.py.hgm.hamgam.viewModels.RequestSelectMissionViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseMissionDetailViewModel;
import com.py.hgm.hamgam.viewModels.ResponseProfileChildViewModel;
import com.py.hgm.hamgam.viewModels.ResponseProfileFullViewModel;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class missionItemActivity extends AppCompatActivity {


    /**
     * Loaded from the local database in onCreate; its Token is attached to the detail, profile and
     * selection requests.
     */
    public userProfile user;
    /**
     * Both IDs come from the intent extras. They are sent with the detail and selection requests,
     * and passed back as extras when a selection restarts the activity.
     */
    public long missionID;
    public long packageID;
    private RecyclerView mRecyclerView;
    private RecyclerViewChildAdapter adapter;
    /**
     * Built anew on each successful profile answer and handed to the adapter, so a repeated answer
     * replaces the grid's items instead of adding to them.
     */
    private List<ResponseProfileChildViewModel> itemList;
    /**
     * IDs of the children the mission detail reports as already chosen. The code only appends to
     * it and never clears it. Each activity instance starts with an empty list, and a selection
     * restarts the activity, so old IDs do not carry over.
     */
    public List<Long> Childs ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_item);

        try {
            Childs = new ArrayList<>();
            user = new UserProfileDBHelper(this).getLastUser();
            // getLong returns 0 for a missing key. If the intent has no extras at all, extras is
            // null and the next line throws. The empty catch below then leaves the screen showing
            // no request result.
            Bundle extras = getIntent().getExtras();
            missionID = extras.getLong("mis_ID");
            packageID = extras.getLong("pkg_ID");
            // AsyncTask runs the two requests one after the other, so the mission detail, and with
            // it Childs, is handled before the profile that marks the selected children.
            GetMissionItem();
            Getchild();
        } catch (Exception ex) { }
    }

    /**
     * Posts the mission and package IDs as a JSON body. A successful answer copies ChildList into
     * Childs, then fills the cover, title and web content. Status false shows the server's
     * Message. An empty answer, an exception or a missing connection each end in a toast, and the
     * screen stays open.
     */
    public void GetMissionItem(){
        AsyncHttpString httpService = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Missions");
        RequestMissionDetailViewModel mission =new RequestMissionDetailViewModel();
        mission.MissionID = missionID;
        mission.PackageID = packageID;
        httpService.Request_BODY=mission.getJson();
        httpService.Request_Token = user.Token;
        httpService.context = this;
        httpService.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {
                //Here you will receive the result fired from async class

                if (output == null || output.length() < 1) {
                    Toast.makeText(missionItemActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", Toast.LENGTH_SHORT).show();

                } else {
                    Log.e("Morix",output);


                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // Data as a ResponseMissionDetailViewModel rather than a plain map; the casts
                    // below depend on that.
                    Type ResponseType = new TypeToken<ResponseBase<ResponseMissionDetailViewModel>>() {}.getType();
                    ResponseBase responseBase =   new Gson().fromJson(output,ResponseType);

                    if(responseBase.Status==true)
                    {
                        // Appends each ID in order: a ChildList of [3, 7] makes Childs [3, 7] on a
                        // fresh instance.
                        for (int x=0;x<((ResponseMissionDetailViewModel)responseBase.Data).ChildList.size();x++)
                        {
                            Childs.add(((ResponseMissionDetailViewModel)responseBase.Data).ChildList.get(x));
                        }


                        ImageView missionItemBack = (ImageView)findViewById(R.id.mission_item_img);

                        // An empty or null CoverUrl skips Picasso and leaves the image as the
                        // layout set it. Otherwise the relative path is joined to the server
                        // address, and ic_person is shown while loading and if loading fails.
                        if(!TextUtils.isEmpty(((ResponseMissionDetailViewModel)responseBase.Data).CoverUrl) ) {
                            Picasso.with(missionItemActivity.this).load(ApiPath.getServerAddress() + ((ResponseMissionDetailViewModel)responseBase.Data).CoverUrl)
                                    .error(R.mipmap.ic_person)
                                    .placeholder(R.mipmap.ic_person)
                                    .into(missionItemBack);
                        }
                        TextView MissionTitle = (TextView)findViewById(R.id.mission_item_title);
                        MissionTitle.setText(((ResponseMissionDetailViewModel)responseBase.Data).Title);

                        WebView missionWebView = (WebView)findViewById(R.id.mission_item_web);
                        // The content is rendered with images, scripts and DOM storage allowed,
                        // and with mixed-content compatibility mode.
                        missionWebView.getSettings().setLoadsImagesAutomatically(true);
                        missionWebView.getSettings().setJavaScriptEnabled(true);
                        missionWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        missionWebView.getSettings().setDomStorageEnabled(true);

                        // The server's Content is inserted unescaped into a right-to-left body
                        // with justified text, and the closing tags are appended on the next line.
                        String data = "<!DOCTYPE html><head></head><body dir=\"rtl\"; style=\"text-align:justify;\">"+((ResponseMissionDetailViewModel)responseBase.Data).Content;
                        data = data + "</body></html>";
                        // The markup is handed over as it is, so no '#' or '%' in it is read as
                        // part of a URL. The MIME type names utf-8 so that non-Latin text is
                        // decoded correctly.
                        missionWebView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "utf-8", null);

                    }
                    else
                    {
                        Toast.makeText(missionItemActivity.this, "#Else - " + responseBase.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(), "\u062e\u0638\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {
                Toast.makeText(getApplicationContext(), "\u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f.", Toast.LENGTH_SHORT).show();
            }
        };
        httpService.execute();
    }


    /**
     * Fetches the user's profile and turns each of its children into a grid item. It copies ID,
     * GuID, Name, Family and Level, and marks the item Selected when Childs holds its ID. A
     * missing connection sends the user to ConnectionActivity and finishes this screen.
     */
    public void Getchild(){
        AsyncHttpString httpService = new AsyncHttpString(RequestType.GET, "api/v1/Hamgam/Profile/Info");
        httpService.Request_Token = user.Token;
        httpService.context = this;
        httpService.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {
                //Here you will receive the result fired from async class

                if (output == null || output.length() < 1) {
                    Toast.makeText(missionItemActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", Toast.LENGTH_SHORT).show();

                } else {
                    Log.e("Morix",output);

                    Type ResponseType = new TypeToken<ResponseBase<ResponseProfileFullViewModel>>() {}.getType();
                    ResponseBase responseBase =   new Gson().fromJson(output,ResponseType);

                    if(responseBase.Status==true)
                    {
                        itemList = new ArrayList<>();
                        for (int i = 0; i <((ResponseProfileFullViewModel)responseBase.Data).Childs.size(); i++) {

                            ResponseProfileChildViewModel listitem = new ResponseProfileChildViewModel();
                            listitem.ID=((ResponseProfileFullViewModel)responseBase.Data).Childs.get(i).ID;
                            listitem.GuID=((ResponseProfileFullViewModel)responseBase.Data).Childs.get(i).GuID;
                            listitem.Name=((ResponseProfileFullViewModel)responseBase.Data).Childs.get(i).Name;
                            listitem.Family=((ResponseProfileFullViewModel)responseBase.Data).Childs.get(i).Family;
                            listitem.Level=((ResponseProfileFullViewModel)responseBase.Data).Childs.get(i).Level;

                            // A child is marked if its ID is in Childs, which the mission detail
                            // answer, handled first, has filled.
                            if(Childs != null) {
                                listitem.Selected = Childs.contains(listitem.ID);
                            }
                            itemList.add(listitem);
                        }

                        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                        // Two columns: five children fill three rows, and the last row holds one
                        // item.
                        mRecyclerView.setLayoutManager(new GridLayoutManager(missionItemActivity.this, 2));
                        adapter = new RecyclerViewChildAdapter(missionItemActivity.this, itemList);

                        // A tap sends the selection request at once. Selected is not toggled
                        // locally; the change only appears after the restart that Select triggers.
                        adapter.setOnItemClickListener(new RecyclerViewChildClickListener(){
                            @Override
                            public void onItemClick(ResponseProfileChildViewModel model) {
                                Select(model.ID);
                            }
                        });
                        mRecyclerView.setAdapter(adapter);



                    }
                    else
                    {
                        Toast.makeText(missionItemActivity.this, "#Else - " + responseBase.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(), "\u062e\u0638\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.", Toast.LENGTH_SHORT).show();
            }

            // Unlike the detail request, which only shows a toast here, this opens
            // ConnectionActivity and finishes this screen.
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
     * Posts the mission, package and child IDs. The answer is parsed as a plain ResponseBase
     * because only Status, Code and Message are read.
     */
    public void Select(long childID) {
        AsyncHttpString httpService = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Missions/Select");
        httpService.Request_Token = user.Token;
        RequestSelectMissionViewModel select = new RequestSelectMissionViewModel();
        select.MissionID = missionID;
        select.PackageID = packageID;
        select.ChildID = childID;


        httpService.Request_BODY = select.getJson();
        httpService.context = this;
        httpService.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {
                //Here you will receive the result fired from async class

                if (output == null || output.length() < 1) {
                    Toast.makeText(missionItemActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", Toast.LENGTH_SHORT).show();

                } else {

                    Type ResponseType = new TypeToken<ResponseBase>() {}.getType();
                    ResponseBase responseBase =   new Gson().fromJson(output,ResponseType);

                    if(responseBase.Status==true)
                    {

                        // Only code "0001" restarts the screen. A new instance is started with the
                        // same mission and package IDs and this one is finished, so detail and
                        // profile are fetched again and the grid shows the choice. Any other code
                        // with Status true leaves the screen as it is and shows nothing.
                        if(responseBase.Code.equals("0001")){
                            Intent go = new Intent(getApplicationContext(),missionItemActivity.class);
                            go.putExtra("mis_ID", missionID);
                            go.putExtra("pkg_ID", packageID);
                            startActivity(go);
                            finish();
                        }
                    }
                    else
                    {
                        Toast.makeText(missionItemActivity.this, "#Else - " + responseBase.Message, Toast.LENGTH_SHORT).show();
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
