/*
 * Enum with two constants that name the HTTP methods GET and POST.
 */
package com.py.hgm.hamgam.viewModels;

public enum RequestType {
    GET,
    POST
}
