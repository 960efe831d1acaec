/*
 * Shows the playlist screen. It builds the presenter first, because the data binding layout and
 * the recycler adapter both come from it. Lifecycle callbacks are forwarded to the presenter and
 * the banner ad. The presenter calls back through ListPresenter.ListView to set the subtitle,
 * scroll the list, open track details or start a purchase. Billing observation is registered in
 * onCreate and removed in onDestroy, so the presenter only receives premium grants while the
 * activity is alive.
 */
package com.talratia.playlistapplibrary.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.talratia.applib.ads.AdLoader;
import com.talratia.applib.utils.HideNotificationService;
import com.talratia.playlistapplibrary.BaseActivity;
import com.talratia.playlistapplibrary.R;
import com.talratia.playlistapplibrary.data.TrackRegistry;
import com.talratia.playlistapplibrary.databinding.ActivityListBinding;
import com.talratia.playlistapplibrary.details.DetailsActivity;

public class ListActivity extends BaseActivity implements ListPresenter.ListView {
    private ListPresenter presenter;
    private ActivityListBinding binding;
    private android.support.v7.app.ActionBar actionBar;

    /**
     * Package-private entry point for TitleRunnable; writes the action bar subtitle, and a null
     * title clears it.
     */
    void setActionBarTitle(String title) {
        actionBar.setSubtitle(title);
    }

    private void initBinding() {
        // The presenter must already exist here, because the layout is bound to it as its model.
        this.binding = android.databinding.DataBindingUtil.setContentView(this, R.layout.activity_list);
        this.binding.setModel(presenter);
        setSupportActionBar(binding.toolbar);
        // Cached after setSupportActionBar so that setActionBarTitle can reach the toolbar's
        // action bar.
        actionBar = getSupportActionBar();
    }

    private void initRecycler() {
        TrackRegistry tracks = app.getTrackRegistry();
        RecyclerView list = binding.list;
        list.setHasFixedSize(true);
        // The adapter is created and kept by the presenter, so later progress and selection
        // updates go straight to it.
        list.setAdapter(presenter.createAdapter(tracks));
    }

    private void loadAds() {
        if (!app.getPreferences().isPremium()) {
            AdLoader.loadAd(binding.adView);
        }
    }

    private void releaseAds() {
        AdView adView = binding.adView;
        adView.pause();
        adView.destroy();
    }

    @Override
    public void showTitle(String title) {
        // Posting to the root view runs the subtitle change on the view's UI thread, whatever
        // thread calls showTitle.
        binding.getRoot().post(TitleRunnable.create(this, title));
    }

    @Override
    public void openDetails(int position) {
        // DetailsActivity opens only when BaseActivity's shouldShowAd returns false; otherwise
        // nothing is started here.
        if (!shouldShowAd()) {
            DetailsActivity.start(this, position);
        }
    }

    @Override
    public void scrollTo(int position) {
        binding.list.scrollToPosition(position);
    }

    @Override
    public void onDismiss() {
        // Playback is stopped before the activity finishes.
        presenter.stopIfPlaying();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ListPresenter(this, this, app);
        initBinding();
        initRecycler();
        loadAds();
        app.getBilling().addObserver(presenter.getBillingObserver());
        HideNotificationService.start(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Billing is unregistered before the presenter releases its fields.
        app.getBilling().removeObserver(presenter.getBillingObserver());
        binding.adView.destroy();
        presenter.release();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (R.id.timer == item.getItemId()) {
            presenter.openPicker();
            handled = true;
        }

        // Only the timer item is handled here; every other item goes to the superclass.
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        binding.adView.pause();
        // Clears the player listener, so playback callbacks stop updating the view while it is
        // paused.
        presenter.detach();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the listener and resyncs the playlist and title; this does nothing until
        // the player service has connected.
        presenter.attach();
        binding.adView.resume();
    }

    @Override
    public void showPurchase() {
        startPurchase();
    }

    @Override
    public void onPremiumUnlocked() {
        // Runs before the presenter marks itself premium and rebinds the playlist.
        releaseAds();
        app.initControllers();
        initProviders();
    }
}
