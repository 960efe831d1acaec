/*
 * Mediates between the list screen, the player service, the track adapter and stored preferences.
 * The constructor binds to PlayerService and holds NoOpPlayerControls until onServiceConnected
 * supplies the real controls. Once connected, bindPlaylist pushes tracks, effect, start index,
 * timer and volumes into the player. Player listener callbacks then update the title and the
 * highlighted row. Track numbers are one more than the zero-based start index kept by preferences
 * and the player. A billing grant switches the presenter to premium, which unlocks disabled tracks
 * and rebinds the full playlist.
 */
package com.talratia.playlistapplibrary.list;

import android.databinding.BaseObservable;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.talratia.applib.billing.BillingListener;
import com.talratia.applib.billing.BillingObserver;
import com.talratia.playlistapplibrary.BR;
import com.talratia.playlistapplibrary.data.Effect;
import com.talratia.playlistapplibrary.data.EffectRegistry;
import com.talratia.playlistapplibrary.data.Preferences;
import com.talratia.playlistapplibrary.data.Track;
import com.talratia.playlistapplibrary.data.TrackRegistry;
import com.talratia.playlistapplibrary.notification.ListNotificationBuilder;
import com.talratia.playlistapplibrary.notification.NotificationBuilder;
import com.talratia.playlistapplibrary.picker.PickerIntentBuilder;
import com.talratia.playlistapplibrary.player.NoOpPlayerControls;
import com.talratia.playlistapplibrary.player.PlayerContract;
import com.talratia.playlistapplibrary.player.PlayerService;
import com.talratia.playlistapplibrary.utils.AppComponent;
import com.talratia.playlistapplibrary.utils.TimeFormatter;
import com.talratia.playlistapplibrary.utils.analytics.AnalyticsEvent;
import com.talratia.playlistapplibrary.utils.analytics.AnalyticsService;

/**
 * Also a BaseObservable, so the layout can bind to isPlaying and isPremium and refresh them when
 * notifyPropertyChanged fires.
 */
