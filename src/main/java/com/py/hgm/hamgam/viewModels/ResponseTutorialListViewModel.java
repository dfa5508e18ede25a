/*
 * Reply model for a tutorial list entry: ID, title and cover URL.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseTutorialListViewModel {
    public long ID;
    public String Title;
    public String CoverUrl;
}
