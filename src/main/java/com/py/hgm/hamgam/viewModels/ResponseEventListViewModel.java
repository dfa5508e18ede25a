/*
 * Reply model for one event list entry; a missing Active reads as false.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseEventListViewModel {
    public long ID;
    public String Title;
    public String Description;
    public String CoverUrl;
    public String ParentContent;
    public boolean Active;
}
