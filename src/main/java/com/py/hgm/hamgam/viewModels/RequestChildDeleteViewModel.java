/*
 * Request payload that names one record by GuID, serialized by the inherited getJson.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestChildDeleteViewModel extends RequestBase {
    public String GuID;
}
