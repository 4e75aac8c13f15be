/*
 * Shows a list of ItemCity entries in the rows built by AdapterLanguage.MyViewHolder, filling each
 * row's two text views with the city's name and tagline. The click handler puts the tapped city
 * into the shared static Constants.itemCity before calling the listener, so the listener reads the
 * choice from there and not from an argument.
 */
package com.lorsator.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.interfaces.CityClickListener;
import com.lorsator.item.ItemCity;
import com.lorsator.utils.Constants;

import java.util.ArrayList;

// Rows of cities with their taglines; a tap makes the city Constants.itemCity and calls the listener.
public class AdapterCity extends RecyclerView.Adapter<AdapterLanguage.MyViewHolder> {

    private final ArrayList<ItemCity> arrayList;
    private final CityClickListener listener;

    public AdapterCity(ArrayList<ItemCity> arrayList, CityClickListener listener) {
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
        holder.name.setText(arrayList.get(position).getName());
        holder.details.setText(arrayList.get(position).getTagline());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens rather than taken from the bound position,
            // so a row that moved after binding still maps to its current entry.
            Constants.itemCity = arrayList.get(holder.getAdapterPosition());
            listener.onClick();
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
