/*
 * Sends one HTTP GET or POST off the main thread and turns the JSON answer into a ResponseBase of
 * T with Gson, using Response_Type. A progress dialog is shown meanwhile, and the result goes to
 * callBack on the main thread. Before execute, the caller must set context, Response_Type and
 * callBack. The execute arguments are not read. On an IO or JSON failure the callback gets a
 * ResponseBase whose Message holds the default connection-error text.
 */
package com.py.hgm.hamgam.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.py.hgm.hamgam.viewModels.RequestType;
import com.py.hgm.hamgam.viewModels.ResponseBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttp<T>  extends AsyncTask<String, Void, ResponseBase<T>>{


    /*Const Parameters*/
    private static final String URL_BASE= "https://api-main.example/";
    /**
     * Timeouts are in milliseconds, so 15000 is 15 seconds for connecting and 15 seconds for each
     * read.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 15000;
    /**
     * Full URL: both filled constructors prepend URL_BASE, while the no-argument constructor
     * leaves it null for the caller to set.
     */
    public String Request_Url ;
    /**
     * Sent to the server as the "token" request header.
     */
    public String Request_Token  ;
    /**
     * Written as-is as the POST body and not used for GET.
     */
    public String Request_BODY ;
    /**
     * Only RequestType.GET sends a GET; any other value, including null, sends a POST.
     */
    public RequestType REQUEST_METHOD ;
    /** The type of the answer, ResponseBase of T, which Gson needs to build Data as a T. */
    public Type Response_Type;
    ProgressDialog pDialog;
    public Context context;

    /*Delegate callBack*/
    public AsyncHttpCallBack<T> callBack = null;
    private ResponseBase<T> response;

    public AsyncHttp(){}
    public AsyncHttp(RequestType REQUEST_METHOD,String Request_Url){
        this.REQUEST_METHOD = REQUEST_METHOD;
        // Plain concatenation, so a path such as "users" becomes URL_BASE followed by "users"; a
        // leading slash in the path would give a double slash.
        this.Request_Url = URL_BASE + Request_Url;
    }
    public AsyncHttp(RequestType REQUEST_METHOD,String Request_Url,String Request_Token,String Request_BODY){
        this.REQUEST_METHOD = REQUEST_METHOD;
        this.Request_Url = URL_BASE + Request_Url;
        this.Request_Token =Request_Token;
        this.Request_BODY = Request_BODY;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so context must already be set.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("درحال دریافت اطلاعات از سرور");
        pDialog.show();

    }
    @Override
    protected ResponseBase<T> doInBackground(String... params) {
        // The preset error message is what the callback sees if any step below throws; a
        // successful parse replaces the whole object.
        response = new ResponseBase<T>();
        response.Message ="خطا در برقراری ارتباط با سرور";
        try {
            URL url = new URL(Request_Url);
            HttpURLConnection myConnection = (HttpURLConnection) url.openConnection();
            myConnection.setReadTimeout(READ_TIMEOUT);
            myConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            myConnection.setRequestProperty("token", Request_Token);
            if (REQUEST_METHOD == RequestType.GET) {
                myConnection.setRequestMethod("GET");
                myConnection.connect();
            } else {
                // Output must be enabled before connect, or the body cannot be written.
                myConnection.setDoOutput(true);
                myConnection.setRequestMethod("POST");
                myConnection.connect();
                OutputStreamWriter post_write = new OutputStreamWriter(myConnection.getOutputStream());
                post_write.write(Request_BODY);
                post_write.flush();
                // Reading the status makes the request complete; a status of 400 or more makes
                // getInputStream throw, which leads to the catch and the preset error response.
                myConnection.getResponseCode();
            }
            InputStreamReader post_read = new InputStreamReader(myConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(post_read);
            StringBuilder stringBuilder = new StringBuilder();
            String data = "";
            // readLine drops line breaks, so the lines are joined without newlines, which does not
            // change the JSON.
            while ((data = bufferedReader.readLine()) != null) {
                stringBuilder.append(data);
            }
            bufferedReader.close();
            post_read.close();
            String result = stringBuilder.toString();

            // Gson yields null for an empty body, and in that case the callback receives null.
            response = (new Gson()).fromJson(result, Response_Type);

        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }

        return response;
    }
    @Override
    protected void onPostExecute(ResponseBase<T> result) {
        if (pDialog.isShowing())
            pDialog.dismiss();

        // Runs on the main thread after the dialog is closed; callBack must be set.
        callBack.processFinish(result);
    }
}
