/*
 * Reply model for a full news item; PublishDate is kept as a string, and a missing CategoryID
 * reads as 0.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseNewsItemViewModel {
    public long ID;
    public String Title;
    public String Content;
    public String Description;
    public String PublishDate;
    public String CoverUrl;
    public String CategoryTitle;
    public long CategoryID;

}
