/*
 * Callback through which RecyclerViewOfferAdapter passes the tapped row's offer item.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseOfferListViewModel;

public interface RecyclerViewOfferClickListener {
    public void onItemClick(ResponseOfferListViewModel item);
}
