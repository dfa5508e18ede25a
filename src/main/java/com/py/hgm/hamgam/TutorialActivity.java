/*
 * Lists tutorials from the server in a vertical RecyclerView and opens one on tap. onCreate reads
 * the last saved user and calls GetTutorial, which sends a GET to the Tutorials endpoint with that
 * user's Token. The callback parses a ResponseBaseList of ResponseTutorialListViewModel with Gson,
 * copies each row's ID, Title and CoverUrl into itemList and binds a RecyclerViewTutorialAdapter.
 * A tap passes the row's ID to tutorialItemActivity.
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
import com.py.hgm.hamgam.Adapter.RecyclerViewTutorialAdapter;
import com.py.hgm.hamgam.Adapter.RecyclerViewTutorialClickListener;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBaseList;
import com.py.hgm.hamgam.viewModels.ResponseTutorialListViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerViewTutorialAdapter adapter;
    private List<ResponseTutorialListViewModel> itemList;

    /**
     * Set in onCreate before GetTutorial runs; GetTutorial reads user.Token, so the user must be
     * loaded first.
     */
    public userProfile user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // The catch discards any exception. A failed lookup, or a null user, ends onCreate quietly
        // with no request sent and an empty list.
        try {
            user = new UserProfileDBHelper(this).getLastUser();

          GetTutorial();
        }catch (Exception ignored){}
    }

    /**
     * Builds the request and starts it. The result arrives later through the callback, and that is
     * where the list gets bound.
     */
    public void GetTutorial() {

        AsyncHttpString request = new AsyncHttpString(RequestType.GET, "api/v1/Hamgam/Tutorials");
        request.Request_Token = user.Token;
        request.context = this;
        request.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String json) {
                // A null or empty body counts as a connection failure. A body that is not a JSON
                // object never comes here: AsyncHttpString hands it to processError.
                if (json == null || json.length() < 1) {
                    Toast.makeText(TutorialActivity.this, "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631", Toast.LENGTH_SHORT).show();
                } else {
                    Type type = new TypeToken<ResponseBaseList<ResponseTutorialListViewModel>>() {
                    }.getType();
                    ResponseBaseList<ResponseTutorialListViewModel> tutorialList = new Gson().fromJson(json, type);
                    // When Status is false nothing is bound and the server's Message is shown
                    // after "#Else - ".
                    if (tutorialList.Status) {

                        // A fresh list is built for each successful response. Only ID, Title and
                        // CoverUrl are copied, so any other field of ResponseTutorialListViewModel
                        // stays at its default in the adapter's items. For example, two rows give
                        // a two-item list in server order.
                        itemList = new ArrayList<>();

                        for (int i = 0; i < tutorialList.Data.size(); i++) {
                            ResponseTutorialListViewModel item = new ResponseTutorialListViewModel();
                            item.ID = tutorialList.Data.get(i).ID;
                            item.Title = tutorialList.Data.get(i).Title;
                            item.CoverUrl = tutorialList.Data.get(i).CoverUrl;

                            itemList.add(item);

                        }


                        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                        // The one-argument LinearLayoutManager lays the items out vertically.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(TutorialActivity.this));
                        adapter = new RecyclerViewTutorialAdapter(TutorialActivity.this, itemList);
                        adapter.setOnItemClickListener(new RecyclerViewTutorialClickListener() {
                            @Override
                            public void onItemClick(ResponseTutorialListViewModel item) {
                                // Tutorials open in tutorialItemActivity, which reads the
                                // extra key "tutorial_ID".
                                Intent intent = new Intent(TutorialActivity.this, tutorialItemActivity.class);
                                intent.putExtra("tutorial_ID", item.ID);
                                TutorialActivity.this.startActivity(intent);
                            }


                        });
                        mRecyclerView.setAdapter(adapter);


                    } else {
                        Toast.makeText(TutorialActivity.this, "#Else - " + tutorialList.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Request failures only show a toast, and the list is left as it was.
            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(), "\u062e\u0638\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {
                // With no connection, ConnectionActivity opens and finish removes this screen from
                // the back stack.
                Intent connectionIntent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(connectionIntent);
                finish();
            }
        };

        request.execute();
    }

}