public class ListPresenter extends BaseObservable implements ServiceConnection,
        BillingListener.Callback, TrackItem.TrackItemListener, PlayerContract.PlayerListener {

    private final BillingObserver billingObserver;

    private Context context;
    private ListView view;
    private TrackRegistry trackSource;
    private EffectRegistry queueFactory;
    private Preferences playlist;
    private NotificationBuilder notificationBuilder;
    private boolean premium;

    private PlaylistAdapter adapter;
    private PlayerContract.PlayerControls player;

    ListPresenter(Context context, ListView view, AppComponent component) {
        this.billingObserver = new BillingObserver(this);
        // Placeholder controls let clicks and attach run safely before the service connects;
        // attach checks for this type to skip resyncing.
        this.player = new NoOpPlayerControls();
        this.context = context;
        this.view = view;
        this.playlist = component.getPreferences();
        this.trackSource = component.getTrackRegistry();
        this.queueFactory = component.getEffectRegistry();
        this.premium = playlist.isPremium();
        this.notificationBuilder = new ListNotificationBuilder(context, component.getBitmapLoader());
        PlayerService.bindToService(this.context, this);
    }

    private void onTrackIndexChanged(int index) {
        // The index is a track number, so the list scrolls to the zero-based position; for
        // example, track 4 scrolls to position 3.
        view.scrollTo(index - 1);
        adapter.updateProgress(index);
    }

    private void selectCurrentTrack() {
        if (player.isPlaying()){
            // Converts the player's zero-based index to a track number, so player index 2
            // highlights track 3.
            onTrackIndexChanged(player.getCurrentIndex() + 1);
        } else{
            // No row's number equals -1, so every row shows as not playing.
            adapter.updateProgress(-1);
        }
    }

    private void bindPlaylist() {
        // without premium only the enabled tracks are played
        Track[] tracks = premium
                ? trackSource.getTracks()
                : trackSource.getEnabledTracks();
        // The effect comes from the stored effect id.
        Effect effect = queueFactory.findByIndex(playlist.getFxId());
        player.setPlaylist(notificationBuilder, tracks, effect);
        // The start index is zero-based, as stored by onStartTrackClicked.
        player.setStartIndex(playlist.getStartTrack());
        player.setTimerDuration(playlist.getListDuration());
        player.setEffectVolume(playlist.getFxVolume());
        player.setSongVolume(playlist.getSongVolume());
    }

    private void notifyIfEnded() {
        // A zero remaining timer counts as ended.
        boolean ended = 0 == player.getTimerDuration().toSeconds();
        if (ended || !player.isPlaying()) {
            view.showTitle(null);
        }
    }

    private void showCurrentTime() {
        long seconds = player.getTimerDuration().toSeconds();
        // A zero duration clears the title instead of showing a formatted zero time.
        String title = 0 == seconds ? null
                : TimeFormatter.formatDuration(seconds);
        view.showTitle(title);
    }

    PlaylistAdapter createAdapter(TrackRegistry tracks) {
        // The adapter gets every track, including disabled ones, so locked rows are still listed;
        // the player gets only the enabled ones without premium.
        adapter = new PlaylistAdapter(context, tracks.getTracks(), this);
        adapter.setPremium(premium);
        // Stored start index 0 selects track number 1.
        adapter.setPlayingIndex(playlist.getStartTrack() + 1);
        return adapter;
    }

    @Override
    public void onPremiumGranted() {
        view.onPremiumUnlocked();
        premium = true;
        adapter.setPremium(true);
        // Playback is stopped so the player can take the new, unrestricted track list in
        // bindPlaylist.
        stopIfPlaying();
        bindPlaylist();
        // Refreshes the layout's binding to isPremium.
        notifyPropertyChanged(BR.premium);
    }

    @Override
    public void onTimerTick(long seconds) {
        String title = TimeFormatter.formatDuration(seconds);
        view.showTitle(title);
    }

    /**
     * The button argument is unused, which lets stopIfPlaying pass null.
     */
    public void onPlayClicked(View button) {
        if (player.isPlaying()) {
            player.stop();
        } else {
            player.play();
            AnalyticsService.send(context, AnalyticsEvent.LIST_PLAY);
        }
    }

    @Override
    public void onRestoreFinished(com.anjlab.android.iab.v3.BillingProcessor details) {}

    @Override
    public void onTrackClicked(Track track) {
        // A disabled track without premium never opens details or changes the start track; the
        // view's showPurchase is called instead.
        if (!track.isEnabled() && !premium) {
            view.showPurchase();
        } else {
            stopIfPlaying();
            view.openDetails(track.getNumber());
        }
    }

    @Override
    public void onProductPurchased(String productId) {}

    /**
     * After this every field except billingObserver and notificationBuilder is null, so any later
     * callback that touches them would fail; the activity unregisters billing first.
     */
    public void release() {
        context.unbindService(this);
        context = null;
        trackSource = null;
        queueFactory = null;
        view = null;
        playlist = null;
        adapter = null;
        player = null;
    }

    /**
     * Skipping is ignored while stopped; onNextClicked follows the same rule.
     */
    public void onPreviousClicked(View button) {
        if (player.isPlaying()) {
            player.skipToPrevious();
        }
    }

    @Override
    public void onTrackChanged(Track track) {
        onTrackIndexChanged(track.getNumber());
    }

    void attach() {
        // Until the service connects there is nothing to resync; onServiceConnected does the same
        // setup itself.
        if (!(player instanceof NoOpPlayerControls)) {
            bindPlaylist();
            player.setListener(this);
            // The play state may have changed while the activity was paused, so the binding is
            // refreshed.
            notifyPropertyChanged(BR.playing);
            selectCurrentTrack();
            notifyIfEnded();
        }
    }

    public void onNextClicked(View button) {
        if (player.isPlaying()) {
            player.skipToNext();
        }
    }

    @Override
    public void onStartTrackClicked(Track track) {
        if (!track.isEnabled() && !premium) {
            view.showPurchase();
        } else {
            int number = track.getNumber();
            // Track number 3 becomes start index 2 for preferences and the player, while the
            // adapter selects number 3.
            playlist.setStartTrack(number - 1);
            adapter.setPlayingIndex(number);
            player.setStartIndex(number - 1);
        }
    }

    void detach() {
        // Playback continues in the service; only the view updates stop.
        player.setListener(null);
    }

    void openPicker() {
        // Opens the picker configured for the list screen.
        Intent intent = new PickerIntentBuilder(context).withForList(true).withBoth().getIntent();
        context.startActivity(intent);
    }

    void stopIfPlaying() {
        if (player.isPlaying()) {
            onPlayClicked(null);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPremium() {
        return premium;
    }

    @Override
    public void onPlaybackStarted() {
        notifyPropertyChanged(BR.playing);
        // Shows the remaining timer at once, instead of waiting for the first onTimerTick.
        showCurrentTime();
    }

    @Override
    public void onPlaybackStopped() {
        notifyPropertyChanged(BR.playing);
        view.showTitle(null);
        adapter.updateProgress(-1);
    }

    public BillingObserver getBillingObserver() {
        return billingObserver;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Replaces the no-op controls with the service's controls, so every player call after this
        // reaches the service.
        player = ((PlayerService.LocalBinder) binder).getControls();
        player.setListener(this);
        bindPlaylist();
        selectCurrentTrack();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {}

    interface ListView {

        void showTitle(String title);

        void openDetails(int trackId);

        void scrollTo(int position);

        void showPurchase();

        void onPremiumUnlocked();
    }
}
