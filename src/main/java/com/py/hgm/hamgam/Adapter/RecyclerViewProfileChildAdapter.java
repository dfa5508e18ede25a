/*
 * Binds a profile's child entries to RecyclerView rows showing an image chosen by Sex, the full
 * name, a Level line and a Gcoin line. onCreateViewHolder inflates a row and finds its views, then
 * onBindViewHolder fills them from itemList for each position. No remote loading is involved,
 * because both images are bundled drawables. Taps on the image, name or level reach the listener
 * set with setOnItemClickListener, carrying the bound item.
 */
package com.py.hgm.hamgam.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.py.hgm.hamgam.R;
import com.py.hgm.hamgam.viewModels.ResponseProfileChildViewModel;

import java.util.List;

public class RecyclerViewProfileChildAdapter extends RecyclerView.Adapter<RecyclerViewProfileChildAdapter.CustomViewHolder> {

    private List<ResponseProfileChildViewModel> itemList;
    private Context mContext;
    private RecyclerViewProfileChildClickListener onItemClickListener;

    public RecyclerViewProfileChildAdapter(Context context, List<ResponseProfileChildViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_child_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseProfileChildViewModel feedItem = itemList.get(i);

        // Sex equal to 1 selects drawable g0, and any other value, such as 0 or 2, selects b0.
        // Setting the image on both paths overwrites whatever a recycled row showed before.
        if (feedItem.Sex == 1) {
            customViewHolder.imageView.setImageResource(R.drawable.g0);
        } else {
            customViewHolder.imageView.setImageResource(R.drawable.b0);
        }
        // String concatenation turns a null Name or Family into the text null before the HTML is
        // decoded.
        customViewHolder.textViewName.setText(Html.fromHtml(feedItem.Name + " " + feedItem.Family));
        // Prepending a String to the decoded text yields a plain String, so only the decoded
        // characters reach the view.
        customViewHolder.textViewLevel.setText(" سطح : " + Html.fromHtml(feedItem.Level));
        customViewHolder.textViewGcoin.setText(" سکه : " + Html.fromHtml(feedItem.Gcoin));

        // The listener is fetched at tap time and must be set before any tap. The Gcoin view is
        // left without this handler.
        View.OnClickListener OCL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(feedItem);
            }
        };

        customViewHolder.imageView.setOnClickListener(OCL);
        customViewHolder.textViewName.setOnClickListener(OCL);
        customViewHolder.textViewLevel.setOnClickListener(OCL);
    }

    @Override
    public int getItemCount() {
        return (null != itemList ? itemList.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView textViewName;
        protected TextView textViewLevel;
        protected TextView textViewGcoin;

        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.child_img);
            this.textViewName = (TextView) view.findViewById(R.id.child_name);
            this.textViewLevel = (TextView) view.findViewById(R.id.child_level);
            this.textViewGcoin = (TextView) view.findViewById(R.id.child_gcoin);
        }
    }

    public RecyclerViewProfileChildClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewProfileChildClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
