/*
 * Callback receiving a tapped child, before RecyclerViewEventChildAdapter toggles its selection.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseEventChildViewModel;

public interface RecyclerViewEventChildClickListener {
    public void onItemClick(ResponseEventChildViewModel response) ;
}
