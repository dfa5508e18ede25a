/*
 * Request payload of device, name, phone, GuID and password strings; any of them left null is
 * omitted from the JSON.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestRegisterViewModel extends RequestBase{
    public String DeviceID;
    public String Name;
    public String Family;
    public String PhoneNumber;
    public String UserGuID;
    public String Password;
}
