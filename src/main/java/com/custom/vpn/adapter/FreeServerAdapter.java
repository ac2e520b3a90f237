/*
 * Shows a list of Server entries in a RecyclerView, one row per server with its flag image and
 * country name. Callers fill it through setData, which replaces the adapter's own list and redraws
 * every row. RecyclerView then calls onCreateViewHolder to inflate rows and onBindViewHolder to
 * fill them by position. A tap on a row passes that row's Server to the listener registered with
 * setOnSelectListener. That listener may be set before or after data arrives, because it is read
 * only when the tap happens.
 */
package com.custom.vpn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.custom.vpn.R;
import com.custom.vpn.model.Server;

import java.util.ArrayList;
import java.util.List;

public class FreeServerAdapter extends RecyclerView.Adapter<FreeServerAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter and never reassigned after construction; setData copies into it rather
     * than keeping the caller's list.
     */
    private ArrayList<Server> serverLists;
    private OnSelectListener selectListener;

    public FreeServerAdapter(Context context) {
        this.mContext = context;
        this.serverLists = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_server, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Ignore out-of-range positions
        if (position < 0 || position >= serverLists.size()) {
            return;
        }

        Server server = serverLists.get(position);
        if (server == null) {
            return;
        }
        
        // Safe null handling
        holder.serverCountry.setText(server.getCountry() != null ? server.getCountry() : "Unknown");

        // Handle empty or null flag URL
        if (server.getFlagUrl() != null && !server.getFlagUrl().isEmpty()) {
            // Glide loads the image asynchronously into the recycled ImageView, replacing any
            // earlier request for that view, and shows the same fallback drawable as the empty-URL
            // branch if the load fails.
            Glide.with(mContext)
                    .load(server.getFlagUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.ic_japan)
                    .into(holder.serverIcon);
        } else {
            // Cancels a flag load still pending for the server this row showed before
            Glide.with(mContext).clear(holder.serverIcon);
            holder.serverIcon.setImageResource(R.drawable.ic_japan);
        }

        // Set click listener with null check
        holder.itemView.setOnClickListener(v -> {
            // The listener field is read at tap time, so it may be set after binding; the click
            // lambda is replaced on every bind, so a recycled row reports only the server it
            // currently shows.
            if (selectListener != null && server != null) {
                selectListener.onSelected(server);
                Log.d("ServerSelection", "Selected server: " + server.getCountry());
            }
        });
    }

    @Override
    public int getItemCount() {
        return serverLists != null ? serverLists.size() : 0;
    }

    public void setData(List<Server> servers) {
        if (servers == null) {
            serverLists.clear();
        } else {
            serverLists.clear();
            serverLists.addAll(servers);
        }
        // Called on both paths, so passing null also empties the visible list.
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView serverIcon;
        TextView serverCountry;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            serverIcon = itemView.findViewById(R.id.flag);
            serverCountry = itemView.findViewById(R.id.countryName);
            
            // Null check for safety
            if (serverIcon == null || serverCountry == null) {
                throw new IllegalStateException("Missing required views in item_server layout");
            }
        }
    }

    public interface OnSelectListener {
        void onSelected(Server server);
    }
}
