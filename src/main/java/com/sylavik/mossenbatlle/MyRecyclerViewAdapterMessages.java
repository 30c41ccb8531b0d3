/*
 * Binds message maps to RecyclerView rows inflated from recyclerview_row. Each ViewHolder looks up
 * its eight TextViews once, in IDS order, and onBindViewHolder fills them from the map, using the
 * key at the same index in KEYS. A tap on a row goes through the holder's onClick to the listener
 * given to setClickListener, which can fetch that row's map again with getItem.
 */
package com.sylavik.mossenbatlle;

import static com.sylavik.mossenbatlle.AndroidXMLParsingActivityMessages.*;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row for each message map. Every value goes into the row's TextView of the same field, where
 * onItemClick reads it back; a key missing from the map shows empty.
 */
public class MyRecyclerViewAdapterMessages extends RecyclerView.Adapter<MyRecyclerViewAdapterMessages.ViewHolder> {

    /**
     * IDS and KEYS are parallel arrays: index 0 puts the KEY_DESC value into R.id.descripcio, and
     * index 7 puts the KEY_URLTXT value into R.id.txt_imatgeadjunta. Both loops run to IDS.length,
     * so the two arrays must keep the same length and order.
     */
    private static final int[] IDS = {R.id.descripcio, R.id.data, R.id.url_img, R.id.com_PK,
            R.id.llegit, R.id.remitent, R.id.resposta, R.id.txt_imatgeadjunta};
    private static final String[] KEYS = {KEY_DESC, KEY_DATA, KEY_URLIMG, KEY_PK,
            KEY_LLEGIT, KEY_REMITENT, KEY_RESPOSTA, KEY_URLTXT};

    /**
     * Holds the caller's list itself, not a copy, so getItem and getItemCount see the caller's
     * later changes to it.
     */
    private ArrayList<HashMap<String, String>> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    MyRecyclerViewAdapterMessages(Context context, ArrayList<HashMap<String, String>> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.recyclerview_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> item = mData.get(position);
        for (int i = 0; i < IDS.length; i++) {
            holder.camps[i].setText(item.get(KEYS[i]));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView[] camps = new TextView[IDS.length];

        ViewHolder(View itemView) {
            super(itemView);
            for (int i = 0; i < IDS.length; i++) {
                camps[i] = itemView.findViewById(IDS[i]);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, the tap is ignored.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    HashMap<String, String> getItem(int id) {
        return mData.get(id);
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
