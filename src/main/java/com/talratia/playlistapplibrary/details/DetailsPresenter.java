/*
 * Holds the details screen's state as a data-binding observable (the chosen track, the premium
 * flag and the player controls) and turns UI events into calls on the player service and the
 * DetailsView. The constructor binds to PlayerService; until onServiceConnected, the player is a
 * NoOpPlayerControls, and attach and saveSettings check for it so placeholder values never reach
 * preferences. applyPlayback pushes the track, effect, timer and volumes from Preferences to the
 * player; it runs when a track is set, when the service connects and on each attach. Seek bar
 * progress maps to volume with an offset of 10. release unbinds and nulls the fields, so it must
 * be the last call.
 */
package com.talratia.playlistapplibrary.details;

import android.databinding.BaseObservable;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.talratia.applib.billing.BillingListener;
import com.talratia.applib.billing.BillingObserver;
import com.talratia.applib.utils.ImageSaver;
import com.talratia.playlistapplibrary.BR;
import com.talratia.playlistapplibrary.R;
import com.talratia.playlistapplibrary.data.Effect;
import com.talratia.playlistapplibrary.data.EffectRegistry;
import com.talratia.playlistapplibrary.data.Preferences;
import com.talratia.playlistapplibrary.data.Track;
import com.talratia.playlistapplibrary.notification.DetailsNotificationBuilder;
import com.talratia.playlistapplibrary.notification.NotificationBuilder;
import com.talratia.playlistapplibrary.player.NoOpPlayerControls;
import com.talratia.playlistapplibrary.player.PlayerContract;
import com.talratia.playlistapplibrary.player.PlayerService;
import com.talratia.playlistapplibrary.utils.AppComponent;
import com.talratia.playlistapplibrary.utils.TimeFormatter;
import com.talratia.playlistapplibrary.utils.analytics.AnalyticsEvent;
import com.talratia.playlistapplibrary.utils.analytics.AnalyticsService;

