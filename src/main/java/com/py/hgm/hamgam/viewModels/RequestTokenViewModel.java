/*
 * Request payload wrapping only a Token string for getJson.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestTokenViewModel extends RequestBase {
    public String Token;
}
