/*
 * Request payload holding only a Code, sent as JSON through getJson.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestChildAdd extends RequestBase {
    public String Code;
}
