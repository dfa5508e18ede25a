/*
 * Callback through which RecyclerViewProfileChildAdapter passes the tapped child entry.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseProfileChildViewModel;

public interface RecyclerViewProfileChildClickListener {
    public void onItemClick(ResponseProfileChildViewModel item);
}