public class DetailsPresenter extends BaseObservable
        implements ServiceConnection,
        BillingListener.Callback,
        ImageSaver.SaveListener,
        PlayerContract.PlayerListener {
    /**
     * Built once in field initializers, so data binding always gets the same listener instance
     * through the getters.
     */
    private final SeekBarBindingAdapter.OnProgressChanged volumeListener = createVolumeListener();

    private final SeekBarBindingAdapter.OnProgressChanged songVolumeListener = createSongVolumeListener();

    /**
     * Final, so the activity adds and removes the very same observer.
     */
    private final BillingObserver billingObserver = new BillingObserver(this);

    private DetailsView view;
    private EffectRegistry queue;
    private Preferences settings;
    private Context context;
    /**
     * Stays a no-op until the service connects, so calls made before then are absorbed without a
     * null check.
     */
    private PlayerContract.PlayerControls player = new NoOpPlayerControls();
    private NotificationBuilder notificationBuilder;

    private Track track;

    private boolean purchased;

    DetailsPresenter(Context context, DetailsView view, AppComponent component) {
        this.context = context;
        this.view = view;

        settings = component.getPreferences();
        queue = component.getEffectRegistry();
        notificationBuilder = new DetailsNotificationBuilder(context, component.getBitmapLoader());

        // A snapshot at creation; afterwards only onPremiumGranted changes it.
        purchased = settings.isPremium();

        // Binding completes asynchronously; onServiceConnected later swaps in the real controls.
        PlayerService.bindToService(context, this);
    }

    /**
     * Changes not made by the user, such as binding setting the initial progress, are ignored so
     * they are not pushed back to the player.
     */
    final void onSongVolumeChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            player.setSongVolume(progressToValue(progress));
        }
    }

    // Seek bar progress is offset by 10, so progress 0 means 0.1.
    private static float progressToValue(int progress) {
        // Example: progress 0 gives 0.1 and progress 90 gives 1.0; getVolumeProgress and
        // getSongVolumeProgress invert it, for example 1.0 gives 90.
        return (progress + 10) / 100f;
    }

    final void onVolumeChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            player.setEffectVolume(progressToValue(progress));
        }
    }

    private SeekBarBindingAdapter.OnProgressChanged createVolumeListener() {
        return new SeekBarBindingAdapter.OnProgressChanged() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
                onVolumeChanged(seekBar, progress, fromUser);
            }
        };
    }

    private SeekBarBindingAdapter.OnProgressChanged createSongVolumeListener() {
        return new SeekBarBindingAdapter.OnProgressChanged() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
                onSongVolumeChanged(seekBar, progress, fromUser);
            }
        };
    }

    /**
     * Clears the subtitle when no timer is set or nothing is playing; otherwise the text is left
     * for the next tick to update.
     */
    private void resetTimerText() {
        if ((0 == player.getTimerDuration().toSeconds())
                || !player.isPlaying()) {
            view.showTimer(null);
        }
    }

    private void saveSettings() {
        // The no-op placeholder's volumes are never written over the stored ones.
        if (!(player instanceof NoOpPlayerControls)) {
            settings.setFxVolume(player.getEffectVolume());
            settings.setSongVolume(player.getSongVolume());
        }
    }

    /**
     * A one-element track array is passed together with the effect selected in preferences, then
     * the timer and both volumes are restored from settings.
     */
    private void applyPlayback() {
        player.setPlaylist(notificationBuilder, new Track[]{track}, createPlaylist());
        player.setTimerDuration(settings.getSongDuration());
        player.setEffectVolume(settings.getFxVolume());
        player.setSongVolume(settings.getSongVolume());
    }

    private Effect createPlaylist() {
        return queue.findByIndex(settings.getFxId());
    }

    /**
     * A zero duration gives null, which clears the subtitle; for example 90 seconds becomes
     * whatever TimeFormatter.formatDuration returns for 90.
     */
    private void updateTimer() {
        final long seconds = player.getTimerDuration().toSeconds();
        final String text = 0 == seconds
                ? null
                : TimeFormatter.formatDuration(seconds);
        view.showTimer(text);
    }

    /**
     * Notifying BR.purchased lets bound views react to the change before the view drops its ads.
     */
    @Override
    public void onPremiumGranted() {
        purchased = true;
        notifyPropertyChanged(BR.purchased);

        view.onPurchased();
    }

    @Override
    public void onTimerTick(long seconds) {
        String time = TimeFormatter.formatDuration(seconds);
        view.showTimer(time);
    }

    public void onPlayToggle(View unused) {
        if (player.isPlaying()) {
            player.stop();
        } else {
            player.play();
        }
    }

    public Track getTrack() {
        return track;
    }

    /**
     * A null track is ignored and leaves any previous track in place. The analytics event is sent
     * only for a non-null track.
     */
    void setTrack(Track track) {
        if (null != track) {
            this.track = track;
            if (null != player) {
                applyPlayback();
            }

            AnalyticsService.sendWithArg(context, AnalyticsEvent.DETAILS_TRACK_SELECT, track.getNumber());
        }
    }

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * player is null only after release, so this stays safe for late binding reads.
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getVolumeProgress() {
        // Rounded, as a stored 0.53f times 100 is a little under 53 and would come back one lower.
        return Math.round(settings.getFxVolume() * 100) - 10;
    }

    public int getSongVolumeProgress() {
        // The same mapping as getVolumeProgress but rounded after the subtraction; for example 0.5
        // gives 40 either way.
        return Math.round(settings.getSongVolume() * 100 - 10);
    }

    @Override
    public void onSaveResult(boolean success) {
        if (success) {
            Toast.makeText(context, R.string.background_saved, Toast.LENGTH_SHORT)
                    .show();
        } else {
            showSaveError();
        }
    }

    public void onEffectClick(View unused) {
        view.openEffectPicker();
    }

    @Override
    public void onProductPurchased(String productId) {
    }

    @Override
    public void onRestoreFinished(com.anjlab.android.iab.v3.BillingProcessor details) {
    }

    public void onSaveClick(View unused) {
        view.checkStoragePermission();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Replaces the no-op controls and registers this presenter for playback callbacks, then
        // applies the track if one was already set.
        player = ((PlayerService.LocalBinder) service).getControls();
        player.setListener(this);
        if (null != track) {
            applyPlayback();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Skipped before the service connects, since onServiceConnected does the same setup then.
     */
    void attach() {
        if (!(player instanceof NoOpPlayerControls)) {
            if (null != track) {
                applyPlayback();
            }
            player.setListener(this);
            notifyPropertyChanged(BR.playing);
            resetTimerText();
        }
    }

    void detach() {
        // The listener is cleared before saving, so no callbacks reach a paused screen.
        player.setListener(null);
        saveSettings();
    }

    void stopAndClose() {
        player.stop();
        view.closeScreen();
    }

    /**
     * Unbinds from the service first, then drops references; any later call that uses context,
     * view or player would fail.
     */
    public void release() {
        context.unbindService(this);

        context = null;
        view = null;
        settings = null;
        queue = null;
        track = null;
        player = null;
    }

    @Override
    public void onTrackChanged(Track track) {
    }

    public SeekBarBindingAdapter.OnProgressChanged getVolumeListener() {
        return volumeListener;
    }

    public SeekBarBindingAdapter.OnProgressChanged getSongVolumeListener() {
        return songVolumeListener;
    }

    /**
     * The timer is a premium feature: non-premium users get the purchase flow instead of the
     * duration picker.
     */
    void onTimerClick() {
        if (purchased) {
            view.openDurationPicker();
        } else {
            view.showPurchase();
        }
    }

    /**
     * Does nothing without a track; the result comes back asynchronously through onSaveResult. The
     * lowercased track name fills the title format.
     */
    void saveBackground() {
        if (null != track) {
            final ImageSaver saver = new ImageSaver(context);
            saver.setListener(this);

            final String trackName = track.getName().toLowerCase();
            final String title = context.getString(R.string.save_background_title_format, trackName);
            final String description = context.getString(R.string.save_background_description);
            saver.saveImageAsync(track.getBackgroundResId(), title, description);

            AnalyticsService.send(context, AnalyticsEvent.DETAILS_SAVE_BACKGROUND);
        }
    }

    void showSaveError() {
        Toast.makeText(context, R.string.background_saved_error, Toast.LENGTH_SHORT)
                .show();
    }

    //region player
    @Override
    public void onPlaybackStarted() {
        notifyPropertyChanged(BR.playing);
        updateTimer();
    }

    @Override
    public void onPlaybackStopped() {
        notifyPropertyChanged(BR.playing);
        view.showTimer(null);
    }
    //endregion

    BillingObserver getBillingObserver() {
        return billingObserver;
    }

    /**
     * The timer icon shows its locked form until premium is granted.
     */
    int getIconRes() {
        return purchased
                ? R.drawable.ic_timer
                : R.drawable.ic_purchase_timer;
    }

    /**
     * Callbacks the presenter needs from its screen; DetailsActivity implements them, and the
     * presenter calls them only until release nulls the view.
     */
    interface DetailsView {
        void showTimer(String text);

        void checkStoragePermission();

        void openDurationPicker();

        void openEffectPicker();

        void showPurchase();

        void onPurchased();

        void closeScreen();
    }
}
