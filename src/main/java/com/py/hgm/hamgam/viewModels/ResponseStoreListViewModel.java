/*
 * Reply model for a store entry; unlike the offer model, Price and GCoin arrive as strings, and
 * tags, categories and states come as string lists.
 */
package com.py.hgm.hamgam.viewModels;

import java.util.List;

public class ResponseStoreListViewModel {
    public long ID;
    public String Title;
    public String Description;
    public String ParentContent;
    public String Price;
    public String CoverUrl;
    public List<String> Tags;
    public List<String> Categories;
    public List<String> States;
    public String GCoin;

}
