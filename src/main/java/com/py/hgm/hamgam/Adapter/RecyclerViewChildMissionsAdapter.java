/*
 * Lists a child's missions as rows that show only the mission title, and passes the mission behind
 * a tapped title to a RecyclerViewChildMissionsClickListener. onCreateViewHolder inflates the row
 * and finds the title view, and onBindViewHolder fills it from the item at the position.
 * setOnItemClickListener must be called before any tap, because the handler calls the listener
 * directly.
 */
package com.py.hgm.hamgam.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.py.hgm.hamgam.R;
import com.py.hgm.hamgam.viewModels.ResponseChildMissionsViewModel;

import java.util.List;

public class RecyclerViewChildMissionsAdapter extends RecyclerView.Adapter<RecyclerViewChildMissionsAdapter.CustomViewHolder>{
    private List<ResponseChildMissionsViewModel> itemList;
    private Context mContext;
    private RecyclerViewChildMissionsClickListener onItemClickListener;

    public RecyclerViewChildMissionsAdapter(Context context, List<ResponseChildMissionsViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_childmission_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseChildMissionsViewModel feedItem = itemList.get(i);

        // MissionTitle is parsed as HTML, so markup in it renders rather than showing as text.
        customViewHolder.textViewTitle.setText(Html.fromHtml(feedItem.MissionTitle));

        // Built on each bind so the captured feedItem is always the one now shown in this holder.
        View.OnClickListener OCL = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(feedItem);
            }
        };

        // Only the title reacts to taps; the rest of the row does not.
        customViewHolder.textViewTitle.setOnClickListener(OCL);
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter reports no rows.
        return itemList != null ? itemList.size() : 0;
    }

    public RecyclerViewChildMissionsClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewChildMissionsClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        protected TextView textViewTitle, textViewRate;

        public CustomViewHolder(View view) {
            super(view);
            this.textViewTitle = (TextView) view.findViewById(R.id.mission_title);
        }
    }
}
