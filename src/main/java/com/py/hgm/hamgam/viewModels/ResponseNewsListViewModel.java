/*
 * Reply model for a news list entry, whose fields are a subset of the full news item.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseNewsListViewModel {
    public long ID;
    public String Title;
    public String Description;
    public String CoverUrl;
    public String PublishDate;
    public String CategoryTitle;

}
