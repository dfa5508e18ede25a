/*
 * Callback receiving the event whose row was tapped in RecyclerViewEventAdapter.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseEventListViewModel;

public interface RecyclerViewEventClickListener {
    public void onItemClick(ResponseEventListViewModel response);
}
