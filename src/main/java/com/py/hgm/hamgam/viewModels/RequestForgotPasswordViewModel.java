/*
 * Request payload with only a phone number, serialized by the inherited getJson.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestForgotPasswordViewModel extends RequestBase{
    public String PhoneNumber;
}
