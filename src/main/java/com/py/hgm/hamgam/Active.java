/*
 * Handles the account activation screen, with one button that activates and one that resends the
 * code. onCreate fills and locks the phone field when the previous screen passed a "phone_Number"
 * extra, sets the font, and wires both buttons. Activate validates the phone and code, then posts
 * them as JSON to the Active endpoint. A successful reply with code "1012" replaces the stored
 * user profile with the returned one, opens HomeActivity and closes this screen. Resend posts the
 * same body without validation and only shows the server's message. Each request runs through
 * AsyncHttpString, and its result comes back through the processFinish, processError or
 * processCheckInternet callbacks.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.helper.messageHelper;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestActiveViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseLoginViewModel;
import com.py.hgm.hamgam.viewModels.ResponseTokenViewModel;

import java.lang.reflect.Type;

public class Active extends AppCompatActivity {
    /**
     * These fields are set in onCreate and read later by the validation and by both click
     * handlers.
     */
    EditText input_PhoneNumber,input_Code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        input_PhoneNumber = (EditText)findViewById(R.id.act_phoneNumber);
        if( getIntent().hasExtra("phone_Number")) {
            String _phone_Number = getIntent().getStringExtra("phone_Number");
            input_PhoneNumber.setText(_phone_Number);
            // The number came from the previous screen, so the field is made non-focusable to keep
            // the user from editing it.
            input_PhoneNumber.setFocusable(false);
        }
        input_Code = (EditText)findViewById(R.id.act_code);
        // The bundled font is loaded once from assets and shared by both input fields.
        Typeface _irs = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
        input_PhoneNumber.setTypeface(_irs);
        input_Code.setTypeface(_irs);
        // These calls only attach click listeners, and no request is sent until a button is
        // tapped. They must run after setContentView because they look up the buttons by id.
        activeUser();
        resendCode();
    }
    /**
     * Checks every field and sets an error on each bad one instead of stopping at the first, so
     * all problems show at once. Example: phone "0912" fails the 11-character rule and code "12"
     * is under 4 characters, so both get errors and false is returned.
     */
    public boolean activeValidate(){
        boolean _validate = true ;
        if( input_PhoneNumber!= null && input_PhoneNumber.getText().length()>=1){
            if( ! isValidPhoneNumber(input_PhoneNumber.getText().toString())){
                input_PhoneNumber.setError("لطفا شماره تماس را به صورت صحیح وارد نمایید.");
                _validate = false;
            }
        }else{
            input_PhoneNumber.setError("لطفا شماره تماس را به صورت صحیح وارد نمایید.");
            _validate = false;
        }
        // The code only needs at least four characters here. Its length has no upper limit, and
        // digits are not enforced.
        if( input_Code == null || input_Code.getText().length() < 4) {
            input_Code.setError("لطفا کد فعال سازی را به صورت صحیح وارد نمایید.");
            _validate = false;
        }
        return _validate;
    }
    public void activeUser(){
        Button btn_ActiveUser = (Button)findViewById(R.id.btnActive);
        btn_ActiveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( activeValidate() ) {
                    // --> Server Side Operation
                    AsyncHttpString asynctask = new AsyncHttpString(RequestType.POST,
                            "api/v1/Hamgam/Profile/Active");
                    // The token is left empty because this request is what returns the user's
                    // token.
                    asynctask.Request_Token = "";
                    RequestActiveViewModel viewModel = new RequestActiveViewModel();
                    viewModel.PhoneNumber = input_PhoneNumber.getText().toString();
                    viewModel.Code = input_Code.getText().toString();
                    // The body is the JSON form of the view model holding the typed phone number
                    // and code.
                    asynctask.Request_BODY = viewModel.getJson();
                    asynctask.context = Active.this;
                    asynctask.callBack = new AsyncHttpCallBackString() {
                        @Override
                        public void processFinish(String result) {
                            // A null or empty reply is treated as a failed connection and shows
                            // the shared server-error message.
                            if (result == null || result.length() < 1 ) {
                                Toast.makeText(Active.this,
                                        messageHelper.ServerConnection_Error_Message,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // The anonymous TypeToken subclass keeps the generic argument, so
                                // Gson parses Data as ResponseLoginViewModel rather than a generic
                                // map.
                                Type responseType = new TypeToken<ResponseBase<ResponseLoginViewModel>>() {
                                }.getType();
                                Gson gson = new Gson();
                                ResponseBase<ResponseLoginViewModel> response =
                                        gson.fromJson(result, responseType);
                                if (response.Status) {
                                    // A true Status is not enough on its own. Only code "1012"
                                    // counts as activated, and any other code just shows the
                                    // server's message.
                                    if(response.Code.equals("1012")){
                                        UserProfileDBHelper db = new UserProfileDBHelper(Active.this);
                                        // Stored users are cleared before the returned profile is
                                        // added, so older profiles are not kept next to the new
                                        // token.
                                        db.deleteAllUser();
                                        userProfile profile = new userProfile();
                                        profile.Name = response.Data.Name;
                                        profile.Family=response.Data.Family;
                                        profile.PhoneNumber=response.Data.PhoneNumber;
                                        profile.DeviceID=response.Data.DeviceID;
                                        profile.UserGuID=response.Data.UserGuID;
                                        profile.Token =response.Data.Token;
                                        db.addUser(profile);

                                        Intent _homeactivity= new Intent(Active.this.getApplicationContext(), HomeActivity.class);
                                        Active.this.startActivity(_homeactivity);
                                        // Finishing removes this screen from the back stack, so
                                        // pressing Back on the home screen does not return to
                                        // activation.
                                        Active.this.finish();
                                    }else {
                                        Toast.makeText(Active.this, response.Message, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // The "#Else - " prefix marks replies whose Status is false.
                                    Toast.makeText(Active.this, "#Else - " + response.Message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        @Override
                        public void processError(Exception ex) {
                            Toast.makeText(Active.this.getApplicationContext(), "خطا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void processCheckInternet() {
                            // This screen is not finished here, so the user comes back to it after
                            // leaving ConnectionActivity.
                            Intent _connectionActivity= new Intent(Active.this.getApplicationContext(), ConnectionActivity.class);
                            Active.this.startActivity(_connectionActivity);
                        }
                    };
                    asynctask.execute();
                }
            }
        });
    }
    /**
     * No validation runs here, so the request goes out with whatever phone number and code the
     * fields hold, even if empty.
     */
    public void resendCode(){
        Button btn_ActiveUser = (Button)findViewById(R.id.btnSendCode);
        btn_ActiveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // --> Server Side Operation
                AsyncHttpString asynctask = new AsyncHttpString(RequestType.POST,
                        "api/v1/Hamgam/Profile/Resend");
                asynctask.Request_Token = "";
                RequestActiveViewModel viewModel = new RequestActiveViewModel();
                viewModel.PhoneNumber = input_PhoneNumber.getText().toString();
                viewModel.Code = input_Code.getText().toString();
                asynctask.Request_BODY = viewModel.getJson();
                asynctask.context = Active.this;
                asynctask.callBack = new AsyncHttpCallBackString() {
                    @Override
                    public void processFinish(String result) {
                        if (result == null || result.length() < 1 ) {
                            Toast.makeText(Active.this,
                                    messageHelper.ServerConnection_Error_Message,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The reply is parsed as ResponseTokenViewModel, but only Status and
                            // Message are read.
                            Type responseType = new TypeToken<ResponseBase<ResponseTokenViewModel>>() {
                            }.getType();
                            Gson gson = new Gson();
                            ResponseBase<ResponseTokenViewModel> response =
                                    gson.fromJson(result, responseType);
                            if (response.Status) {
                                Toast.makeText(Active.this, response.Message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Active.this, "#Else - " + response.Message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void processError(Exception ex) {
                        Toast.makeText(Active.this.getApplicationContext(), "خطا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void processCheckInternet() {
                        // Unlike activation, a missing connection here only shows a toast and does
                        // not open another screen.
                        Toast.makeText(Active.this.getApplicationContext(), "دستگاه شما به اینترنت متصل نمی باشد.", Toast.LENGTH_SHORT).show();
                    }
                };
                asynctask.execute();
            }
        });
    }
    /**
     * The length is checked first, then the whole string must match the platform PHONE pattern.
     * Example: "09121234567" has 11 digits and goes on to the pattern. "+989121234567" has 13
     * characters and is rejected without matching.
     */
    public static final boolean isValidPhoneNumber(CharSequence target) {
        if (target.length() != 11) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }
}
