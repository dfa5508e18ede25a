/*
 * Shows events as rows with a cover image, a title and a description, and reports a tapped event
 * to a RecyclerViewEventClickListener. Each holder looks up its views and sets the font from
 * fonts/IRS.ttf once, when it is created. onBindViewHolder then loads the cover through Picasso
 * from the server address plus the item's CoverUrl and fills the texts. The image and both texts
 * share one click handler that hands over the bound item, so the listener must be set before the
 * first tap.
 */
package com.py.hgm.hamgam.Adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.py.hgm.hamgam.viewModels.ResponseEventListViewModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewEventAdapter extends RecyclerView.Adapter<RecyclerViewEventAdapter.CustomViewHolder> {

    private List<ResponseEventListViewModel> itemList;
    private Context mContext;
    private RecyclerViewEventClickListener onItemClickListener;

    public RecyclerViewEventAdapter(Context context, List<ResponseEventListViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;

    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_news_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseEventListViewModel feedItem = itemList.get(i);

        // With no cover URL a recycled row drops its previous image and any load of it.
        if (!TextUtils.isEmpty(feedItem.CoverUrl)) {
            // The relative CoverUrl is appended to ApiPath.getServerAddress(); tmpimage shows
            // while the image loads and stays if the load fails.
            Picasso.with(mContext).load(ApiPath.getServerAddress() + feedItem.CoverUrl).error(R.drawable.tmpimage).placeholder(R.drawable.tmpimage).into(customViewHolder.imageView);
        } else {
            Picasso.with(mContext).cancelRequest(customViewHolder.imageView);
            customViewHolder.imageView.setImageResource(R.drawable.tmpimage);
        }

        // Title and Description are parsed as HTML, so their markup shows as styled text.
        customViewHolder.textViewTitle.setText(Html.fromHtml(feedItem.Title));
        customViewHolder.textViewDescription.setText(Html.fromHtml(feedItem.Description));

        // Made fresh on each bind so the handler holds this row's event, not one the recycled
        // holder showed earlier.
        View.OnClickListener OCL = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(feedItem);

            }
        };

        customViewHolder.imageView.setOnClickListener(OCL);
        customViewHolder.textViewTitle.setOnClickListener(OCL);
        customViewHolder.textViewDescription.setOnClickListener(OCL);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return itemList != null ? itemList.size() : 0;
    }

    public RecyclerViewEventClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewEventClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        protected ImageView imageView;
        protected TextView textViewTitle, textViewDescription, textViewPublishDate;

        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.news_img);
            this.textViewTitle = (TextView) view.findViewById(R.id.news_title);
            this.textViewDescription = (TextView) view.findViewById(R.id.news_description);
            this.textViewPublishDate = (TextView) view.findViewById(R.id.news_date);

            // The font file is read from assets once per created holder, not per bind. The inner
            // class reaches the adapter's mContext, so the adapter must be built with a non-null
            // Context.
            Typeface irsans = Typeface.createFromAsset(mContext.getAssets(), "fonts/IRS.ttf");
            textViewTitle.setTypeface(irsans);
            textViewDescription.setTypeface(irsans);
            textViewPublishDate.setTypeface(irsans);
        }
    }
}
