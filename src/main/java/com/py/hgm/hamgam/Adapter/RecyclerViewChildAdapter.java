/*
 * Shows a list of children as rows with a name, a level and a select/remove button, and hands a
 * tapped child to a RecyclerViewChildClickListener. onBindViewHolder fills a CustomViewHolder from
 * the item at the given position. It then binds one click handler to the image, both texts and the
 * button. The adapter never changes an item itself: the button only changes after the listener's
 * code flips Selected and the row is bound again. setOnItemClickListener has to run before the
 * first tap, since the handler calls the listener without a check.
 */
package com.py.hgm.hamgam.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.py.hgm.hamgam.R;
import com.py.hgm.hamgam.viewModels.ResponseProfileChildViewModel;

import java.util.List;

public class RecyclerViewChildAdapter extends RecyclerView.Adapter<RecyclerViewChildAdapter.CustomViewHolder> {

    private List<ResponseProfileChildViewModel> itemList;
    private Context mContext;
    private RecyclerViewChildClickListener onItemClickListener;

    public RecyclerViewChildAdapter(Context context, List<ResponseProfileChildViewModel> itemList) {
        // The caller's list is kept, not copied, so items added or changed there show up once the
        // adapter is notified.
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_profile_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseProfileChildViewModel feedItem = itemList.get(i);

        // Name and Family are joined by one space and parsed as HTML, so tags in either render and
        // entities such as &amp; show as their characters.
        customViewHolder.textViewName.setText(Html.fromHtml(feedItem.Name + " " + feedItem.Family));
        customViewHolder.textViewLevel.setText(Html.fromHtml(feedItem.Level));

        // Both states are set, so a recycled row that showed a selected item loses the red
        // "remove" look for an unselected one.
        if (feedItem.Selected){
            customViewHolder.btn.setText("حذف");
            customViewHolder.btn.setBackgroundColor(Color.RED);
        }
        else {
            customViewHolder.btn.setText("انتخاب");
            customViewHolder.btn.setBackgroundResource(R.color.green);
        }

        // A new handler is made on each bind so it holds this row's current item, and a recycled
        // holder never reports the child it showed before.
        View.OnClickListener OCL = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(feedItem);
            }
        };

        customViewHolder.imageView.setOnClickListener(OCL);
        customViewHolder.textViewName.setOnClickListener(OCL);
        customViewHolder.textViewLevel.setOnClickListener(OCL);
        customViewHolder.btn.setOnClickListener(OCL);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return itemList != null ? itemList.size() : 0;
    }

    public RecyclerViewChildClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewChildClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        protected ImageView imageView;
        protected Button btn;
        protected TextView textViewName, textViewLevel;

        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.pchild_img);
            this.textViewName = (TextView) view.findViewById(R.id.pchild_name);
            this.textViewLevel = (TextView) view.findViewById(R.id.pchild_level);
            this.btn = (Button) view.findViewById(R.id.btnSelect);
        }
    }
}
