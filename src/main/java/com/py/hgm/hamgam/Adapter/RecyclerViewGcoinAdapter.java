/*
 * Lists gcoin transactions as rows with a count, a description and a type label, and reports a
 * tapped transaction to a RecyclerViewGcoinClickListener. onBindViewHolder builds each text as a
 * fixed label plus the item's value and turns the TransactionType code into a word. The three
 * texts share one handler that holds the bound item. The listener must be set before any tap, as
 * the handler calls it without a check.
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
import com.py.hgm.hamgam.viewModels.ResponseGcoinTransactionViewModel;

import java.util.List;

public class RecyclerViewGcoinAdapter extends RecyclerView.Adapter<RecyclerViewGcoinAdapter.CustomViewHolder> {
    private List<ResponseGcoinTransactionViewModel> itemList;
    private Context mContext;
    private RecyclerViewGcoinClickListener onItemClickListener;

    public RecyclerViewGcoinAdapter(Context context, List<ResponseGcoinTransactionViewModel> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_gcoin_transaction_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ResponseGcoinTransactionViewModel feedItem = itemList.get(i);

        // Joining the parsed HTML to a String keeps only its plain text, so markup is dropped
        // rather than styled.
        customViewHolder.textViewCount.setText(" سکه : " + Html.fromHtml(feedItem.Count));
        customViewHolder.textViewDescription.setText(" توضیحات : " + Html.fromHtml(feedItem.Description));
        String transtype = "";
        // Codes "0", "1" and "2" each get their own word; any other string, such as "3" or "",
        // falls to the last branch.
        if(feedItem.TransactionType.equals("0")){
            transtype = "خرید";
        } else if(feedItem.TransactionType.equals("1")){
            transtype = "انتقال";
        } else if(feedItem.TransactionType.equals("2")){
            transtype = "مصرف";
        } else {
            transtype = "جایزه";
        }
        // The chosen word is plain text, so parsing it as HTML leaves it unchanged before the
        // label is put in front.
        customViewHolder.textViewType.setText(" نوع : " + Html.fromHtml(transtype));

        View.OnClickListener OCL = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(feedItem);
            }
        };
        // Only these three texts take taps, not the whole row.
        customViewHolder.textViewCount.setOnClickListener(OCL);
        customViewHolder.textViewDescription.setOnClickListener(OCL);
        customViewHolder.textViewType.setOnClickListener(OCL);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return itemList != null ? itemList.size() : 0;
    }

    public RecyclerViewGcoinClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewGcoinClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        protected TextView textViewCount, textViewDescription, textViewType;

        public CustomViewHolder(View view) {
            super(view);

            this.textViewCount = (TextView) view.findViewById(R.id.gcoin_count);
            this.textViewDescription = (TextView) view.findViewById(R.id.gcoin_desc);
            this.textViewType = (TextView) view.findViewById(R.id.gcoin_type);
        }
    }
}
