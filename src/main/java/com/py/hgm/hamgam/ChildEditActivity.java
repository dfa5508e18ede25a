/*
 * Shows one child's details for editing and sends update, delete and recovery-code requests for
 * that child. onCreate fills the sex spinner, loads the last stored user, reads child_GuID from
 * the intent and calls getChildInfo, then wires the save, recovery and delete buttons; the
 * missions button is wired outside the try. getChildInfo fills the fields and spinner and keeps a
 * copy of the record in childTmp. SendData, deleteChild and getRecoveryCode all read childTmp and
 * return early until it is set. A successful update or delete returns to a fresh ChildActivity,
 * while recovery shows the returned code in a long toast.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.helper.messageHelper;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestChildDeleteViewModel;
import com.py.hgm.hamgam.viewModels.RequestChildInfoViewModel;
import com.py.hgm.hamgam.viewModels.RequestChildRecoveryCodeViewModel;
import com.py.hgm.hamgam.viewModels.RequestGetChildInfo;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseChildInfoViewModel;
import com.py.hgm.hamgam.viewModels.ResponseChildRecoveryCodeViewModel;

import java.lang.reflect.Type;

public class ChildEditActivity extends AppCompatActivity {
    public int ChildID ;
    /**
     * Read from the child_GuID intent extra; used for the info request and passed on to the
     * missions screen.
     */
    public String ChildGuID ;
    /**
     * The three text fields are looked up only in getChildInfo's success branch, the same branch
     * that sets childTmp, so the childTmp check in SendData also means they are present.
     */
    public TextView edit_Name;
    public TextView edit_Family;
    public TextView edit_Age;
    /**
     * The selected position doubles as the Sex value sent to the server: 0 for the first item, 1
     * for the second.
     */
    public Spinner spinner;
    public userProfile user ;

    public RequestChildDeleteViewModel DeleteModel ;
    public RequestChildRecoveryCodeViewModel CodeModel ;
    /**
     * Snapshot of the record as the server returned it; while it is null, save, delete and
     * recovery do nothing.
     */
    public  ResponseChildInfoViewModel childTmp;
    /**
     * Body of the most recent update request, rebuilt on each save.
     */
    public RequestChildInfoViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_edit);
        final Button btnSave = (Button) findViewById(R.id.btnceditsave);
        final Button btnRecovery = (Button) findViewById(R.id.btncrecovery);
        final Button btnDelete = (Button) findViewById(R.id.btncdelete);
        final Button btnMissions = (Button) findViewById(R.id.btncmsn);
        // The item order is significant, because the spinner index is what SendData sends as Sex.
        String[] items = new String[]{"پسر", "دختر"};
        spinner = (Spinner) findViewById(R.id.c_edit_sex);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, items);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // If the intent has no extras, getExtras returns null and reading the GuID throws. The
        // catch then skips the info request and the three listeners, while the missions button
        // below is still wired.
        try {
            user = new UserProfileDBHelper(this).getLastUser();
            Bundle extras = getIntent().getExtras();
            ChildGuID = extras.getString("child_GuID");
            Log.e("001",ChildGuID);
            Log.e("002",String.valueOf(ChildID));
            getChildInfo(ChildGuID);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendData();
                }
            });
            btnRecovery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getRecoveryCode();
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteChild();
                }
            });
        }
        catch (Exception ignored){

        }
        btnMissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMissions();
            }
        });
    }

    /**
     * Posts the GuID to the info endpoint. On success it fills the form and sets childTmp; on
     * failure the form stays empty and childTmp stays null.
     */
    public void getChildInfo(String guid) {
        AsyncHttpString InfoRequest = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/Child/Info");
        RequestGetChildInfo InfoModel = new RequestGetChildInfo();
        InfoModel.GuID = guid;
        InfoRequest.Request_Token = user.Token;
        InfoRequest.context = this;
        InfoRequest.Request_BODY = InfoModel.getJson();
        InfoRequest.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String str) {
                // This log runs before the null check; String.valueOf keeps a null body from
                // reaching Log.e as a null message.
                Log.e("001", String.valueOf(str));
                if (str == null || str.length() < 1) {
                    Toast.makeText(ChildEditActivity.this, messageHelper.ServerConnection_Error_Message, Toast.LENGTH_SHORT).show();
                } else {
                    Type type = new TypeToken<ResponseBase<ResponseChildInfoViewModel>>() {}.getType();
                    ResponseBase<ResponseChildInfoViewModel> ResultData = new Gson().fromJson(str, type);
                    if (ResultData.Status) {
                        edit_Name = (TextView) findViewById(R.id.c_edit_name);
                        edit_Family = (TextView) findViewById(R.id.c_edit_family);
                        edit_Age = (TextView) findViewById(R.id.c_edit_age);

                        edit_Name.setText(ResultData.Data.Name);
                        edit_Family.setText(ResultData.Data.Family);
                        // The font is loaded from assets on each successful response and applied
                        // to the name and family fields.
                        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
                        edit_Name.setTypeface(font);
                        edit_Name.setTypeface(font);
                        edit_Family.setTypeface(font);
                        if(ResultData.Data.Age == 0){
                            user.Age=0;
                        }
                        // The age is shown as its decimal text; for example, 7 becomes "7".
                        edit_Age.setText(String.valueOf(ResultData.Data.Age));
                        // Only Sex 1 selects the second item; 0 or any other value selects the
                        // first.
                        if(ResultData.Data.Sex == 1){
                            spinner.setSelection(1);
                        }
                        else{
                            spinner.setSelection(0);
                        }

                        // Keeping the full record lets SendData send ID, GuID, Gcoin and Level
                        // back unchanged, since the form has no fields for them.
                        childTmp = new ResponseChildInfoViewModel();
                        childTmp.ID = ResultData.Data.ID;
                        childTmp.GuID = ResultData.Data.GuID;
                        childTmp.Name = ResultData.Data.Name;
                        childTmp.Family = ResultData.Data.Family;
                        childTmp.Age = ResultData.Data.Age;
                        childTmp.Gcoin = ResultData.Data.Gcoin;
                        childTmp.Level = ResultData.Data.Level;
                        childTmp.Sex = ResultData.Data.Sex;
                    } else {
                        Toast.makeText(ChildEditActivity.this, ResultData.Message, Toast.LENGTH_SHORT).show();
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
                // This screen is not finished here, unlike the other three requests.
                startActivity(intent);
            }
        };
        InfoRequest.execute();
    }

    /**
     * Builds the update from the childTmp copy, then overwrites name, family, age and sex with the
     * form's values.
     */
    public void SendData() {
        // childTmp is null until getChildInfo succeeds, so pressing save before that does nothing.
        if (childTmp == null) return;
        AsyncHttpString profile = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/Child/Update");
        profile.Request_Token = user.Token;
        model = new RequestChildInfoViewModel();
        // Non-editable fields come from childTmp, so the server receives them exactly as
        // getChildInfo returned them.
        model.ID = childTmp.ID ;
        model.GuID = childTmp.GuID ;
        model.Name = childTmp.Name ;
        model.Family = childTmp.Family ;
        model.Age = childTmp.Age ;
        model.Gcoin = childTmp.Gcoin ;
        model.Level = childTmp.Level ;
        model.Sex = childTmp.Sex ;
        model.Name = edit_Name.getText().toString();
        model.Family = edit_Family.getText().toString();
        // An empty or non-numeric age is marked on its field and nothing is sent.
        if (!edit_Age.getText().toString().matches("\\p{Nd}{1,9}")) {
            edit_Age.setError("لطفا سن را به درستی وارد نمایید.");
            return;
        }
        // The check above allows at most nine digits, so the value stays below Integer.MAX_VALUE.
        // It also allows any Unicode decimal digits, which Integer.parseInt accepts through
        // Character.digit; for example, "42" parses to 42.
        model.Age = Integer.parseInt(edit_Age.getText().toString());
        // Position 0 or 1 of the spinner becomes the Sex field.
        model.Sex = spinner.getSelectedItemPosition();
        profile.Request_BODY = model.getJson();
        Log.e("002", profile.Request_BODY);
        profile.context = this;
        profile.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String str) {
                if (str == null || str.length() < 1) {
                    Toast.makeText(ChildEditActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else {
                    Type type = new TypeToken<ResponseBase<RequestChildInfoViewModel>>() {}.getType();
                    ResponseBase<RequestChildInfoViewModel> ResultData = new Gson().fromJson(str, type);
                    // On success, a new ChildActivity replaces this screen so the list shows the
                    // updated name.
                    if (ResultData.Status) {
                        Intent intent = new Intent(getApplicationContext(), ChildActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(ChildEditActivity.this, "#Else - "+ResultData.Message, Toast.LENGTH_SHORT).show();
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
                finish();
            }
        };
        profile.execute();
    }

    /**
     * Sends only the GuID from childTmp to the delete endpoint, with no confirmation step, and
     * returns to a fresh list on success.
     */
    public void deleteChild() {
        // Depends on childTmp from a successful getChildInfo; before that the button does nothing.
        if (childTmp == null) return;
        AsyncHttpString profile = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/Child/Delete");
        profile.Request_Token = user.Token;
        DeleteModel = new RequestChildDeleteViewModel();
        DeleteModel.GuID = childTmp.GuID ;
        profile.Request_BODY = DeleteModel.getJson();
        Log.e("002", profile.Request_BODY);
        profile.context = this;
        profile.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String str) {
                if (str == null || str.length() < 1) {
                    Toast.makeText(ChildEditActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else {
                    // The response is parsed with the same type as the update; only Status and
                    // Message are read.
                    Type type = new TypeToken<ResponseBase<RequestChildInfoViewModel>>() {}.getType();
                    ResponseBase<RequestChildInfoViewModel> ResultData = new Gson().fromJson(str, type);
                    if (ResultData.Status) {
                        Intent intent = new Intent(getApplicationContext(), ChildActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(ChildEditActivity.this, "#Else - "+ResultData.Message, Toast.LENGTH_SHORT).show();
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
                finish();
            }
        };
        profile.execute();
    }

    /**
     * Requests a recovery code for this child by its GuID; the early return keeps the request from
     * going out before childTmp is loaded.
     */
    public void getRecoveryCode() {
        if (childTmp == null) return;
        AsyncHttpString profile = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/Child/Recover");
        profile.Request_Token = user.Token;
        CodeModel = new RequestChildRecoveryCodeViewModel();
        CodeModel.GuID = childTmp.GuID ;
        profile.Request_BODY = CodeModel.getJson();
        Log.e("002", profile.Request_BODY);
        profile.context = this;
        profile.callBack = new AsyncHttpCallBackString() {
            @Override
            public void processFinish(String str) {
                if (str == null || str.length() < 1) {
                    Toast.makeText(ChildEditActivity.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                } else {
                    Type type = new TypeToken<ResponseBase<ResponseChildRecoveryCodeViewModel>>() {}.getType();
                    ResponseBase<ResponseChildRecoveryCodeViewModel> ResultData = new Gson().fromJson(str, type);
                    if (ResultData.Status) {
                        // The code from Data.Code is appended to a fixed prefix and shown in a
                        // long toast; nothing is stored.
                        Toast.makeText(ChildEditActivity.this, "\u06a9\u062f \u0628\u0627\u0632 \u06af\u0631\u062f\u0627\u0646\u06cc \u062d\u0633\u0627\u0628 : "+ResultData.Data.Code, Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(ChildEditActivity.this, "#Else - "+ResultData.Message, Toast.LENGTH_SHORT).show();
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
                finish();
            }
        };
        profile.execute();
    }

    /**
     * The GuID is passed under the key "child_ID", so the missions screen must read that key to
     * get the GuID. This screen stays open, so back returns here.
     */
    public void gotoMissions(){
        Intent intent = new Intent(this, ChildMissionsActivity.class);
        intent.putExtra("child_ID", ChildGuID);
        startActivity(intent);
    }
}
