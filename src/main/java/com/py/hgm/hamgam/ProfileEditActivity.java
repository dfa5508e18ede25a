/*
 * Lets the stored user edit their profile and sends the changes to the profile update endpoint.
 * onCreate loads the last stored user, fills the fields from it, and wires the save button to
 * SendData. SendData runs FormValidate, then builds a RequestUpdateProfileViewModel from the typed
 * values plus the stored GuID and DeviceID, and posts it with the stored token. When the response
 * carries code 1016, the locally stored profile is replaced with the returned data and the old
 * token, and HomeActivity opens.
 */
package com.py.hgm.hamgam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.py.hgm.hamgam.helper.AsyncHttpCallBackString;
import com.py.hgm.hamgam.helper.AsyncHttpString;
import com.py.hgm.hamgam.models.UserProfileDBHelper;
import com.py.hgm.hamgam.models.userProfile;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.RequestUpdateProfileViewModel;
import com.py.hgm.hamgam.viewModels.ResponseBase;
import com.py.hgm.hamgam.viewModels.ResponseUpdateProfileViewModel;

import java.lang.reflect.Type;

public class ProfileEditActivity extends AppCompatActivity {

    public TextView edit_Name,edit_Family,edit_PhoneNumber,edit_Age,edit_Email,edit_Password;
    public userProfile user;
    /**
     * Holds this activity so the anonymous callbacks can use it as a Context.
     */
    public Activity thisActivity;
    RequestUpdateProfileViewModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        thisActivity = this;

