/*
 * Callback that receives a tapped mission as a ResponseMissionsViewModel.
 */
package com.py.hgm.hamgam.Adapter;

import com.py.hgm.hamgam.viewModels.ResponseMissionsViewModel;

public interface RecyclerViewMissionClickListener {
    public void onItemClick(ResponseMissionsViewModel item);
}
