/*
 * Reply model for one child record; a missing Sex, Age or ID parses as 0.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseChildInfoViewModel {
    public String GuID;
    public String Name;
    public String Family;
    public int Sex;
    public int Age;
    public String Level;
    public String Gcoin;
    public long ID;
}
