/*
 * Binds news items to RecyclerView rows showing a cover image, title, description and publish
 * date, with each text decoded from HTML. onCreateViewHolder inflates a row, and the holder's
 * constructor finds its views and sets the IRS.ttf asset font on all three text views.
 * onBindViewHolder then fills those views from itemList for each position. Taps on the image,
 * title or description go to the listener set with setOnItemClickListener, together with the item
 * bound to that row.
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
import com.py.hgm.hamgam.viewModels.ResponseNewsListViewModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewNewsAdapter extends RecyclerView.Adapter<RecyclerViewNewsAdapter.CustomViewHolder> {

    private List<ResponseNewsListViewModel> itemList;
    private Context mContext;
    private RecyclerViewNewsClickListener onItemClickListener;

    public RecyclerViewNewsAdapter(Context context, List<ResponseNewsListViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating without a parent leaves the row root's layout_ attributes unapplied, so the
        // layout manager supplies default layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_news_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseNewsListViewModel feedItem = itemList.get(i);
        // A non-empty CoverUrl is joined directly onto the server address; tmpimage fills the view
        // during the load and replaces the image if the load fails.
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
        customViewHolder.textViewDescription.setText(Html.fromHtml(feedItem.Description));
        // The date view is not given the click handler below; only the image, title and
        // description are.
        customViewHolder.textViewPublishDate.setText(Html.fromHtml(feedItem.PublishDate));

        // A new handler is made on every bind and captures feedItem, so a recycled row reports its
        // current item. The listener is fetched at tap time, so it must be set before any tap.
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
        return (null != itemList ? itemList.size() : 0);
    }

    /**
     * This is an inner class rather than a static one, so the constructor can read the adapter's
     * mContext, which must be non-null by the time rows are created.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView textViewTitle;
        protected TextView textViewDescription;
        protected TextView textViewPublishDate;

        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.news_img);
            this.textViewTitle = (TextView) view.findViewById(R.id.news_title);
            this.textViewDescription = (TextView) view.findViewById(R.id.news_description);
            this.textViewPublishDate = (TextView) view.findViewById(R.id.news_date);


            // The font is loaded from assets once per created holder, not on each bind, and the
            // one instance is shared by all three text views.
            Typeface bfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/IRS.ttf");
            this.textViewTitle.setTypeface(bfont);
            this.textViewDescription.setTypeface(bfont);
            this.textViewPublishDate.setTypeface(bfont);

        }
    }

    public RecyclerViewNewsClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewNewsClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
