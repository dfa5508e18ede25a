/*
 * Shows one tutorial. It takes the tutorial id from the launching Intent, requests that tutorial
 * from the API with the stored user's token, and fills the cover image, the title and an HTML
 * content view from the reply. onCreate must load the user before GetTutorialItem runs, since the
 * request reads user.Token. The reply arrives in the AsyncHttpCallBackString, which shows a toast,
 * fills the views or moves to ConnectionActivity.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Utilities.ApiPath;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseTutorialItemViewModel;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

public class tutorialItemActivity extends AppCompatActivity {
    public userProfile user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_item);

        try{
            // The most recent user in the local profile database supplies the request token.
            UserProfileDBHelper userProfileDB = new UserProfileDBHelper(this);
            user = userProfileDB.getLastUser();

            Intent lastScreen = getIntent();
            Bundle extras = lastScreen.getExtras();
            // A missing tutorial_ID reads as 0. Missing extras throw, and the empty catch leaves
            // the layout unfilled.
            Long tutorialID = extras.getLong("tutorial_ID");
            GetTutorialItem(tutorialID);
        }
        catch (Exception ex){}

    }

    public void GetTutorialItem(long tutorialID){
        // The id is appended to the path; for example, 12 gives api/v1/Hamgam/Tutorials/12.
        String MethodName = "api/v1/Hamgam/Tutorials/" + tutorialID;

        AsyncHttpString async = new AsyncHttpString(RequestType.GET, MethodName);
        async.Request_Token = user.Token;
        async.context = tutorialItemActivity.this;
        async.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String result) {

                // A null or empty body is handled the same as a failed connection.
                if(result == null || result.length() < 1){
                    Toast.makeText(getApplicationContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }
                else
                {

                    // The TypeToken carries the full generic type, so Gson builds Data as a
                    // ResponseTutorialItemViewModel rather than a plain map.
                    Type responseType = new TypeToken<ResponseBase<ResponseTutorialItemViewModel>>(){}.getType();
                    ResponseBase<ResponseTutorialItemViewModel> response = new Gson().fromJson(result,responseType);

                    if(response.Status){

                        ImageView coverImage = (ImageView) findViewById(R.id.tutorial_item_img);
                        // Without a CoverUrl the image keeps whatever the layout gives it.
                        if (!TextUtils.isEmpty(response.Data.CoverUrl)) {
                            Picasso.with(tutorialItemActivity.this).load(ApiPath.getServerAddress() + response.Data.CoverUrl).error(R.drawable.tmpimage).placeholder(R.drawable.tmpimage).into(coverImage);
                        }

                        TextView tutorial_title = (TextView) findViewById(R.id.tutorial_item_title);
                        tutorial_title.setText(response.Data.Title);

                        WebView htmlDescription = (WebView) findViewById(R.id.tutorial_item_web);
                        htmlDescription.getSettings().setLoadsImagesAutomatically(true);
                        // JavaScript is off and mixed content is refused, so the server's HTML
                        // shows as static markup; its images still load.
                        htmlDescription.getSettings().setJavaScriptEnabled(false);
                        htmlDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                        htmlDescription.getSettings().setDomStorageEnabled(true);
                        // Content is wrapped in a right-to-left, justified body.
                        String sourceHtml = "<!DOCTYPE html><head></head><body dir=\"rtl\"; style=\"text-align:justify;\">" + response.Data.Content + "</body></html>";
                        // With a null base URL, relative paths in Content are not resolved against
                        // the server, so only absolute image URLs load.
                        htmlDescription.loadDataWithBaseURL(null, sourceHtml, "text/html; charset=utf-8", "utf-8", null);

                    }
                    else{
                        // A false Status shows the server's Message after a fixed prefix.
                        Toast.makeText(getApplicationContext(), "#Else - " + response.Message, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void processError(Exception ex) {
                Toast.makeText(getApplicationContext(), "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {
                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(intent);
                // finish() removes this screen, so Back from ConnectionActivity does not return to
                // an unfilled tutorial.
                finish();
            }
        };
        async.execute();
    }
}
