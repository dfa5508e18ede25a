/*
 * Main menu screen that shows the stored user's name and phone, starts two server checks and wires
 * each menu card to the screen it opens. checkVersion compares the server's version string with
 * this build's. On a mismatch it either forces VersionActivity or shows a message. checkToken
 * posts the current token, and the answer code decides the outcome: it saves a replacement token
 * locally, or clears every stored user and returns to Login. Either check's callback may close
 * this screen. An exception anywhere in onCreate is logged and skips every step after it,
 * including card wiring.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.helper.messageHelper;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestTokenViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseTokenViewModel;
import com.py.hgm.hamgam.viewModels.ResponseVersionViewModel;

import java.lang.reflect.Type;

public class HomeActivity extends AppCompatActivity {
    /**
     * Loaded in onCreate; checkToken reads its Token, and the checkToken callback overwrites that
     * Token and saves the user.
     */
    public userProfile user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        try {
            UserProfileDBHelper dbHelper = new UserProfileDBHelper(this);
            // If no user comes back, the name line below throws and the catch skips the checks and
            // all card listeners.
            user = dbHelper.getLastUser();


            TextView profile_top_name = (TextView) findViewById(R.id.profile_top_name);
            TextView profile_top_phone = (TextView) findViewById(R.id.profile_top_phone);

            // Shown as name, a space, then family name.
            profile_top_name.setText(user.Name + " " + user.Family);
            // The custom font is applied to the phone line only, not to the name.
            Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
            profile_top_phone.setTypeface(myTypeFace);
            profile_top_phone.setText(user.PhoneNumber);

            // Both checks are started before any card listener is attached.
            checkVersion(); // check app version and whether an update is needed
            checkToken(); // check if token state change and update
            goNews(); //listener to news card
            // Each go method only attaches a click listener; the target screen is built and
            // started fresh on every tap.
            goStore();
            goEdit();
            goMission();
            goChild();
            goGcoin();
            goAbout();

            goEvent();

        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
    }

    public void goNews() {
        // A card missing from the layout makes setOnClickListener throw, which skips the remaining
        // go calls in onCreate.
        CardView buttonNews = (CardView) findViewById(R.id.NewsCard);
        buttonNews.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(getApplicationContext(), NewsActivity.class);
                startActivity(n);
            }
        }));
    }

    public void goStore() {
        CardView buttonStore = (CardView) findViewById(R.id.StoreCard);
        buttonStore.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(getApplicationContext(), StoreActivity.class);
                startActivity(n);
            }
        }));
    }

    public void goEdit() {
        CardView buttonEdit = (CardView) findViewById(R.id.profileEdit);
        buttonEdit.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(getApplicationContext(), ProfileEditActivity.class);
                startActivity(n);
            }
        }));
    }

    public void goMission() {
        CardView buttonMission = (CardView) findViewById(R.id.MissionCard);
        buttonMission.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(getApplicationContext(), MissionActivity.class);
                startActivity(n);
            }
        }));
    }

    public void goChild() {
        CardView buttonChild = (CardView) findViewById(R.id.ChildCard);
        buttonChild.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(getApplicationContext(), ChildActivity.class);
                startActivity(n);
            }
        }));
    }

    public void goGcoin() {
        CardView buttonGcoin = (CardView) findViewById(R.id.GcoinCard);
        buttonGcoin.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(getApplicationContext(), ChatActivity.class);
                startActivity(n);
            }
        }));
    }

    public void goAbout() {
        CardView buttonAbout = (CardView) findViewById(R.id.AboutCard);
        buttonAbout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(n);
            }
        }));
    }

    public void goEvent() {
        CardView buttonEvent = (CardView) findViewById(R.id.events);
        buttonEvent.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(getApplicationContext(), EventActivity.class);
                startActivity(n);
            }
        }));
    }

    public void goLogout() {

    }

    /**
     * This request carries no Request_Token, unlike checkToken, so it works without a valid login.
     */
    public void checkVersion() {
        AsyncHttpString request;
        request = new AsyncHttpString(RequestType.GET, "api/v1/Hamgam/Profile/Version");
        request.context = this;
        AsyncHttpCallBackString asyncHttpCallBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String result) {
                // Runs before the null check; String.valueOf keeps a null result from reaching
                // Log.e as a null message.
                Log.e("001", String.valueOf(result));
                // Same empty-reply rule as the other requests, but with the shared messageHelper
                // text.
                if (result == null || result.length() < 1) {
                    Toast.makeText(
                            getApplicationContext(),
                            messageHelper.ServerConnection_Error_Message,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // TypeToken keeps the generic type so Data is parsed as
                    // ResponseVersionViewModel.
                    Type responseType = new TypeToken<ResponseBase<ResponseVersionViewModel>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ResponseBase<ResponseVersionViewModel> data = gson.fromJson(result, responseType);
                    if (data.Status) {
                        // The comparison is exact string equality: a server value of "0.2.2" or
                        // "0.2.0" both take the branch, while only "0.2.1" skips it.
                        if (!data.Data.Version.equals("0.2.1")) { // version of this build

                            if (data.Data.ForceUpdate) { // forced update
                                Intent intent = new Intent(getApplicationContext(), VersionActivity.class);
                                startActivity(intent);
                                // Finishing the home screen keeps back navigation from getting
                                // around the forced update.
                                finish();
                            } else {
                                // An optional update only shows the server's message; the user
                                // stays on this screen.
                                Toast.makeText(getApplicationContext(), data.Data.Message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A false Status here only shows the message; unlike checkToken, it does
                        // not log the user out.
                        Toast.makeText(getApplicationContext(), data.Message, Toast.LENGTH_SHORT).show();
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
                // This path does not finish(), so the home screen stays under ConnectionActivity
                // on the back stack.
                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(intent);
            }
        };
        request.callBack = asyncHttpCallBack;
        request.execute();


    }

    /**
     * Sends the current token both as the request token and, via RequestTokenViewModel.getJson, in
     * the JSON body of a POST.
     */
    public void checkToken() {
        AsyncHttpString request;
        request = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/NewToken");
        request.context = this;
        request.Request_Token = user.Token;
        RequestTokenViewModel tokenModel = new RequestTokenViewModel();
        tokenModel.Token = user.Token;
        request.Request_BODY = tokenModel.getJson();
        AsyncHttpCallBackString asyncHttpCallBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String result) {
                // Logs the raw reply, or "null", before any check, as checkVersion does.
                Log.e("001", String.valueOf(result));
                if (result == null || result.length() < 1) {
                    Toast.makeText(
                            getApplicationContext(),
                            messageHelper.ServerConnection_Error_Message,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Type responseType = new TypeToken<ResponseBase<ResponseTokenViewModel>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ResponseBase<ResponseTokenViewModel> data = gson.fromJson(result, responseType);
                    // With a true Status, only codes "1010" and "1009" cause an action; any other
                    // code is ignored silently.
                    if (data.Status) {

                        // "1010" saves user with the token that the server answered.
                        if (data.Code.equals("1010")) {
                            // The in-memory user is updated first, so later requests from this
                            // activity use the new token; updateUser then persists it.
                            user.Token = data.Data.Token;
                            UserProfileDBHelper dbHelper = new UserProfileDBHelper(getApplicationContext());
                            dbHelper.updateUser(user);
                            Toast.makeText(getApplicationContext(), data.Message, Toast.LENGTH_SHORT).show();
                        } else if (data.Code.equals("1009")) {
                            UserProfileDBHelper dbHelper = new UserProfileDBHelper(getApplicationContext());
                            dbHelper.deleteAllUser();
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A false Status is handled like "1009": after the message, all stored
                        // users are deleted and Login replaces this screen.
                        Toast.makeText(
                                getApplicationContext(),
                                data.Message,
                                Toast.LENGTH_SHORT).show();
                        UserProfileDBHelper dbHelper = new UserProfileDBHelper(getApplicationContext());
                        dbHelper.deleteAllUser();
                        Intent i = new Intent(getApplicationContext(), Login.class);
                        startActivity(i);
                        finish();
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
                // As in checkVersion, the home screen is not finished here.
                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(intent);
            }
        };
        request.callBack = asyncHttpCallBack;
        request.execute();
    }
}
