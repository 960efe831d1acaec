/*
 * Alternates between the other-apps and rate dialogs on each call, persisting the step so the
 * alternation survives restarts.
 */
package com.talratia.applib.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.talratia.applib.AppPreferences;

public class TwoStepDialogController extends BaseDialogController {

    public TwoStepDialogController(DialogResources resources, AppPreferences appPreferences) {
        super(resources, appPreferences);
    }

    @Override
    public Dialog createDialog(Context context) {
        final int lastDialogStep = super.getLastDialogStep();
        final int thisDialogStep;
        Dialog dialog = null;
        // A stored value of 2 or more wraps to 1; from the default 0, successive calls give 1, 2,
        // 1, 2.
        if (2 <= lastDialogStep) {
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
            // With the rate prompt off, the recursive call reads saved step 2, wraps to 1 and
            // returns other apps, so every call then shows that dialog.
            case 2:
                // show rate
                if (showRateDialog) {
                    dialog = createRateDialog(context);
                } else {
                    // call createDialog again, to show next dialog in cycle, if this one should be avoided
                    dialog = createDialog(context);
                }
                break;
        }
        return dialog;
    }
}
