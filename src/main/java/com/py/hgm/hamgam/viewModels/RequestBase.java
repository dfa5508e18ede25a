/*
 * Base for request payloads that turns the whole subclass object into a JSON string.
 */
package com.py.hgm.hamgam.viewModels;

import com.google.gson.Gson;

public class RequestBase {

    public String getJson()
    {
       // Gson reads the runtime class, so subclass fields are included; default Gson leaves null
       // fields out.
       return new Gson().toJson(this);
    }
}
