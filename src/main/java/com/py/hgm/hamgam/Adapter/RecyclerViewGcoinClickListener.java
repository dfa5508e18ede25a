/*
 * Callback receiving the transaction whose row was tapped in RecyclerViewGcoinAdapter.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseGcoinTransactionViewModel;

public interface RecyclerViewGcoinClickListener {
    public void onItemClick(ResponseGcoinTransactionViewModel item);
}
