/*
 * Callback receiving the child whose row was tapped in RecyclerViewChildAdapter.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseProfileChildViewModel;

public interface RecyclerViewChildClickListener {
    public void onItemClick(ResponseProfileChildViewModel item);
}
