/*
 * Fetches the news list for the stored user and shows it in a vertical RecyclerView. onCreate
 * reads the profile saved at login, and GetNews sends a GET with its Token. The callback parses a
 * ResponseBaseList whose Data is the item list itself, copies each entry and binds the adapter.
 * Tapping an item opens newsItemActivity with its ID.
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
import com.py.hgm.hamgam.Adapter.RecyclerViewNewsAdapter;
import com.py.hgm.hamgam.Adapter.RecyclerViewNewsClickListener;
import com.py.hgm.hamgam.Utilities.DateUtilities;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBaseList;
import com.py.hgm.hamgam.viewModels.ResponseNewsListViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerViewNewsAdapter adapter;
    private List<ResponseNewsListViewModel> itemList;
    /**
     * Read from the local store in onCreate and used for its Token in GetNews.
     */
    public userProfile user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // Any exception from reading the store or starting the request is dropped silently,
        // including a missing user's Token read, and the layout is left with no list.
        try {
            UserProfileDBHelper dbHelper = new UserProfileDBHelper(NewsActivity.this);
            user = dbHelper.getLastUser();

            GetNews();
        }catch (Exception e){}

    }

    public void GetNews(){
        AsyncHttpString request;
        request = new AsyncHttpString(RequestType.GET, "api/v1/Hamgam/News/List");
        request.Request_Token = user.Token;
        request.context = this;
        request.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String output) {

                // An empty or missing body stops with a toast before Gson runs.
                if (output == null || output.length() < 1) {
                    Toast.makeText(NewsActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Unlike the mission response, Data here is a list, so the type token names
                // ResponseBaseList.
                Type listType = new TypeToken<ResponseBaseList<ResponseNewsListViewModel>>() {}.getType();

                ResponseBaseList<ResponseNewsListViewModel> newsList = new Gson().fromJson(output, listType);
                if (newsList.Status) {


                        itemList = new ArrayList<>();
                        // Copies entries in server order. PublishDate is stored as the value
                        // DateUtilities.utcToLocal returns for the server string, not the raw
                        // string.
                        for (int i = 0; i < newsList.Data.size(); i++) {

                            ResponseNewsListViewModel item = new ResponseNewsListViewModel();
                            item.ID = newsList.Data.get(i).ID;
                            item.Title = newsList.Data.get(i).Title;
                            item.Description = newsList.Data.get(i).Description;
                            item.CoverUrl = newsList.Data.get(i).CoverUrl;
                            item.PublishDate = DateUtilities.utcToLocal(newsList.Data.get(i).PublishDate);
                            itemList.add(item);
                        }

                        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                        // The one-argument LinearLayoutManager lays items out vertically.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(NewsActivity.this));
                        adapter = new RecyclerViewNewsAdapter(NewsActivity.this, itemList);
                        adapter.setOnItemClickListener(new RecyclerViewNewsClickListener() {
                            @Override
                            public void onItemClick(ResponseNewsListViewModel item) {
                                Intent intent = new Intent(NewsActivity.this,newsItemActivity.class);
                                // Only the ID is passed, under the "news_ID" key.
                                intent.putExtra("news_ID",item.ID);
                                startActivity(intent);
                            }
                        });
                        mRecyclerView.setAdapter(adapter);



                } else {
                    // A false Status shows the server message with a "#Else - " prefix and builds
                    // no list.
                    Toast.makeText(NewsActivity.this, "#Else - " + newsList.Message, Toast.LENGTH_SHORT).show();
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
                // Finishing means Back from ConnectionActivity does not return to this screen.
                finish();
            }
        };
        request.execute();
    }
}
