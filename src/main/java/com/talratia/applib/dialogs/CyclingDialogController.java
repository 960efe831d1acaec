/*
 * Rotates promo dialogs through three steps, other apps, rate and remove ads, one per call, saving
 * the step so the cycle continues across launches.
 */
package com.talratia.applib.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.talratia.applib.AppPreferences;

public class CyclingDialogController extends BaseDialogController {

    public CyclingDialogController(DialogResources resources, AppPreferences appPreferences) {
        super(resources, appPreferences);
    }

    private Dialog createRemoveAdsDialog(Context context) {
        return new RemoveAdsDialog(context, listener);
    }

    @Override
    public Dialog createDialog(Context context) {
        final int lastDialogStep = super.getLastDialogStep();
        final int thisDialogStep;
        Dialog dialog = null;
        // Wraps after step 3 and also maps any stored value of 3 or above to 1; from the default 0
        // the first call gives step 1.
        if (3 <= lastDialogStep) {
            thisDialogStep = 1;
        } else {
            thisDialogStep = 1 + lastDialogStep;
        }
        super.setLastDialogStep(thisDialogStep);
        switch (thisDialogStep) {
            case 1:
                // show other apps
                dialog = createOtherAppsDialog(context);
                break;
            // With the rate prompt off, the recursive call reads the saved step 2 and returns the
            // remove-ads dialog, so the cycle moves on by exactly one step.
            case 2:
                // show rate
                if (showRateDialog) {
                    dialog = createRateDialog(context);
                } else {
                    // call createDialog again, to show next dialog in cycle, if this one should be avoided
                    dialog = createDialog(context);
                }
                break;
            case 3:
                // show removeAds
                dialog = createRemoveAdsDialog(context);
                break;
        }
        return dialog;
    }
}
