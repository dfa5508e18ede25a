/*
 * Reply model for a child inside a profile; unlike ResponseChildInfoViewModel, Age is a string
 * here, and Selected defaults to false.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseProfileChildViewModel {
    public String GuID;
    public String Name;
    public String Family;
    public int Sex;
    public String Age;
    public String Level;
    public String Gcoin;
    public long ID;
    public boolean Selected;
}
