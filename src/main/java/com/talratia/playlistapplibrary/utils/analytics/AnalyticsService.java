/*
 * Sends analytics event hits from a background IntentService. send and sendWithArg put the event
 * constant, plus any argument attachArgs adds, into an intent and start the service; onCreate
 * builds the tracker once, and onHandleIntent lets the event fill an event builder and sends the
 * hit. IntentService handles the intents one at a time on its worker thread.
 */
package com.talratia.playlistapplibrary.utils.analytics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talratia.playlistapplibrary.BaseApplication;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class AnalyticsService extends IntentService {

    private static final String TAG = AnalyticsService.class.getSimpleName();
    private Tracker tracker;

    public AnalyticsService() {
        super(TAG);
    }

    /**
     * The tracking id is the string resource that getAnalyticsTrackingIdResId names.
     */
    private int getTrackerResId() {
        // Throws ClassCastException unless the application object is a BaseApplication.
        return ((BaseApplication)getApplication()).getAnalyticsTrackingIdResId();
    }

    public static void send(Context context, AnalyticsEvent action) {
        Intent intent = createIntent(context, action);
        context.startService(intent);
    }

    public static void sendWithArg(Context context, AnalyticsEvent action, @NotNull Object arg) {
        Intent intent = createIntent(context, action);
        // The argument is checked only by the event's attachArgs, which drops a type it does not
        // expect.
        action.attachArgs(intent, arg);
        context.startService(intent);
    }

    private static Intent createIntent(Context context, AnalyticsEvent action) {
        Intent intent = new Intent(context, AnalyticsService.class);
        intent.putExtra("action", action);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int trackingIdResId = getTrackerResId();
        tracker = AnalyticsHelper.createTracker(this, getString(trackingIdResId));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Serializable action = intent.getSerializableExtra("action");
        // An intent without an AnalyticsEvent under action sends nothing.
        if (action instanceof AnalyticsEvent) {
            AnalyticsEvent actionTyped = (AnalyticsEvent)action;
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            actionTyped.buildHit(builder, intent);
            tracker.send(builder.build());
        }
    }
}
