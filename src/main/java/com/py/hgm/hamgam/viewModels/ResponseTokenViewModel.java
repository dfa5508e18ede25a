/*
 * Reply model holding only a Token string parsed from JSON.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseTokenViewModel {
    public String Token;
}
