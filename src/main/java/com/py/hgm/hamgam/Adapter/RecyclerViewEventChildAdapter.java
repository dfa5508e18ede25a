/*
 * Lists children for an event by full name, with a button that shows registered, selected or
 * unselected state, and lets taps toggle the selection in place. onBindViewHolder sets the button
 * from IsRegistered and Selected. The shared click handler first reports the child to a
 * RecyclerViewEventChildClickListener, then flips Selected on the item and repaints the button
 * without rebinding. Because the flag lives on the item, the choice survives recycling and is read
 * again on the next bind.
 */
package com.py.hgm.hamgam.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.py.hgm.hamgam.R;
import com.py.hgm.hamgam.viewModels.ResponseEventChildViewModel;

import java.util.List;

public class RecyclerViewEventChildAdapter extends RecyclerView.Adapter<RecyclerViewEventChildAdapter.CustomViewHolder>{
    private List<ResponseEventChildViewModel> itemList;
    private Context mContext;
    public int rowIndex = -1;
    private RecyclerViewEventChildClickListener onItemClickListener;

    public RecyclerViewEventChildAdapter(Context context, List<ResponseEventChildViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_eventchild_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // i runs from 0 to getItemCount() - 1, and the list's own element is captured, so a toggle
        // changes the object held in itemList.
        final ResponseEventChildViewModel feedItem = itemList.get(i);

        // Name and Family are joined by one space and parsed as HTML.
        customViewHolder.textViewFullName.setText(Html.fromHtml(feedItem.Name + " " + feedItem.Family));

        // Registered and selected children show a red button, the rest a green one; each state is
        // set, so a recycled row shows its own child's.
        if (feedItem.IsRegistered){
            customViewHolder.btn.setText("ثبت نام شده");
            customViewHolder.btn.setBackgroundColor(Color.RED);
        }
        else if (feedItem.Selected){
            customViewHolder.btn.setText("حذف");
            customViewHolder.btn.setBackgroundColor(Color.RED);
        }
        else {
            customViewHolder.btn.setText("انتخاب");
            customViewHolder.btn.setBackgroundResource(R.color.green);
        }

        View.OnClickListener OCL = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any tap and runs before the flip, so it sees
                // Selected as it was; for example, tapping an unselected child reports Selected
                // false, and then the button turns red.
                onItemClickListener.onItemClick(feedItem);
                // Registered children never toggle; the child's Selected flag keeps the state for
                // the rest.
                if (!feedItem.IsRegistered){
                    // Toggle between selected (red) and unselected (green)
                    feedItem.Selected = !feedItem.Selected;
                    // After the flip, false means the child was just deselected, so the green look
                    // is restored here directly rather than through a rebind.
                    if(!feedItem.Selected)
                    {
                        customViewHolder.btn.setText("انتخاب");
                        customViewHolder.btn.setBackgroundResource(R.color.green);

                    }
                    else
                    {
                        customViewHolder.btn.setText("حذف");
                        customViewHolder.btn.setBackgroundColor(Color.RED);
                    }
                }
            }
        };

        // The name and the button share the handler, and taps on a registered child still reach
        // the listener.
        customViewHolder.textViewFullName.setOnClickListener(OCL);
        customViewHolder.btn.setOnClickListener(OCL);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return itemList != null ? itemList.size() : 0;
    }

    public RecyclerViewEventChildClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewEventChildClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        protected ImageView imageView;
        protected Button btn;
        protected TextView textViewFullName;

        public CustomViewHolder(View view) {
            super(view);
            this.textViewFullName = (TextView) view.findViewById(R.id.child_fullname);
            this.btn = (Button) view.findViewById(R.id.btnSelect);

            // The font is loaded from assets once per holder, through the adapter's mContext.
            Typeface irsans = Typeface.createFromAsset(mContext.getAssets(), "fonts/IRS.ttf");
            textViewFullName.setTypeface(irsans);
        }
    }
}
