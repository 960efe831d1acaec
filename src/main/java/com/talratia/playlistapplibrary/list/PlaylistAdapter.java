/*
 * Feeds track rows to a RecyclerView. Each holder owns a TrackItem that the row layout binds to.
 * The adapter keeps every holder it creates, so a selection or progress change can be pushed
 * straight to each item without a full rebind. The premium flag goes out through rebinding
 * instead, because each item gets it in bind.
 */
package com.talratia.playlistapplibrary.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talratia.playlistapplibrary.data.Track;
import com.talratia.playlistapplibrary.databinding.RowTrackBinding;

import java.util.ArrayList;

class PlaylistAdapter extends RecyclerView.Adapter {

    private Track[] items;
    private boolean premium;
    /**
     * The selected start track number; it is stored so that holders created later start with the
     * same selection.
     */
    private int playingIndex;

    private LayoutInflater inflater;
    private TrackItem.TrackItemListener listener;
    /**
     * Every holder ever created, visible or not; setPlayingIndex and updateProgress loop over this
     * list.
     */
    private ArrayList<TrackViewHolder> holders = new ArrayList<>();

    static class TrackViewHolder extends RecyclerView.ViewHolder {

        private TrackItem item;
        private RowTrackBinding binding;

        TrackViewHolder(RowTrackBinding binding, TrackItem item) {
            super(binding.getRoot());
            this.binding = binding;
            this.item = item;
        }

        static TrackViewHolder create(LayoutInflater inflater, ViewGroup parent,
                                      TrackItem.TrackItemListener listener) {
            RowTrackBinding binding = RowTrackBinding.inflate(inflater, parent, false);
            TrackItem item = new TrackItem(listener);
            // The binding's track variable is the TrackItem, not the Track itself, so later
            // setters on the item update the row.
            binding.setTrack(item);
            return new TrackViewHolder(binding, item);
        }

        /**
         * The adapter's premium flag becomes the item's.
         */
        void bind(Track track, boolean premium) {
            item.bindTrack(track);
            item.setPremium(premium);
        }
    }

    PlaylistAdapter(Context context, Track[] items,
                    TrackItem.TrackItemListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but ignored, so every row uses the same track layout.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TrackViewHolder) holder, position);
    }

    void setPremium(boolean premium) {
        this.premium = premium;
        // Every row is re-bound so that each item picks up the new premium flag.
        notifyDataSetChanged();
    }

    void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
        // Updates existing items in place; each one fires its selected property instead of waiting
        // for a rebind.
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).item.setPlayingIndex(playingIndex);
        }
    }

    void updateProgress(int position) {
        for (int i = 0; i < holders.size(); i++) {
            // Marks the playing track by number on every item; -1 clears all rows.
            holders.get(i).item.setCurrentTrackId(position);
        }
    }

    public void bindItem(TrackViewHolder holder, int i) {
        // The item's track must be bound before its premium flag, because TrackItem.setPremium
        // reads the track.
        holder.bind(items[i], premium);
    }

    public TrackViewHolder createHolder(ViewGroup parent, int viewType) {
        TrackViewHolder holder = TrackViewHolder
                .create(inflater, parent, listener);
        holder.item.setPlayingIndex(playingIndex);
        holders.add(holder);
        return holder;
    }

}
