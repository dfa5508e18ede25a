/*
 * Reply model of profile fields together with Token and Email; Age is an int and reads as 0 when
 * absent.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseUpdateProfileViewModel {
    public String Token;
    public String DeviceID;
    public String Name;
    public String Family;
    public int Age;
    public String PhoneNumber;
    public String UserGuID;
    public String Email;
    public String Password;
}
