/*
 * Request payload of profile fields keyed by GuID; Sex, Age and ID are primitives, so they
 * serialize as 0 when unset.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestChildInfoViewModel extends RequestBase {
    public String GuID;
    public String Name;
    public String Family;
    public int Sex;
    public int Age;
    public long ID;
    public String Level;
    public String Gcoin;
}
