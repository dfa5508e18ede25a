/*
 * The same envelope as ResponseBase, except that Data holds a List of T, for replies whose payload
 * is a JSON array.
 */
package com.py.hgm.hamgam.viewModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBaseList<T> {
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
    public List<T> Data = null;
}
