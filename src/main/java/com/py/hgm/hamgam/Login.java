/*
 * Signs a user in against the remote Login endpoint and keeps the returned profile in the local
 * user store, where later screens read it. onCreate builds the screen, wires the register, forgot
 * and login handlers, fills the phone field from an incoming "phone_Number" extra, then jumps
 * straight to HomeActivity when the store already holds a user. A login click runs activeValidate,
 * posts the phone and password as JSON, and the callback branches on the response Code. The
 * profile written on one of those codes is what the auto-skip check and the other screens'
 * getLastUser calls rely on.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.helper.messageHelper;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestLoginViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseLoginViewModel;

import java.lang.reflect.Type;

public class Login extends AppCompatActivity {


    /**
     * Both inputs are looked up once in onCreate and then read by activeValidate and the login
     * click handler.
     */
    EditText input_PhoneNumber;
    EditText input_Password;
    /**
     * Rebuilt on every valid login click. The callback reads this field, not a local copy, when it
     * passes the phone number on to Active.
     */
    RequestLoginViewModel model;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The link and button handlers are attached after setContentView because each method finds
        // its view in the inflated layout.
        goRegister();
        goForgot();

        input_PhoneNumber = (EditText)findViewById(R.id.login_phoneNumber);
        input_Password = (EditText)findViewById(R.id.login_password);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
        input_PhoneNumber.setTypeface(font);

        // Uses the same "phone_Number" key that the login callback puts on the intent it sends to
        // Active.
        if(getIntent().hasExtra("phone_Number")){
            String phoneNumber = getIntent().getStringExtra("phone_Number");
            input_PhoneNumber.setText(phoneNumber);
        }

        loginUser();

        //Checked Login
        try {
            UserProfileDBHelper dbHelper = new UserProfileDBHelper(Login.this);
            int count = dbHelper.getUserCount();
            // Any stored row counts as signed in: with one or more users, HomeActivity is shown
            // and Login is finished, so Back does not return here. If the store throws, the stack
            // trace is printed and the login form stays.
            if(count != 0){
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void goRegister(){
        TextView goto_register_Link = (TextView) findViewById(R.id.link_to_register);
        goto_register_Link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Register.class);
                startActivity(intent);
                // Finishing removes Login from the back stack, so Back from Register does not land
                // here.
                finish();
            }
        });

    }
    public void goForgot(){
        TextView goto_forgot_Link = (TextView) findViewById(R.id.link_to_forgot);
        goto_forgot_Link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), forgotActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Checks both fields independently so each can show its own error at once, and returns false
     * if either fails. The phone must be non-empty and pass isValidPhoneNumber. The password needs
     * at least six characters, so "abcde" (5) is rejected and "abcdef" (6) passes.
     */
    public boolean activeValidate()
    {
        boolean valid = true;
        if (input_PhoneNumber == null || input_PhoneNumber.getText().length() < 1 || !isValidPhoneNumber(input_PhoneNumber.getText().toString())) {
            input_PhoneNumber.setError("لطفا شماره تماس را به صورت صحیح وارد نمایید.");
            valid = false;
        }
        if (input_Password == null || input_Password.getText().length() < 6) {
            input_Password.setError("لطفا رمز عبور را به صورت صحیح وارد نمایید.");
            valid = false;
        }
        return valid;
    }


    public void loginUser() {

        Button loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activeValidate()) {
                    AsyncHttpString request;
                    // The token is empty because this call runs before any profile, and so any
                    // token, is stored.
                    request = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/Login");
                    request.Request_Token = "";
                    model = new RequestLoginViewModel();
                    model.PhoneNumber = input_PhoneNumber.getText().toString();
                    model.Password = input_Password.getText().toString();
                    request.Request_BODY = model.getJson();
                    request.context = Login.this;
                    request.callBack =  new AsyncHttpCallBackString() {
                        @Override
                        public void processFinish(String output) {

                            // A null or empty body is treated as a connection failure and returns
                            // before Gson parses anything.
                            if (output == null || output.length() < 1) {
                                Toast.makeText(Login.this, messageHelper.ServerConnection_Error_Message, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Type responseType = new TypeToken<ResponseBase<ResponseLoginViewModel>>() {}.getType();
                            ResponseBase<ResponseLoginViewModel> response = new Gson().fromJson(output, responseType);

                            // A true Status is then split by Code. A Code matching none of the
                            // four branches leaves the screen unchanged and shows no message.
                            if(response.Status){

                                if (response.Code.equals("1015"))
                                {
                                    Toast.makeText(Login.this, response.Message, Toast.LENGTH_SHORT).show();
                                }

                                else if (response.Code.equals("1020")) {
                                    // Login is not finished here, so Back from Active returns to
                                    // the filled-in form.
                                    Intent intent = new Intent(getApplicationContext(), Active.class);
                                    intent.putExtra("phone_Number", model.PhoneNumber);
                                    startActivity(intent);
                                }
                                else if (response.Code.equals("1010")) {

                                    UserProfileDBHelper dbHelper = new UserProfileDBHelper(Login.this);
                                    // Clearing first keeps the store at a single profile: the one
                                    // getLastUser later returns and getUserCount in onCreate
                                    // counts.
                                    dbHelper.deleteAllUser();

                                    userProfile profile = new userProfile();
                                    profile.Name = response.Data.Name;
                                    profile.Family = response.Data.Family;
                                    profile.PhoneNumber = response.Data.PhoneNumber;
                                    profile.DeviceID = response.Data.DeviceID;
                                    profile.UserGuID = response.Data.UserGuID;
                                    profile.Token = response.Data.Token;

                                    dbHelper.addUser(profile);

                                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                    startActivity(intent);
                                    // Finishing means Back from HomeActivity does not return to
                                    // the login form.
                                    finish();
                                }

                                else if (response.Code.equals("1011")) {
                                    Toast.makeText(Login.this, response.Message, Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                // A false Status shows the server message with a "#Else - "
                                // prefix.
                                Toast.makeText(Login.this, "#Else - " + response.Message, Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void processError(Exception error) {
                            Toast.makeText(getApplicationContext(),"خظا در برقراری ارتباط با سرور.",Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void processCheckInternet() {
                            Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                            // Unlike the Mission and News screens, Login is not finished before
                            // ConnectionActivity opens.
                            startActivity(intent);

                        }
                    };
                    request.execute();

                }


            }
        });

    }


    /**
     * The length test runs first. A 10-character string returns false without the pattern check,
     * and only an 11-character string reaches Patterns.PHONE, which must match the whole text.
     */
    public static final boolean isValidPhoneNumber(CharSequence target) {
        if (target.length() != 11) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

}
