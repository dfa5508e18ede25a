/*
 * Sends one GET or POST to the server named by ApiPath and returns the raw response body as a
 * string. On the main thread the outcome goes to one of three callback methods.
 * processCheckInternet is called when no network was found. processError is called when any
 * exception was caught, and processFinish is called with the body otherwise. doInBackground leaves
 * IsConnected and exception as the state that onPostExecute reads. While the request runs, either
 * the caller's ProgressBar (when ProgressBarActive is set) or a non-cancelable dialog is shown, so
 * context, callBack and either pBar or ProgressBarActive=false must be set before execute.
 */
package com.py.hgm.hamgam.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.py.hgm.hamgam.R;
import com.py.hgm.hamgam.Utilities.ApiPath;
import com.py.hgm.hamgam.viewModels.RequestType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpString extends AsyncTask<String, Void, String> {
    /*Const Parameters*/
    private static final String URL_BASE= "https://api-staging.example/";
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 15000;
    public String Request_Url ;
    public String Request_Token  ;
    public String Request_BODY ;
    public RequestType REQUEST_METHOD ;
    /**
     * Starts true; only the network check in doInBackground sets it false.
     */
    public boolean IsConnected = true;
    /**
     * When true, pBar must be assigned; when false, a dialog is built from context.
     */
    public boolean ProgressBarActive;
    ProgressDialog pDialog;
    public Context context;
    ProgressBar pBar ;

    /* Delegate Method */
    public AsyncHttpCallBackString callBack = null;

    /*Result*/
    public Exception exception;

    public AsyncHttpString(){}
    public AsyncHttpString(RequestType REQUEST_METHOD,String Request_Url){
        this.REQUEST_METHOD = REQUEST_METHOD;
        // The server address is read at construction, so the hamgam.server property only affects
        // tasks created after it is set.
        this.Request_Url = ApiPath.getServerAddress() + Request_Url;
    }
    public AsyncHttpString(RequestType REQUEST_METHOD,String Request_Url,String Request_Token,String Request_BODY){
        this.REQUEST_METHOD = REQUEST_METHOD;
        this.Request_Url = ApiPath.getServerAddress() + Request_Url;
        this.Request_Token =Request_Token;
        this.Request_BODY = Request_BODY;
    }

    @Override
    protected void onPreExecute() {
        if(ProgressBarActive) {
            pBar.setVisibility(View.VISIBLE);
        }
        else {
            pDialog = new ProgressDialog(context, R.style.mydialog);
            pDialog.setMessage("درحال دریافت اطلاعات از سرور");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }
    @Override
    protected String doInBackground(String... params) {
        try {
			
			// Checked on the background thread before any connection is opened; the empty return
			// value is ignored because onPostExecute sees IsConnected is false.
			if(!isNetworkAvailable()){			
				IsConnected =false;
				return "";
			}
            URL url = new URL(Request_Url);
            HttpURLConnection myConnection = (HttpURLConnection) url.openConnection();
            myConnection.setReadTimeout(READ_TIMEOUT);
            myConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            myConnection.setRequestProperty("token", Request_Token);
            // Every request carries a fixed app version header next to the token.
            myConnection.setRequestProperty("appVersion", "0.2.1");
            // Caching is turned off so each call gets a fresh answer from the server.
            myConnection.setUseCaches(false);

            if (REQUEST_METHOD == RequestType.GET) {
                myConnection.setAllowUserInteraction(false);
                myConnection.setRequestMethod("GET");
                myConnection.connect();
            } else {
                // Enable Output and Input
                myConnection.setDoOutput(true);
                myConnection.setDoInput(true);
                myConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                myConnection.setRequestMethod("POST");
                myConnection.connect();
                OutputStreamWriter post_write = new OutputStreamWriter(myConnection.getOutputStream());
                post_write.write(Request_BODY);
                post_write.flush();
                // Closing the writer finishes the body before the status is read; a status of 400
                // or more then makes getInputStream throw into the catch.
                post_write.close();
                myConnection.getResponseCode();
            }
            InputStreamReader post_read = new InputStreamReader(myConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(post_read);
            StringBuilder stringBuilder = new StringBuilder();
            String data = "";
            while ((data = bufferedReader.readLine()) != null) {
                stringBuilder.append(data);
            }
            bufferedReader.close();
            post_read.close();
            String result = stringBuilder.toString();
            // A body that is not a JSON object, such as a proxy's error page, is a failed request.
            if (!result.isEmpty() && !JsonParser.parseString(result).isJsonObject())
                throw new JsonSyntaxException("The answer is not a JSON object");

            // An empty body passes the JSON check and reaches processFinish as an empty string.
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            String ee = e.getMessage();
            // Storing the wrapped exception is what steers onPostExecute to processError; the
            // message returned as result is then never passed on.
            exception = new Exception(e);
            return ee;
        }
    }
    @Override
    protected void onPostExecute(String result) {
        // Hides whichever indicator onPreExecute showed, so ProgressBarActive must not change
        // while the task runs.
        if(ProgressBarActive){
            if (pBar.isShown())
                pBar.setVisibility(View.INVISIBLE);
        }
        else{
            if (pDialog.isShowing())
                pDialog.dismiss();
        }

        // No network takes precedence over a caught exception, which takes precedence over
        // success.
        if(!IsConnected){
           callBack.processCheckInternet();
        }
        else
        {
            if(exception != null)
                callBack.processError(exception);
            else
                callBack.processFinish(result);
        }
    }

    /**
     * Needs context; with no active network getActiveNetworkInfo gives null, which counts as
     * offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
