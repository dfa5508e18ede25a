/*
 * Request payload with a user GuID, a phone number and a code, turned into JSON by the inherited
 * getJson.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestActiveViewModel extends RequestBase{
    public String UserGuID;
    public String PhoneNumber;
    public String Code;
}
