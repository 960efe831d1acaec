/*
 * Contract for controllers that build an exit dialog and promo dialogs and route dialog outcomes
 * to a listener.
 */
package com.talratia.applib.dialogs;

import android.app.Dialog;
import android.content.Context;

public interface DialogProvider {

    void setListener(DialogListener l);

    Dialog createExitDialog(Context context);

    Dialog createDialog(Context context);

    interface DialogListener {
        void onConfirm();
        void onDismiss();
    }

}
