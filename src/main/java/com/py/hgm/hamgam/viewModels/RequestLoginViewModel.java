/*
 * Request payload that pairs a phone number with a password, sent as JSON through getJson.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestLoginViewModel extends RequestBase {
    public String PhoneNumber;
    public String Password;
}
