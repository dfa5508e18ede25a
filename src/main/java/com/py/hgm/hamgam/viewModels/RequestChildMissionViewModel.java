/*
 * Request payload carrying one GuID, turned into JSON by the inherited getJson.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestChildMissionViewModel extends RequestBase{
    public String GuID;
}
