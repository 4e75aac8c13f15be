/*
 * Binds ItemRadio entries to row_radio rows that show the name, the frequency with an optional
 * language, and an image loaded by Picasso. A tap copies this adapter's whole list into the shared
 * queue Constants.arrayList_radio and asks the hosting BaseActivity to play the tapped index. The
 * context passed in must therefore be a BaseActivity.
 */
package com.lorsator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.ei.BaseActivity;
import com.lorsator.ei.R;
import com.lorsator.item.ItemRadio;
import com.lorsator.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// Rows of radios or on-demand items; a tap makes the list the player's queue and plays the row.
public class AdapterRadioList extends RecyclerView.Adapter<AdapterRadioList.MyViewHolder> {

    private final Context context;
    private final ArrayList<ItemRadio> arrayList;

    public AdapterRadioList(Context context, ArrayList<ItemRadio> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name, details;
        final ImageView image;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textView_radio_name);
            details = view.findViewById(R.id.textView_radio_details);
            image = view.findViewById(R.id.imageView_radio_row);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_radio, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ItemRadio item = arrayList.get(position);
        holder.name.setText(item.getRadioName());
        // With an empty language name the row shows only the frequency, e.g. "98.5 FM"; otherwise
        // both are joined, e.g. "98.5 FM · English".
        holder.details.setText(item.getLanguageName().isEmpty() ? item.getRadioFreq() : item.getRadioFreq() + " · " + item.getLanguageName());
        // An empty image URL is turned into null, which Picasso treats as no image and answers
        // with the placeholder; an empty path would make Picasso throw instead.
        Picasso.get().load(item.getRadioImageurl().isEmpty() ? null : item.getRadioImageurl()).placeholder(R.drawable.placeholder).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The queue is replaced, not appended to, so the index passed to clickPlay refers to
            // this list's order.
            Constants.arrayList_radio.clear();
            Constants.arrayList_radio.addAll(arrayList);
            ((BaseActivity) context).clickPlay(pos, arrayList.get(pos).getType().equals("radio"));
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
