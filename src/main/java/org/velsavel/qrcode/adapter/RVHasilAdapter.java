/*
 * Shows a list of DokumenModel entries in a RecyclerView, one card per entry with a 1-based
 * ordinal and the entry's url. The adapter keeps the caller's list by reference rather than
 * copying it, so whoever changes that list must also notify the adapter. Each row also offers a
 * long-press context menu with one delete item, tagged with the row's position.
 */
package org.velsavel.qrcode.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.velsavel.qrcode.R;
import org.velsavel.qrcode.model.DokumenModel;

public class RVHasilAdapter extends RecyclerView.Adapter<RVHasilAdapter.ResultViewHolder> {
    private final ArrayList<DokumenModel> arrayList;

    public RVHasilAdapter(ArrayList<DokumenModel> arrayList) {
        this.arrayList = arrayList;
    }


    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_hasil, viewGroup, false);
        return new ResultViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ResultViewHolder viewHolder, int position) {
        // Positions are 0-based, so position 0 shows "1 : ".
        viewHolder.urlUrutan.setText((position + 1) + " : ");
        viewHolder.urlName.setText(arrayList.get(position).getUrl());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        final CardView cv;
        final TextView urlName;
        final TextView urlUrutan;

        ResultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnCreateContextMenuListener(this);
            cv = itemView.findViewById(R.id.cv);
            urlName = itemView.findViewById(R.id.URLHasil);
            urlUrutan = itemView.findViewById(R.id.noUrutHasil);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Group 0, item id 99, and the adapter position passed as the menu order, so the menu
            // handler can read the item's order to find which row was pressed.
            menu.add(0, 99, getAdapterPosition(), "Hapus");
        }
    }
}
