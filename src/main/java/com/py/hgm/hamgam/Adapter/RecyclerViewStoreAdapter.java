/*
 * Binds store products to RecyclerView rows with a product image, product title, regular price and
 * discounted price. onCreateViewHolder inflates recyclerview_store_row, and the holder sets the
 * IRS.ttf asset font on both price views. onBindViewHolder fills each row from itemList: a
 * positive OfferPrice strikes through the regular price and shows the offer price, while zero or a
 * negative value clears the strike-through and hides the offer view. Taps on the image or title
 * are passed, with the bound item, to the listener set with setOnItemClickListener.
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

public class RecyclerViewStoreAdapter extends RecyclerView.Adapter<RecyclerViewStoreAdapter.CustomViewHolder> {

    /**
     * The list is the caller's own instance; binds read whatever it holds, and a null list yields
     * zero rows.
     */
    private List<ResponseOfferListViewModel> itemList;
    private Context mContext;
    private RecyclerViewStoreClickListener onItemClickListener;

    public RecyclerViewStoreAdapter(Context context, List<ResponseOfferListViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Without a parent, the row root's layout_ attributes are not applied and default layout
        // params are used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_store_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseOfferListViewModel feedItem = itemList.get(i);
        // A non-empty ProductCoverUrl is concatenated onto the server address as given; tmpimage
        // is the placeholder while loading and the fallback if the load fails.
        if (!TextUtils.isEmpty(feedItem.ProductCoverUrl))
            Picasso.with(mContext).load(ApiPath.getServerAddress() + feedItem.ProductCoverUrl)
                    .error(R.drawable.tmpimage)
                    .placeholder(R.drawable.tmpimage).into(customViewHolder.imageView);
        else {
            // A reused row drops the image and any load of the item it showed before.
            Picasso.with(mContext).cancelRequest(customViewHolder.imageView);
            customViewHolder.imageView.setImageResource(R.drawable.tmpimage);
        }

        // With 0.#, a whole number prints with no fraction and anything else with one decimal
        // digit, so 1500.0 prints as 1500 and 1500.5 as 1500.5. The suffix is then appended as
        // plain text.
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        customViewHolder.textViewTitle.setText(Html.fromHtml(feedItem.ProductTitle));
        customViewHolder.textViewPrice.setText(Html.fromHtml(String.valueOf(decimalFormat.format(feedItem.ProductPrice))) + " تومان ");
        customViewHolder.textViewOffer.setText(Html.fromHtml(String.valueOf(decimalFormat.format(feedItem.OfferPrice))) + " تومان ");

        // Each branch sets both the strike-through flag and the visibility so a reused row never
        // keeps its earlier item's state. For example, an OfferPrice of 2000 shows both prices
        // with the regular one struck through, while 0 shows only the regular price and leaves the
        // offer view invisible but still taking its space.
        if (feedItem.OfferPrice != 0 && feedItem.OfferPrice > 0) {
            customViewHolder.textViewOffer.setVisibility(View.VISIBLE);
            customViewHolder.textViewPrice.setPaintFlags(customViewHolder.textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            customViewHolder.textViewPrice.setPaintFlags(customViewHolder.textViewPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            customViewHolder.textViewOffer.setVisibility(View.INVISIBLE);
        }

        // Made on every bind, so the captured feedItem always matches the row's current item. The
        // listener is read when tapped and must be set beforehand.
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
         * Runs once per created row. The adapter's mContext is used to load the asset font and
         * must be non-null at that point.
         */
        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.store_img);
            this.textViewTitle = (TextView) view.findViewById(R.id.store_title);
            this.textViewPrice = (TextView) view.findViewById(R.id.normal_price);
            this.textViewOffer = (TextView) view.findViewById(R.id.offer_price);

            Typeface bfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/IRS.ttf");
            this.textViewPrice.setTypeface(bfont);
            this.textViewOffer.setTypeface(bfont);
        }
    }

    public RecyclerViewStoreClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewStoreClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
