/*
 * Callback receiving the mission whose title was tapped in RecyclerViewChildMissionsAdapter.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseChildMissionsViewModel;

public interface RecyclerViewChildMissionsClickListener {
    public void onItemClick(ResponseChildMissionsViewModel item);
}
