/*
 * Shows ItemOnDemandCat entries in the shared AdapterLanguage.MyViewHolder rows, with the category
 * name and a total_items string formatted with its count. Unlike the city and language adapters,
 * it gives every row the same View.OnClickListener and stores the bound category as the row's tag.
 * The listener finds which category was tapped through getTag on the clicked view.
 */
package com.lorsator.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.ei.R;
import com.lorsator.item.ItemOnDemandCat;

import java.util.ArrayList;

// Rows of on-demand categories with their item counts; a row's tag is its category.
public class AdapterOnDemandCat extends RecyclerView.Adapter<AdapterLanguage.MyViewHolder> {

    private final ArrayList<ItemOnDemandCat> arrayList;
    private final View.OnClickListener listener;

    public AdapterOnDemandCat(ArrayList<ItemOnDemandCat> arrayList, View.OnClickListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AdapterLanguage.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterLanguage.MyViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterLanguage.MyViewHolder holder, int position) {
        ItemOnDemandCat item = arrayList.get(position);
        holder.name.setText(item.getName());
        holder.details.setText(holder.itemView.getContext().getString(R.string.total_items, item.getTotalItems()));
        // The tag is set again on every bind, so a recycled row never keeps the tag of its
        // previous category.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
