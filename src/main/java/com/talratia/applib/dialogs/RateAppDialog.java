/*
 * Title-less rating prompt: Rate and the star image open the app's own store page, Later and back
 * dismiss with a listener callback, Stop asking also reports the rating as handled, and the close
 * icon just cancels. A RatingListener set through setRatingListener learns when the prompt should
 * stop appearing.
 */
package com.talratia.applib.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.talratia.applib.R;

public class RateAppDialog extends Dialog {

    /**
     * Package-private callback, implemented by BaseDialogController to turn off future rate
     * prompts.
     */
    interface RatingListener {
        void onRatingHandled();
    }

    private Context context;
    private DialogProvider.DialogListener listener;
    /**
     * Must be set through setRatingListener before the user taps Rate or Stop asking, since those
     * handlers call it directly.
     */
    private RatingListener ratingListener;

    public RateAppDialog(Context context, DialogProvider.DialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_rate_app);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        final ImageView close = (ImageView) findViewById(R.id.rate_close);
        final ImageView stars = (ImageView) findViewById(R.id.rate_5_stars);
        final Button rate = (Button) findViewById(R.id.rate_rate);
        final Button later = (Button) findViewById(R.id.rate_later);
        final Button doNotAsk = (Button) findViewById(R.id.rate_stop_asking);

        close.setOnClickListener(createCloseListener());
        // The star image and the Rate button share the same behavior, each through its own
        // listener instance.
        stars.setOnClickListener(createRateListener());
        rate.setOnClickListener(createRateListener());
        later.setOnClickListener(createLaterListener());
        doNotAsk.setOnClickListener(createStopAskingListener());
    }

    private RatingListener createDefaultRatingListener() {
        return new RatingListener() {
            @Override
            public void onRatingHandled() {
                // do nothing
            }
        };
    }

    private View.OnClickListener createStopAskingListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel first, then mark the rating handled so the prompt stops, then notify the
                // listener.
                RateAppDialog.this.cancel();
                ratingListener.onRatingHandled();
                listener.onDismiss();
            }
        };
    }

    private View.OnClickListener createLaterListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateAppDialog.this.cancel();
                listener.onDismiss();
            }
        };
    }

    private View.OnClickListener createRateListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pckName = context.getPackageName();
                // Marked handled before launching the store, so the prompt is off even if the user
                // never rates.
                ratingListener.onRatingHandled();
                try {
                    // Tries the market: scheme first; if no activity handles it, falls back to the
                    // web store page for the same package.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + pckName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + pckName)));
                }
            }
        };
    }

    private View.OnClickListener createCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateAppDialog.this.cancel();
            }
        };
    }

    public void setRatingListener(RatingListener ratingListener) {
        // null installs a no-op listener, so callers can clear it without later calls failing.
        if (null == ratingListener) {
            this.ratingListener = createDefaultRatingListener();
        } else {
            this.ratingListener = ratingListener;
        }
    }

    @Override
    public void onBackPressed() {
        // super cancels since the dialog is cancelable; the listener then gets onDismiss, as with
        // Later.
        super.onBackPressed();
        listener.onDismiss();
    }
}
