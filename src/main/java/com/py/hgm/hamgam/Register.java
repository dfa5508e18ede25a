/*
 * Sign-up screen. onCreate binds the fields, adds a phone-number formatting watcher, sets the
 * phone font, and installs two listeners: a link to Login and the register button. On click,
 * registerValidate checks all four fields. If they pass, a RequestRegisterViewModel is built with
 * the stripped phone number, the password, the device's ANDROID_ID and a fresh random UUID, and is
 * posted without a token. A response code of 1013 leads to the Active screen and 1014 leads to
 * Login, both carrying the phone number. Other status-true codes only show a toast.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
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
import com.py.hgm.hamgam.viewModels.RequestRegisterViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;

import java.lang.reflect.Type;
import java.util.UUID;

public class Register extends AppCompatActivity {

    EditText  input_Name, input_Family, input_PhoneNumber, input_Password;

    RequestRegisterViewModel model;
    String validation_Message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Uses the same view id as input_PhoneNumber, so the watcher and the validation act on one
        // field.
        EditText txtPhoneNumber = (EditText) findViewById(R.id.reg_phoneNumber);
        // The formatting watcher may insert separators as the user types. They are stripped before
        // the 11-character rule and before sending.
        final PhoneNumberFormattingTextWatcher Watcher= new PhoneNumberFormattingTextWatcher();
        txtPhoneNumber.addTextChangedListener(Watcher);

        input_Name = (EditText) findViewById(R.id.reg_name);
        input_Family = (EditText) findViewById(R.id.reg_family);
        input_PhoneNumber = (EditText) findViewById(R.id.reg_phoneNumber);
        input_Password = (EditText) findViewById(R.id.reg_password);


        Typeface fnt_phone = Typeface.createFromAsset(getAssets(),"fonts/IRS.ttf");
        input_PhoneNumber.setTypeface(fnt_phone);

        // Both calls only attach click listeners, so their order does not matter.
        goLogin();

        registerUser();
    }//end On cteate method





    /**
     * finish() removes the sign-up screen so Back from Login does not return to it.
     */
    public void goLogin() {
        TextView linkToLoginPage = (TextView) findViewById(R.id.link_to_login);
        linkToLoginPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getApplicationContext(), Login.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Every check runs, so all invalid fields show errors at once. Returns false if any fails.
     */
    private boolean registerValidate() {
        boolean control = true;
        if (input_Name == null || input_Name.getText().length() < 1) {
            input_Name.setError("لطفا نام را به صورت صحیح وارد نمایید.");
            control = false;
        }

        if (input_Family == null || input_Family.getText().length() < 1) {
            input_Family.setError("لطفا نام خانوادگی را به صورت صحیح وارد نمایید.");
            control = false;
        }

        // For example, "0912 345 6789" becomes "09123456789", which is 11 characters, and only
        // then is it tried against Patterns.PHONE.
        if (input_PhoneNumber == null || input_PhoneNumber.getText().length() < 1 || !isValidPhoneNumber(PhoneNumberUtils.stripSeparators(input_PhoneNumber.getText().toString()))) {
            input_PhoneNumber.setError("لطفا شماره تماس را به صورت صحیح وارد نمایید.");
            control = false;
        }

        // The password needs at least 6 characters and has no other rule.
        if (input_Password == null || input_Password.getText().length() < 6) {
            input_Password.setError("لطفا رمز عبور را به صورت صحیح وارد نمایید.");
            control = false;
        }

        return control;
    }

    private void registerUser() {
        final Button btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (registerValidate()) {
                    //*****************ready send object
                    AsyncHttpString request = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/Register");
                    // Registration is sent with an empty token.
                    request.Request_Token = "";
                    model = new RequestRegisterViewModel();
                    model.Name = input_Name.getText().toString();
                    model.Family = input_Family.getText().toString();
                    model.PhoneNumber = PhoneNumberUtils.stripSeparators(input_PhoneNumber.getText().toString());
                    model.Password = input_Password.getText().toString();
                    // ANDROID_ID identifies this device. It is sent together with a new UUID.
                    model.DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    // A new UUID is made on every click, so a retry sends a different UserGuID.
                    String guid = UUID.randomUUID().toString();
                    model.UserGuID = guid;
                    request.Request_BODY = model.getJson();
                    request.context = Register.this;

                    request.callBack = new AsyncHttpCallBackString() {
                        @Override
                        public void processFinish(String response) {

                            if (response == null || response.length() < 1) {
                                Toast.makeText(Register.this, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The raw ResponseBase type leaves Data untyped. Only Status, Code and
                            // Message are read here.
                            Type responseType = new TypeToken<ResponseBase>() {
                            }.getType();
                            ResponseBase responseBase = new Gson().fromJson(response, responseType);

                            if (responseBase.Status) {

                                // The code and message are shown for every status-true response,
                                // before the code is checked.
                                Toast.makeText(Register.this, "#Code - " + responseBase.Code + " - " + responseBase.Message, Toast.LENGTH_SHORT).show();

                                // The two code checks are separate ifs. Since 1013 and 1014
                                // differ, at most one of them navigates.
                                if (responseBase.Code.equals("1013"))//Successfull Register
                                {
                                    Intent activeIntent = new Intent(getApplicationContext(), Active.class);
                                    // This passes the stripped number, the same value that was
                                    // sent to the server.
                                    activeIntent.putExtra("phone_Number", model.PhoneNumber);
                                    startActivity(activeIntent);
                                    finish();
                                }

                                if (responseBase.Code.equals("1014"))//Duplicate Register
                                {
                                    Intent registerIntent = new Intent(getApplicationContext(), Login.class);
                                    registerIntent.putExtra("phone_Number",model.PhoneNumber);
                                    startActivity(registerIntent);
                                    finish();
                                }
                            } else {

                                Toast.makeText(Register.this, "#Else - " + responseBase.Message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void processError(Exception ex) {
                            Toast.makeText(getApplicationContext(), "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void processCheckInternet() {
                            Intent connection = new Intent(getApplicationContext(), ConnectionActivity.class);
                            // Opens the connectivity screen without finishing, so the filled form
                            // is kept.
                            startActivity(connection);
                        }
                    };
                    request.execute();

                }//******End Validate
            }//*********onClick method
        });

    }//end registerUser

    /**
     * Same rule as in ProfileEditActivity. Here callers pass the number with separators already
     * stripped.
     */
    public static final boolean isValidPhoneNumber(CharSequence target) {
        if (target.length() != 11) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

}//**********End Class
