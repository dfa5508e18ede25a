/*
 * Runs the forgot-password screen, made of a phone-number field, a submit button and links to
 * Register and Login. onCreate wires the two links and the button, then finds the phone field and
 * sets its font from assets. Submitting a number of exactly 11 characters that matches
 * Patterns.PHONE POSTs it without a token, as a RequestForgotPasswordViewModel body. The reply is
 * parsed as a ResponseBase of String, and a Status-true reply can open Login with the number under
 * "phone_Number".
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
import com.py.hgm.hamgam.viewModels.RequestForgotPasswordViewModel;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;

import java.lang.reflect.Type;

public class forgotActivity extends AppCompatActivity
{
    /**
     * Assigned after the listeners are set up in onCreate. The button handler reads it only on a
     * click, which comes after onCreate, and it still checks for null.
     */
    EditText input_PhoneNumber;

    /**
     * Kept as a field so the callback can read PhoneNumber when the reply arrives; it holds the
     * number from the most recent tap.
     */
    RequestForgotPasswordViewModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        goRegister();

        goLogin();

        forgotPassword();


        input_PhoneNumber = (EditText)findViewById(R.id.login_phoneNumber);

        // The font is loaded from assets on every onCreate and is applied to the phone field only.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/IRS.ttf");
        input_PhoneNumber.setTypeface(typeface);
    }

    public void goRegister()
    {

        TextView link_to_register = (TextView) findViewById(R.id.link_to_register);

        link_to_register.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent myIntent = new Intent(getApplicationContext(), Register.class);
                startActivity(myIntent);
                // finish closes this screen, so Back from Register does not return here.
                finish();
            }
        });
    }

    public void goLogin()
    {

        TextView link_to_login = (TextView) findViewById(R.id.link_to_login);

        link_to_login.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent myIntent = new Intent(getApplicationContext(), Login.class);
                startActivity(myIntent);
                // The Login link likewise replaces this screen.
                finish();
            }
        });
    }

    public void forgotPassword()
    {


        Button btnForgot = (Button) findViewById(R.id.btnForgot);

        btnForgot.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                // Input that fails any check is ignored: no request is sent and no message is
                // shown.
                if (input_PhoneNumber != null && input_PhoneNumber.getText().length() > 1 && isValidPhoneNumber(input_PhoneNumber.getText().toString()) == true)
                {
                    AsyncHttpString request = new AsyncHttpString(RequestType.POST, "api/v1/Hamgam/Profile/ForgotPassword");
                    // The token is empty, so this request is sent without a signed-in user.
                    request.Request_Token = "";

                    model = new RequestForgotPasswordViewModel();
                    model.PhoneNumber = input_PhoneNumber.getText().toString();
                    request.Request_BODY = model.getJson();
                    request.context = forgotActivity.this;
                    request.callBack = new AsyncHttpCallBackString()
                    {

                        @Override
                        public void processFinish(String json)
                        {
                            // A null or empty body shows the shared messageHelper connection
                            // message.
                            if (json == null || json.length() < 1)
                            {
                                Toast.makeText(forgotActivity.this, messageHelper.ServerConnection_Error_Message, Toast.LENGTH_SHORT).show();
                            } else
                            {
                                Type type = new TypeToken<ResponseBase<String>>()
                                {
                                }.getType();
                                ResponseBase<String> res = new Gson().fromJson(json, type);
                                if (res.Status)
                                {
                                    // Only code "1018" leads on to Login. Any other code with
                                    // Status true shows the server's message.
                                    if(res.Code.equals("1018"))
                                    {
                                        Intent myIntent = new Intent(getApplicationContext(), Login.class);
                                        myIntent.putExtra("phone_Number" , model.PhoneNumber);
                                        // Unlike the links, this path does not call finish, so
                                        // this screen stays beneath Login.
                                        startActivity(myIntent);
                                    }
                                    else
                                    {
                                        Toast.makeText(forgotActivity.this, res.Message, Toast.LENGTH_SHORT).show();
                                    }
                                } else
                                {
                                    // When Status is false the server's Message is shown after
                                    // "#Else - ".
                                    Toast.makeText(forgotActivity.this, "#Else - " + res.Message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void processError(Exception e)
                        {
                            Toast.makeText(getApplicationContext(), "\u062e\u0638\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void processCheckInternet()
                        {
                            // Unlike the list screens, this screen is not finished, so Back from
                            // ConnectionActivity returns here.
                            Intent connectionIntent = new Intent(getApplicationContext(), ConnectionActivity.class);
                            startActivity(connectionIntent);
                        }
                    };

                    request.execute();
                }
            }
        });

    }

    /**
     * Requires exactly 11 characters and then a full Patterns.PHONE match. For example,
     * "01234567890" passes, and "0123-456789" also passes because the pattern allows separators.
     * "0123456789" has 10 characters, so it fails on length before the pattern runs. The caller
     * always passes a String taken from the field.
     */
    public final static boolean isValidPhoneNumber(CharSequence target)
    {
        if (target.length() != 11)
        {
            return false;
        } else
            {
            return Patterns.PHONE.matcher(target).matches();
        }
    }
}
