/*
 * Callback through which RecyclerViewTutorialAdapter passes the tapped tutorial item.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseTutorialListViewModel;

public interface RecyclerViewTutorialClickListener {
    public void onItemClick(ResponseTutorialListViewModel item);
}
