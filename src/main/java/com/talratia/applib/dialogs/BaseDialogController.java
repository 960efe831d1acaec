/*
 * Shared base for promo dialog controllers: it builds the other-apps, rate and exit dialogs,
 * persists the last shown step through AppPreferences, and turns off the rate prompt once a rating
 * is handled. Subclasses decide the order of dialogs in createDialog using getLastDialogStep and
 * setLastDialogStep. Each dialog receives the listener that is set at the time it is created.
 */
package com.talratia.applib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talratia.applib.AppPreferences;
import com.talratia.applib.R;

public abstract class BaseDialogController implements DialogProvider, RateAppDialog.RatingListener {

    private AppPreferences prefs;
    private DialogResources resources;
    protected DialogProvider.DialogListener listener;
    /**
     * Cached from prefs at construction and kept in step with them by onRatingHandled.
     */
    protected boolean showRateDialog;

    public BaseDialogController(DialogResources resources, AppPreferences appPreferences) {
        this.resources = resources;
        this.prefs = appPreferences;
        this.showRateDialog = prefs.isShowRateDialog();
        // Installs the no-op listener so listener is never null for dialogs built later.
        setListener(null);
    }

    private DialogInterface.OnClickListener createExitListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only Yes reports onDismiss; Cancel just cancels the dialog, and the builder
                // disables back and outside-touch dismissal.
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        listener.onDismiss();
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    protected Dialog createOtherAppsDialog(Context context) {
        return new OtherAppsDialog(context, listener, resources);
    }

    private DialogProvider.DialogListener createEmptyListener() {
        return new DialogProvider.DialogListener() {
            @Override
            public void onConfirm() {
                // do nothing
            }

            @Override
            public void onDismiss() {
                // do nothing
            }
        };
    }

    protected int getLastDialogStep() {
        return prefs.getLastDialog();
    }

    protected void setLastDialogStep(int id) {
        prefs.setLastDialog(id);
    }

    /**
     * A dialog keeps the listener it was built with, so a new listener affects only dialogs
     * created after this call.
     */
    @Override
    public void setListener(DialogProvider.DialogListener listener) {
        if (null == listener) {
            this.listener = createEmptyListener();
        } else {
            this.listener = listener;
        }
    }

    protected Dialog createRateDialog(Context context) {
        final RateAppDialog rateDialog = new RateAppDialog(context, listener);
        rateDialog.setRatingListener(this);
        return rateDialog;
    }

    /**
     * Called by RateAppDialog; persisting false and updating the cache keeps the rate step skipped
     * now and after a restart.
     */
    @Override
    public void onRatingHandled() {
        prefs.setShowRateDialog(false);
        this.showRateDialog = false;
    }

    @Override
    public Dialog createExitDialog(Context context) {
        final DialogInterface.OnClickListener exitListener = createExitListener();
        return new android.support.v7.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.exit_message)
                .setPositiveButton(android.R.string.yes, exitListener)
                .setNegativeButton(android.R.string.cancel, exitListener)
                .create();
    }
}
