package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseNewsListViewModel;

/**
 * Receives the news item whose row image, title or description was tapped.
 */
public interface RecyclerViewNewsClickListener {
    public void onItemClick(ResponseNewsListViewModel item);
}
