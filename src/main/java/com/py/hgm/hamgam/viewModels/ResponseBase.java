/*
 * Envelope that Gson fills from a server reply: two Boolean flags, a code, a message and one Data
 * value of type T.
 */
package com.py.hgm.hamgam.viewModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBase<T> {
    @Expose
    @SerializedName("IsList")
    public Boolean IsList;

    @Expose
    @SerializedName("Status")
    public Boolean Status;
    @Expose
    @SerializedName("Code")
    public String Code;
    @Expose
    @SerializedName("Message")
    public String Message;
    @Expose
    @SerializedName("Data")
    public T Data = null;
}
