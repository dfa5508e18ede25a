/*
 * Binds offer items to RecyclerView rows showing a product image, offer title, regular price and
 * discounted price. onCreateViewHolder inflates a row, and the holder sets the IRS.ttf asset font
 * on both price views. onBindViewHolder fills the row from itemList and decides whether the
 * discount is shown. When an item has a positive OfferPrice, the regular price is struck through
 * and the offer price is made visible; otherwise the strike-through is cleared and the offer view
 * is hidden. Taps on the image or title reach the listener set with setOnItemClickListener.
 */
package com.py.hgm.hamgam.Adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.py.hgm.hamgam.viewModels.ResponseOfferListViewModel;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class RecyclerViewOfferAdapter extends RecyclerView.Adapter<RecyclerViewOfferAdapter.CustomViewHolder> {

    private List<ResponseOfferListViewModel> itemList;
    private Context mContext;
    private RecyclerViewOfferClickListener onItemClickListener;

    public RecyclerViewOfferAdapter(Context context, List<ResponseOfferListViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // No parent is passed, so the row root's layout_ attributes are ignored and the layout
        // manager's defaults apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_offer_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseOfferListViewModel feedItem = itemList.get(i);
        // ProductCoverUrl is appended to the server address without any separator; tmpimage shows
        // while the image loads and if the load fails.
        if (!TextUtils.isEmpty(feedItem.ProductCoverUrl))
            Picasso.with(mContext).load(ApiPath.getServerAddress() + feedItem.ProductCoverUrl)
                    .error(R.drawable.tmpimage)
                    .placeholder(R.drawable.tmpimage).into(customViewHolder.imageView);
        else {
            // A reused row drops the image and any load of the item it showed before.
            Picasso.with(mContext).cancelRequest(customViewHolder.imageView);
            customViewHolder.imageView.setImageResource(R.drawable.tmpimage);
        }

        // The pattern 0.# drops a zero fraction and keeps at most one decimal digit: 1500.0 prints
        // as 1500 and 1500.5 as 1500.5. Appending the suffix turns the decoded text into a plain
        // String.
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        customViewHolder.textViewTitle.setText(Html.fromHtml(feedItem.OfferTitle));
        customViewHolder.textViewPrice.setText(Html.fromHtml(String.valueOf(decimalFormat.format(feedItem.ProductPrice))) + " تومان ");
        customViewHolder.textViewOffer.setText(Html.fromHtml(String.valueOf(decimalFormat.format(feedItem.OfferPrice))) + " تومان ");

        // Both branches set the paint flag and the visibility, because a recycled row may still
        // carry them from its previous item. For example, an OfferPrice of 0 takes the else
        // branch: the price shows without strike-through, and the offer view is hidden but still
        // keeps its space.
        if (feedItem.OfferPrice != 0 && feedItem.OfferPrice > 0) {
            customViewHolder.textViewOffer.setVisibility(View.VISIBLE);
            customViewHolder.textViewPrice.setPaintFlags(customViewHolder.textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            customViewHolder.textViewPrice.setPaintFlags(customViewHolder.textViewPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            customViewHolder.textViewOffer.setVisibility(View.INVISIBLE);
        }

        // A fresh handler is made on every bind, capturing feedItem. The listener field is read at
        // tap time, so it must be set before any tap. Only the image and title receive the
        // handler.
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
        return (null != itemList ? itemList.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView textViewTitle;
        protected TextView textViewDescription;
        protected TextView textViewPrice;
        protected TextView textViewOffer;

        /**
         * Runs once per created row and reads the adapter's mContext to load the asset font, so
         * that context must be set before rows are made.
         */
        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.offer_img);
            this.textViewTitle = (TextView) view.findViewById(R.id.offer_title);
            this.textViewPrice = (TextView) view.findViewById(R.id.normal_price);
            this.textViewOffer = (TextView) view.findViewById(R.id.offer_price);

            Typeface bfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/IRS.ttf");
            this.textViewPrice.setTypeface(bfont);
            this.textViewOffer.setTypeface(bfont);
        }
    }

    public RecyclerViewOfferClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewOfferClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
