/*
 * View model for one track row in data binding. It exposes the bound track and derived flags. The
 * row is playing when the track number equals currentTrackId. It is selected as the start track
 * when the number equals playingIndex. It is locked when the track is disabled and premium is off.
 * Setters fire the matching binding properties, and clicks go to TrackItemListener.
 */
package com.talratia.playlistapplibrary.list;

import android.databinding.BaseObservable;
import android.util.Log;
import android.view.View;

import com.talratia.playlistapplibrary.BR;
import com.talratia.playlistapplibrary.data.Track;

public class TrackItem extends BaseObservable {

    private static final String TAG = TrackItem.class.getSimpleName();

    interface TrackItemListener {

        void onTrackClicked(Track track);

        void onStartTrackClicked(Track track);
    }

    private boolean premium;
    private int currentTrackId;
    private int playingIndex;
    private Track track;
    private TrackItemListener listener;

    TrackItem(TrackItemListener listener) {
        this.listener = listener;
    }

    public Track getTrack() {
        return track;
    }

    public void onItemClick(View view) {
        // Before a track is bound, clicks are ignored.
        if (track != null) {
            listener.onTrackClicked(track);
        }
    }

    public void setPremium(boolean premium) {
        boolean wasPremium = this.premium;
        this.premium = premium;
        // Only disabled tracks notify here, since isLocked changes only for them. The track must
        // already be bound, because it is dereferenced here.
        if (wasPremium != premium && !track.isEnabled()) {
            // Fires the playable property, which the layout binds for the lock state.
            notifyPropertyChanged(BR.playable);
        }
    }

    public void bindTrack(Track track) {
        this.track = track;
        // A new track can change every derived flag, so every property is refreshed.
        notifyPropertyChanged(BR.track);
        notifyPropertyChanged(BR.playing);
        notifyPropertyChanged(BR.selected);
        notifyPropertyChanged(BR.playable);
    }

    void setPlayingIndex(int playingIndex){
        this.playingIndex = playingIndex;
        // Only the selected flag depends on playingIndex.
        notifyPropertyChanged(BR.selected);
    }

    public void onItemAction(View view) {
        // Tapping the action of the row that is already the start track does nothing.
        if (!isSelected()) {
            listener.onStartTrackClicked(track);
        }
    }

    public boolean isTrackPlaying() {
        Log.d(TAG, "isPlaying");
        return null != track && track.getNumber() == currentTrackId;
    }

    void setCurrentTrackId(int trackId) {
        this.currentTrackId = trackId;
        // With currentTrackId set to 3, only the item whose track number is 3 reports playing.
        notifyPropertyChanged(BR.playing);
    }

    public boolean isLocked() {
        // Locked means a disabled track shown while the premium flag is false.
        return null != track && !track.isEnabled() && !premium;
    }

    public boolean isSelected() {
        return null != track && track.getNumber() == playingIndex;
    }
}
