/*
 * Lists ItemLanguage names in RecyclerView rows and defines MyViewHolder, the row holder that the
 * city and on-demand category adapters also use. Binding fills only the name view, and this
 * adapter never sets the details view. A tap stores the language in the static
 * Constants.itemLanguage and then calls the CityClickListener, which reads the choice from there.
 */
package com.lorsator.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.ei.R;
import com.lorsator.interfaces.CityClickListener;
import com.lorsator.item.ItemLanguage;
import com.lorsator.utils.Constants;

import java.util.ArrayList;

// Rows of language names; a tap makes the language Constants.itemLanguage and calls the listener.
public class AdapterLanguage extends RecyclerView.Adapter<AdapterLanguage.MyViewHolder> {

    private final ArrayList<ItemLanguage> arrayList;
    private final CityClickListener listener;

    public AdapterLanguage(ArrayList<ItemLanguage> arrayList, CityClickListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    // A row_name row, shared with AdapterCity and AdapterOnDemandCat.
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name, details;

        MyViewHolder(ViewGroup parent) {
            // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
            // parent's layout params still apply to it.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_name, parent, false));
            name = itemView.findViewById(R.id.textView_name);
            details = itemView.findViewById(R.id.textView_details);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.name.setText(arrayList.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so a row moved after binding maps to its current
            // entry.
            Constants.itemLanguage = arrayList.get(holder.getAdapterPosition());
            listener.onClick();
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
