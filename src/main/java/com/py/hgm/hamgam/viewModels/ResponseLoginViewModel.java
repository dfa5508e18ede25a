/*
 * Reply model that Gson fills with a token, identity fields and a password, all as strings.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseLoginViewModel {
    public String Token;
    public String DeviceID;
    public String Name;
    public String Family;
    public String PhoneNumber;
    public String UserGuID;
    public String Password;
}
