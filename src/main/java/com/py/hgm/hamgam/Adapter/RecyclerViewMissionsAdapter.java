/*
 * Binds a list of mission items to RecyclerView rows, each showing a cover image, a title and
 * HTML-decoded content. RecyclerView calls onCreateViewHolder to inflate a row and look up its
 * views once, then calls onBindViewHolder for each position to fill those views from itemList and
 * attach a click handler. Taps are forwarded to the listener given by setOnItemClickListener,
 * carrying the item bound to that row.
 */
package com.py.hgm.hamgam.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.py.hgm.hamgam.R;
import com.py.hgm.hamgam.Utilities.ApiPath;
import com.py.hgm.hamgam.viewModels.ResponseMissionsViewModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewMissionsAdapter extends RecyclerView.Adapter<RecyclerViewMissionsAdapter.CustomViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy, so later edits to it are what
     * binds read once RecyclerView is notified.
     */
    private List<ResponseMissionsViewModel> itemList;
    private Context mContext;
    private RecyclerViewMissionClickListener onItemClickListener;

    public RecyclerViewMissionsAdapter(Context context, List<ResponseMissionsViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // No parent is passed, so the row root's layout_ attributes are not turned into layout
        // params and the layout manager's defaults apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_mission_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseMissionsViewModel feedItem = itemList.get(i);
        // A non-empty CoverUrl is appended to the server address as is, with no separator added;
        // tmpimage shows while loading and again if the load fails.
        if (!TextUtils.isEmpty(feedItem.CoverUrl))
            Picasso.with(mContext).load(ApiPath.getServerAddress() + feedItem.CoverUrl)
                    .error(R.drawable.tmpimage)
                    .placeholder(R.drawable.tmpimage).into(customViewHolder.imageView);
        else {
            // A reused row drops the image and any load of the item it showed before.
            Picasso.with(mContext).cancelRequest(customViewHolder.imageView);
            customViewHolder.imageView.setImageResource(R.drawable.tmpimage);
        }

        customViewHolder.textViewTitle.setText(Html.fromHtml(feedItem.Title));
        customViewHolder.textViewDescription.setText(Html.fromHtml(feedItem.Content));

        // The listener field is read when a view is tapped, not when the row is bound, so it may
        // be set after binding but must be set before any tap; feedItem is captured, so the tap
        // reports the item bound here.
        View.OnClickListener OCL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(feedItem);
            }
        };
        customViewHolder.imageView.setOnClickListener(OCL);
        customViewHolder.textViewTitle.setOnClickListener(OCL);
        customViewHolder.textViewDescription.setOnClickListener(OCL);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached.
        return (null != itemList ? itemList.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView textViewTitle;
        protected TextView textViewDescription;

        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.mission_img);
            this.textViewTitle = (TextView) view.findViewById(R.id.mission_title);
            this.textViewDescription = (TextView) view.findViewById(R.id.mission_cnt);
        }
    }

    public RecyclerViewMissionClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewMissionClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
