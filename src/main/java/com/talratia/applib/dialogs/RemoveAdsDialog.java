/*
 * Title-less prompt offering to remove ads: confirm reports onConfirm, back reports onDismiss, and
 * the close icon cancels silently.
 */
package com.talratia.applib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.talratia.applib.R;

public class RemoveAdsDialog extends Dialog {

    private DialogProvider.DialogListener listener;

    public RemoveAdsDialog(Context context, DialogProvider.DialogListener listener) {
        super(context);
        this.listener = listener;
        // Requested before setContentView, as window features cannot be added after content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_remove_ads);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        final ImageView confirm = (ImageView) findViewById(R.id.remove_ads_confirm);
        final ImageView close = (ImageView) findViewById(R.id.remove_ads_close);
        close.setOnClickListener(createCloseListener());
        confirm.setOnClickListener(createConfirmListener());
    }

    private View.OnClickListener createCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener call here, so closing counts as neither confirm nor dismiss.
                RemoveAdsDialog.this.cancel();
            }
        };
    }

    private View.OnClickListener createConfirmListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before cancel, so the listener sees the choice while the dialog
                // is still showing.
                listener.onConfirm();
                RemoveAdsDialog.this.cancel();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels the dialog since it is cancelable; the listener is told
        // afterward.
        super.onBackPressed();
        listener.onDismiss();
    }
}
