/*
 * Lists the signed-in user's children from the server profile and lets the user add a child by
 * entering a code. onCreate wires the add button, loads the last stored user from the local
 * database, then calls Getchild. Getchild fetches the profile with that user's token, copies each
 * child into itemList and binds the list to the RecyclerView through the adapter. Tapping a row
 * opens ChildEditActivity with the child's GuID and ID and closes this screen. SendCode posts the
 * typed code and, on success, restarts this activity so the list reloads; both requests report
 * failures by toast and open ConnectionActivity when processCheckInternet is called back.
 */
package com.py.hgm.hamgam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.Adapter.RecyclerViewProfileChildAdapter;
import com.py.hgm.hamgam.Adapter.RecyclerViewProfileChildClickListener;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.helper.messageHelper;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestChildAdd;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseProfileChildViewModel;
import com.py.hgm.hamgam.viewModels.ResponseProfileFullViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChildActivity extends AppCompatActivity {
    /**
     * Rebuilt on each successful profile response from field-by-field copies of the response's
     * child entries.
     */
    private List<ResponseProfileChildViewModel> itemList;
    private RecyclerView mRecyclerView;
    private RecyclerViewProfileChildAdapter adapter;
    /**
     * Body of the most recent add request; replaced on every SendCode call.
     */
    private RequestChildAdd ChildAddModel;
    /**
     * Set in onCreate from getLastUser; its Token authorises both the profile and the add
     * requests.
     */
    public userProfile user ;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child);
        // The order matters: the add button is wired first, and user must be loaded before
        // Getchild reads user.Token. An exception here stops the remaining steps and is ignored,
        // so the list stays empty.
        try {
            this.goNewChild();
            user = new UserProfileDBHelper(this).getLastUser();
            getIntent().getExtras();
            this.Getchild();
        }catch (Exception ignored){

        }
    }
    /**
     * Sends a GET for the full profile; of the parsed ResponseBase<ResponseProfileFullViewModel>,
     * only Status, Message and Data.Childs are used.
     */
    public void Getchild (){
        AsyncHttpString profile = new AsyncHttpString(RequestType.GET, "api/v1/Hamgam/Profile/Info");
        profile.Request_Token = user.Token;
        profile.context = this;
        profile.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String str) {
                // A null or empty body is treated as a connection failure rather than parsed.
                if (str == null || str.length() < 1) {
                    Toast.makeText(ChildActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("Morix",str);
                    Type type = new TypeToken<ResponseBase<ResponseProfileFullViewModel>>() {}.getType();
                    ResponseBase<ResponseProfileFullViewModel> info= new Gson().fromJson(str, type);
                    // When Status is false, the server's Message is shown with a "#Else - " prefix
                    // and the list is left as it was.
                    if (info.Status) {
                        itemList = new ArrayList<>();
                        // Rows keep the server's order, so three children in Childs give three
                        // rows in the same sequence.
                        for(int i = 0; i<info.Data.Childs.size(); i++){
                            ResponseProfileChildViewModel item = new ResponseProfileChildViewModel();
                            item.ID= info.Data.Childs.get(i).ID;
                            item.GuID= info.Data.Childs.get(i).GuID;
                            item.Name= info.Data.Childs.get(i).Name;
                            item.Family= info.Data.Childs.get(i).Family;
                            item.Level= info.Data.Childs.get(i).Level;
                            item.Gcoin= info.Data.Childs.get(i).Gcoin;
                            item.Sex= info.Data.Childs.get(i).Sex;
                            Log.e("Morix",String.valueOf(item.Sex));
                            itemList.add(item);
                        }
                        // The RecyclerView is bound only after a successful response, with a new
                        // adapter each time.
                        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(ChildActivity.this));
                        adapter =new RecyclerViewProfileChildAdapter(ChildActivity.this,itemList);
                        adapter.setOnItemClickListener(new RecyclerViewProfileChildClickListener() {

                            @Override
                            public void onItemClick(ResponseProfileChildViewModel item) {
                                Intent intent = new Intent(ChildActivity.this, ChildEditActivity.class);
                                intent.putExtra("child_GuID", item.GuID);
                                intent.putExtra("child_ID", item.ID);
                                startActivity(intent);
                                // ChildEditActivity starts a fresh ChildActivity after a
                                // successful save or delete, so finishing here keeps a single list
                                // screen in the back stack.
                                finish();
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(ChildActivity.this, "#Else - "+info.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(), "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {
                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivity(intent);
                // The list screen closes, so returning from ConnectionActivity does not come back
                // here.
                finish();
            }
        };
        profile.execute();
    }

    /**
     * Shows a dialog with one text field; confirming passes the text as typed to SendCode, and
     * cancel just closes the dialog.
     */
    public void goNewChild(){
        findViewById(R.id.child_new_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(ChildActivity.this);
                alert.setTitle("لطفا کد را وارد نمایید");
                final EditText input = new EditText(ChildActivity.this);
                // The phone input type brings up a numeric-style keypad for the code.
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                alert.setView(input);

                alert.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = input.getText().toString();
                        // No check is made here, so an empty code is sent as an empty string.
                        SendCode(value);
                    }
                });

                alert.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

                alert.show();
            }
        });
    }

    public void SendCode(String code) {
        AsyncHttpString AddRequest = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/Child/Add");
        ChildAddModel = new RequestChildAdd();
        ChildAddModel.Code = code;
        // With no stored user, the request goes out with an empty token.
        AddRequest.Request_Token = user != null ? user.Token : "";
        AddRequest.Request_BODY = ChildAddModel.getJson();
        AddRequest.context = this;
        AddRequest.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String str) {
                if (str == null || str.length() < 1) {
                    Toast.makeText(ChildActivity.this, messageHelper.ServerConnection_Error_Message, Toast.LENGTH_SHORT).show();
                } else {
                    Type type = new TypeToken<ResponseBase<RequestChildAdd>>() {}.getType();
                    ResponseBase<RequestChildAdd> RequestData = new Gson().fromJson(str, type);
                    // Status true with Code "1024" only shows the server message and stays on this
                    // screen; any other code counts as an added child.
                    if (RequestData.Status) {
                        if(RequestData.Code.equals("1024")){
                            Toast.makeText(ChildActivity.this, RequestData.Message, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Starting a new ChildActivity and finishing this one reruns onCreate,
                            // which fetches the list again including the new child.
                            Intent intent = new Intent(getApplicationContext(), ChildActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(ChildActivity.this, RequestData.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void processError(Exception e) {
                Toast.makeText(getApplicationContext(), "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void processCheckInternet() {
                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                // Unlike Getchild, this screen is not finished, so it stays under
                // ConnectionActivity.
                startActivity(intent);
            }
        };
        AddRequest.execute();
    }
}
