/*
 * Request payload with a single GuID field, serialized through RequestBase.getJson.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestChildRecoveryCodeViewModel extends RequestBase{
    public String GuID;
}
