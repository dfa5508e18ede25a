/*
 * Reply model that joins a product and an offer on it in one flat record, with the Product fields
 * first and the Offer fields after them.
 */
package com.py.hgm.hamgam.viewModels;

import java.util.List;

public class ResponseOfferListViewModel {
    public long ProductID;
    public String ProductTitle;
    public String ProductCoverUrl;
    /**
     * Both prices are doubles that default to 0.0, while the GCoin values and the offer dates stay
     * strings for the caller to parse.
     */
    public double ProductPrice;
    public String ProductGCoin;
    public String ProductParentContent;
    public String ProductDescription;
    public List<String> ProductTags;
    public List<String> ProductCategories;
    public List<String> ProductStates;
    public long OfferID;
    public String OfferTitle;
    public String OfferDescription;
    public double OfferPrice;
    public String OfferGCoin;
    public String OfferStartDate;
    public String OfferEndDate;
}
