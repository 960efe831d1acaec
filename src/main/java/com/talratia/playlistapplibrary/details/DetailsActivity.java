/*
 * Runs the details screen for one track. It builds a DetailsPresenter from the intent's track
 * index, binds it to the layout, and acts as the presenter's DetailsView, carrying its requests to
 * the action bar, the pickers, the purchase flow and the permission prompt. Lifecycle callbacks
 * drive the presenter: onResume attaches it, onPause detaches it, and onDestroy releases it after
 * the billing observer is removed. The background image is loaded once, after the first layout
 * pass. The presenter must exist before initBinding and setupActionBar run, because both read from
 * it.
 */
package com.talratia.playlistapplibrary.details;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdView;
import com.talratia.applib.ads.AdLoader;
import com.talratia.applib.utils.PermissionRequester;
import com.talratia.applib.utils.ResourceBitmapLoader;
import com.talratia.playlistapplibrary.BaseActivity;
import com.talratia.playlistapplibrary.R;
import com.talratia.playlistapplibrary.databinding.ActivityDetailsBinding;
import com.talratia.playlistapplibrary.data.Track;

public class DetailsActivity extends BaseActivity
        implements ViewTreeObserver.OnGlobalLayoutListener,
        ResourceBitmapLoader.LoadCallback,
        DetailsPresenter.DetailsView {
    /**
     * Request code for the storage permission; onRequestPermissionsResult handles only this code
     * itself and passes every other code to super.
     */
    final static int PERMISSION_SAVE_BACKGROUND = 10;

    private ActivityDetailsBinding binding;
    private PermissionRequester permissionHelper;
    private MenuItem timerItem;
    private DetailsPresenter presenter;
    private android.support.v7.app.ActionBar actionBar;
    private ResourceBitmapLoader backgroundTask;

    /**
     * Pauses and then destroys the banner; onPurchased calls this so a premium user stops seeing
     * the ad that initAds loaded.
     */
    private void releaseAds() {
        final AdView adView = binding.adView;
        adView.pause();
        adView.destroy();
    }

    /**
     * Reads the image view's measured size, which is only known after layout, so this runs from
     * onGlobalLayout rather than onCreate; with no track nothing is loaded. The loader is kept in
     * a field so onDestroy can cancel it.
     */
    private void loadBackground() {
        final Track track = presenter.getTrack();
        if (null != track) {
            backgroundTask = new ResourceBitmapLoader(getResources(), this, binding.image);
            final int imageW = binding.image.getWidth();
            final int imageH = binding.image.getHeight();
            backgroundTask.load(track.getBackgroundResId(), imageW, imageH);
        }
    }

    /**
     * The index goes under the "track_id" extra that handleIntent reads; an index of 0 or below
     * opens the screen with no track.
     */
    public static void start(Context context, int trackIndex) {
        final Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("track_id", trackIndex);
        context.startActivity(intent);
    }

    private void setSubtitle(String subtitle) {
        actionBar.setSubtitle(subtitle);
    }

    private Track findTrack(int trackIndex) {
        return app.getTrackRegistry().findByNumber(trackIndex);
    }

    /**
     * The presenter is created even when the intent is null or has no usable index, so later steps
     * always have one. A missing extra reads as 0 and is skipped, and a null result from findTrack
     * is ignored by setTrack.
     */
    private void handleIntent(Intent intent) {
        presenter = new DetailsPresenter(this, this, app);
        if (null != intent) {
            final int trackIndex = intent.getIntExtra("track_id", 0);
            if (trackIndex > 0) {
                final Track track = findTrack(trackIndex);
                presenter.setTrack(track);
            }
        }
    }

    private void initBinding() {
        binding = android.databinding.DataBindingUtil.setContentView(this, R.layout.activity_details);
        binding.setModel(presenter);
        // The listener is removed on the first callback, so the background loads once per created
        // view.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void setupActionBar() {
        setSupportActionBar(binding.toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            final Track track = presenter.getTrack();
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Without a valid index in the intent no track is set, and the title is left as it is.
            if (null != track) {
                actionBar.setTitle(track.getName());
            }
        }
    }

    /**
     * Ads load only for non-premium users; the premium flag is read once here, and a later
     * purchase is handled by onPurchased.
     */
    private void initAds() {
        if (!app.getPreferences().isPremium()) {
            AdLoader.loadAd(binding.adView);
        }
    }

    /**
     * Clearing the field after cancelling keeps a second call from reaching the same task.
     */
    private void cancelBackgroundLoad() {
        if (null != backgroundTask) {
            backgroundTask.cancel(true);
            backgroundTask = null;
        }
    }

    /**
     * timerItem is only set once onCreateOptionsMenu has run; the icon follows the presenter's
     * purchased flag through getIconRes.
     */
    private void updateTimerIcon() {
        timerItem.setIcon(presenter.getIconRes());
    }

    @Override
    public void onLoaded(ResourceBitmapLoader loader) {
        // Clears the reference so a later cancelBackgroundLoad does not cancel a task that has
        // already finished.
        backgroundTask = null;
    }

    @Override
    public void showTimer(final String text) {
        // Posting to the root view puts the subtitle change on the view's message queue, whichever
        // thread the presenter calls this from.
        binding.getRoot().post(() -> setSubtitle(text));
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish: the presenter stops playback first and then calls
        // closeScreen, which finishes the activity.
        presenter.stopAndClose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: handleIntent creates the presenter that initBinding binds and that
        // setupActionBar reads the title from.
        handleIntent(getIntent());
        initBinding();
        setupActionBar();
        initAds();

        // Removed again in onDestroy with the same billing observer, which never changes, so add
        // and remove match.
        app.getBilling().addObserver(presenter.getBillingObserver());

        // Created last; checkStoragePermission and onRequestPermissionsResult both use it, and
        // onDestroy releases it.
        permissionHelper = new PermissionRequester(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                R.string.save_background,
                R.string.write_external_storage_permission_explanation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details, menu);

        // Kept so the icon can be swapped later, when a purchase completes.
        timerItem = menu.findItem(R.id.timer);
        updateTimerIcon();

        return true;
    }

    @Override
    protected void onDestroy() {
        // Ordered before presenter.release, which clears the presenter's fields; the billing
        // listener removal needs the billing observer first.
        binding.adView.destroy();
        app.getBilling().removeObserver(presenter.getBillingObserver());
        // The background task is cancelled before the presenter is released, so a load still
        // running does not outlive the screen's state.
        cancelBackgroundLoad();
        permissionHelper.release();
        permissionHelper = null;
        presenter.release();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        loadBackground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Home, the up arrow, uses the same path as back, so it also stops playback before
        // closing.
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            result = true;
        } else if (id == R.id.timer) {
            presenter.onTimerClick();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPause() {
        // Detaching clears the player's listener and writes the current volumes to preferences
        // while the presenter is still live.
        binding.adView.pause();
        presenter.detach();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PERMISSION_SAVE_BACKGROUND == requestCode) {
            // When permission is denied, the user sees the same error toast as a failed save.
            if (permissionHelper.isGranted(permissions, grantResults)) {
                presenter.saveBackground();
            } else {
                presenter.showSaveError();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching after super.onResume reapplies the track and settings to the player if the
        // service is already connected, and refreshes the playing state and timer text.
        presenter.attach();
        binding.adView.resume();
    }

    @Override
    public void checkStoragePermission() {
        // If request returns false, the save runs at once; otherwise the outcome comes back in
        // onRequestPermissionsResult under PERMISSION_SAVE_BACKGROUND.
        if (!permissionHelper.request(PERMISSION_SAVE_BACKGROUND)) {
            presenter.saveBackground();
        }
    }

    @Override
    public void openDurationPicker() {
        // withForList(false) makes the picker apply to this single track rather than to a list.
        final Intent intent = new com.talratia.playlistapplibrary.picker.PickerIntentBuilder(this)
                .withForList(false)
                .withDuration()
                .getIntent();

        startActivity(intent);
    }

    @Override
    public void openEffectPicker() {
        final Intent intent = new com.talratia.playlistapplibrary.picker.PickerIntentBuilder(this)
                .withForList(false)
                .withSoundEffects()
                .getIntent();

        startActivity(intent);
    }

    @Override
    public void showPurchase() {
        startPurchase();
    }

    /**
     * Reached from presenter.onPremiumGranted: it removes the ads, reinitialises the app's
     * controllers and providers, and swaps the timer icon to its unlocked form.
     */
    @Override
    public void onPurchased() {
        releaseAds();

        app.initControllers();
        initProviders();

        updateTimerIcon();
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
