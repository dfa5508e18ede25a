/*
 * Three outcomes of AsyncHttpString: a body, an error, or no network.
 */
package com.py.hgm.hamgam.helper;

public interface AsyncHttpCallBackString {
    void processFinish(String response);
    void processError(Exception output);
    void processCheckInternet();
}
