/*
 * Reply model for one mission: text fields, string lists of packages, categories and tags, and a
 * list of child IDs; any list the reply omits stays null.
 */
package com.py.hgm.hamgam.viewModels;

import java.util.List;

public class ResponseMissionDetailViewModel {
    public long ID;
    public String Title;
    public String Content;
    public String CoverUrl;
    public List<String> Packages;
    public List<String> Categories;
    public List<String> Tags;
    public List<Long> ChildList;

}
