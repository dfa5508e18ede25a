/*
 * Binds tutorial items to RecyclerView rows showing only a cover image and an HTML-decoded title.
 * onCreateViewHolder inflates recyclerview_tutorial_row, and the holder looks up the news_img and
 * news_title ids in it. onBindViewHolder fills those views from itemList and wires taps on both of
 * them to the listener set with setOnItemClickListener.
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
import com.py.hgm.hamgam.viewModels.ResponseTutorialListViewModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewTutorialAdapter extends RecyclerView.Adapter<RecyclerViewTutorialAdapter.CustomViewHolder> {


    private List<ResponseTutorialListViewModel> itemList;
    private Context mContext;
    private RecyclerViewTutorialClickListener onItemClickListener;

    public RecyclerViewTutorialAdapter(Context context, List<ResponseTutorialListViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing no parent means the row root's layout_ attributes are not applied, and the
        // layout manager's defaults are used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_tutorial_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseTutorialListViewModel feedItem = itemList.get(i);
        // A non-empty CoverUrl is added to the end of the server address with no separator;
        // tmpimage appears while loading and when the load fails.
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

        // Created on each bind, so the captured feedItem matches whatever this row now shows. The
        // listener field is read only when tapped, so it may be set after binding but must be set
        // before a tap.
        View.OnClickListener OCL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(feedItem);
            }
        };

        customViewHolder.imageView.setOnClickListener(OCL);
        customViewHolder.textViewTitle.setOnClickListener(OCL);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created or bound.
        return (null != itemList ? itemList.size() : 0);
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView textViewTitle;

        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.news_img);
            this.textViewTitle = (TextView) view.findViewById(R.id.news_title);
        }
    }

    public RecyclerViewTutorialClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewTutorialClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
