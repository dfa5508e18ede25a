/*
 * Callback through which RecyclerViewStoreAdapter passes the tapped store product.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseOfferListViewModel;

public interface RecyclerViewStoreClickListener {
    public void onItemClick(ResponseOfferListViewModel item);
}
