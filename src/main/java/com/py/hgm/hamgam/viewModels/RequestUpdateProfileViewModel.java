/*
 * Request payload of profile fields keyed by GuID; Age is a primitive, so it is sent as 0 when
 * unset.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestUpdateProfileViewModel extends RequestBase {
    public String GuID;
    public String Name;
    public String Family;
    public int Age;
    public String PhoneNumber;
    public String Email;
    public String DeviceID;
    public String Password;
}
