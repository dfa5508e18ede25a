/*
 * Reply model for one event's details; Price is a Double that stays null when absent, while the
 * booleans default to false.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseEventItemViewModel {
    public long ID;
    public String Title;
    public Double Price;
    public String Description;
    public boolean Active;
    public String ParentContent;
    public String CoverUrl;
    public boolean IsBuyed;

}
