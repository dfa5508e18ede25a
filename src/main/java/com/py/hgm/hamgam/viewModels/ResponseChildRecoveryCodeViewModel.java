/*
 * Reply model pairing a GuID with a Code string, both filled by Gson.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseChildRecoveryCodeViewModel {
    public String GuID;
    public String Code;
}