        Button btnEdit = (Button) findViewById(R.id.btneditsave);
        // Everything here runs in one try, and any exception, such as reading fields of a null
        // user, is only logged. Because the click listener is set last, the save button then does
        // nothing.
        try{

            UserProfileDBHelper dbHelper = new UserProfileDBHelper(this);
            user = dbHelper.getLastUser();


            edit_Name = (TextView) findViewById(R.id.edit_name);
            edit_Family = (TextView) findViewById(R.id.edit_family);
            edit_PhoneNumber = (TextView) findViewById(R.id.edit_phoneNumber);
            edit_Age = (TextView) findViewById(R.id.edit_age);
            edit_Email = (TextView) findViewById(R.id.edit_email);

            edit_Name.setText(user.Name);
            edit_Family.setText(user.Family);
            edit_PhoneNumber.setText(user.PhoneNumber);
            // The email field is filled from user.Password, the same field the success branch
            // below fills with the server's Email.
            edit_Email.setText(user.Password);

            Typeface font=Typeface.createFromAsset(getAssets(),"fonts/IRS.ttf");
            edit_PhoneNumber.setTypeface(font);
            edit_Age.setTypeface(font);

            if (user.Age == 0)
                user.Age = 0;


            // String.valueOf keeps the int from going to the setText(int) overload, which would
            // look it up as a resource id.
            edit_Age.setText(String.valueOf(user.Age));

            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendData();
                }
            });

        }catch (Exception e){

            Log.e("Morix",e.toString());
        }

    }

    /**
     * Runs every check instead of stopping at the first failure, so each bad field gets its own
     * error. Returns false if any check fails.
     */
    public boolean FormValidate() {
        boolean control = true;
        if (edit_Name == null || edit_Name.getText().length() < 1) {
            edit_Name.setError("لطفا نام را به صورت صحیح وارد نمایید.");
            control = false;
        }

        if (edit_Family == null || edit_Family.getText().length() < 1) {
            edit_Family.setError("لطفا نام خانوادگی را به صورت صحیح وارد نمایید.");
            control = false;
        }

        // The number must be exactly 11 characters and match Patterns.PHONE. Unlike Register, no
        // separators are stripped here.
        if (edit_PhoneNumber == null || edit_PhoneNumber.getText().length() < 1 || !isValidPhoneNumber(edit_PhoneNumber.getText().toString())) {
            edit_PhoneNumber.setError("لطفا شماره تماس را به صورت صحیح وارد نمایید.");
            control = false;
        }

        // Only up to nine digits reach parseInt, so it cannot throw, and any age below 1 is
        // rejected.
        if(edit_Age == null || !edit_Age.getText().toString().matches("\\p{Nd}{1,9}") || Integer.parseInt(edit_Age.getText().toString()) < 1)
        {
            edit_Age.setError("لطفا سن خود را به درستی وارد نمایید.");
            control  =false;
        }


        return control;
    }

    /**
     * Reads user.Token and user.UserGuID, so it relies on onCreate having loaded a user.
     */
    public void SendData() {
        if (FormValidate())
        {
            AsyncHttpString request = new AsyncHttpString(RequestType.POST,"api/v1/Hamgam/Profile/Update");
            request.Request_Token = user.Token;
            model = new RequestUpdateProfileViewModel();
            model.Name = edit_Name.getText().toString();
            model.Family = edit_Family.getText().toString();
            model.PhoneNumber = edit_PhoneNumber.getText().toString();
            // Cannot throw here, because FormValidate accepted only 1 to 9 Nd digits.
            // Integer.parseInt reads any Unicode decimal digit, so "۲۵" becomes 25.
            model.Age = Integer.parseInt(edit_Age.getText().toString());
            model.GuID = user.UserGuID;
            model.DeviceID = user.DeviceID;
            model.Email = edit_Email.getText().toString();
            request.Request_BODY = model.getJson();
            request.context = thisActivity;
            request.callBack = new AsyncHttpCallBackString() {
                @Override
                public void processFinish(String response) {
                    // A null or empty body is reported as a connection error before Gson is
                    // called.
                    if (response == null || response.length() < 1) {
                        Toast.makeText(thisActivity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The TypeToken keeps the generic argument so Data is parsed as a
                    // ResponseUpdateProfileViewModel.
                    Type responseType = new TypeToken<ResponseBase<ResponseUpdateProfileViewModel>>() {
                    }.getType();
                    ResponseBase<ResponseUpdateProfileViewModel> responseBase = new Gson().fromJson(response, responseType);

                    if (responseBase.Status) {
                        if (responseBase.Code.equals("1016"))//SuccessFul ProfileUpdate
                        {
                            // The stored profile rows are cleared and one new profile, built from
                            // the response, is added.
                            UserProfileDBHelper userProfileDBHelper = new UserProfileDBHelper(thisActivity);
                            userProfileDBHelper.deleteAllUser();

                            userProfile userprofile = new userProfile();
                            userprofile.Name = responseBase.Data.Name;
                            userprofile.Family = responseBase.Data.Family;
                            userprofile.PhoneNumber = responseBase.Data.PhoneNumber;
                            userprofile.DeviceID = responseBase.Data.DeviceID;
                            userprofile.UserGuID = responseBase.Data.UserGuID;
                            // The token is copied from the current user, not from the response.
                            userprofile.Token = user.Token;
                            userprofile.Age = responseBase.Data.Age;
                            // The returned Email goes into Password, which is the field onCreate
                            // shows in the email box.
                            userprofile.Password=responseBase.Data.Email;

                            userProfileDBHelper.addUser(userprofile);

                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        // This toast runs for every status-true response, including after finish()
                        // on success, since it sits outside the code check.
                        Toast.makeText(thisActivity, responseBase.Message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(thisActivity, "#Else - " + responseBase.Message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void processError(Exception ex) {
                    Toast.makeText(getApplicationContext(), "خظا در برقراری ارتباط با سرور.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void processCheckInternet() {
                    Intent connection = new Intent(getApplicationContext(), ConnectionActivity.class);
                    startActivity(connection);
                    // Unlike the other screens, this also finishes itself, so leaving the
                    // connectivity screen does not come back here.
                    finish();
                }
            };
            request.execute();

        }//********End if
    }//**************SendData

    /**
     * Needs exactly 11 characters before the pattern is tried. For example, "09123456789" passes
     * the length test, while "0912 345 6789" (13 characters) fails.
     */
    public static final boolean isValidPhoneNumber(CharSequence target) {
        if (target.length() != 11) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }
}//**************ClOSE
