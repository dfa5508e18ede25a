/*
 * Reply model for a full profile: token and identity strings, Age and Sex as ints, and a Childs
 * list of child entries.
 */
package com.py.hgm.hamgam.viewModels;

import java.util.List;

public class ResponseProfileFullViewModel {
    public String Token;
    public String DeviceID;
    public String Name;
    public String Family;
    public int Age;
    public int Sex;
    public String PhoneNumber;
    public String UserGuID;
    public String Password;
    /**
     * Null when the reply omits Childs, so check it before iterating.
     */
    public List<ResponseProfileChildViewModel> Childs;
}
