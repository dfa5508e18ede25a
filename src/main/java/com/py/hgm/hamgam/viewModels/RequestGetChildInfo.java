/*
 * Request payload holding a single GuID for the inherited JSON serialization.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestGetChildInfo extends RequestBase{
    public String GuID;
}
