/*
 * Checks one runtime permission and requests it for an Activity or Fragment host. When the
 * platform says a rationale should be shown, it posts itself to a private HandlerThread instead.
 * There it builds a non-cancelable dialog whose grant button then makes the request. The host
 * passes its result arrays to isGranted. release quits the thread and drops every reference, after
 * which the instance must not be used.
 */
package com.talratia.applib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.talratia.applib.R;

public final class PermissionRequester implements DialogInterface.OnClickListener, Runnable {

    private static final String TAG = PermissionRequester.class.getSimpleName();

    private Context context;
    private HandlerThread handlerThread;
    private String permission;
    private Handler handler;
    private AlertDialog dialog;
    private Activity activity;
    private Fragment fragment;
    private int rationaleTitle;
    private int rationaleMessage;
    private int requestCode;
    /**
     * Default no-op callback; release sets it to null.
     */
    private PermissionCallback callback = defaultCallback();

    public PermissionRequester(Activity activity, String permission, int rationaleTitle, int rationaleMsg) {
        // The cast selects the private Context constructor. Without it, the call would resolve to
        // this constructor itself.
        this((Context) activity, permission, rationaleTitle, rationaleMsg);
        this.activity = activity;
    }

    private PermissionRequester(Context context, String permission, int rationaleTitle, int rationaleMsg) {
        // A null context or an empty permission string is rejected before any field is set.
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("One or more arguments is null");
        }
        this.context = context;
        this.permission = permission;
        this.rationaleTitle = rationaleTitle;
        this.rationaleMessage = rationaleMsg;
    }

    /**
     * Returns true when the permission is still missing and a request or rationale has started.
     * Returns false, doing nothing, when it is already granted.
     */
    private boolean checkAndRequest(Activity activity, int requestCode) {
        boolean needProvide = (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED);
        if (needProvide) {
            // A rationale is shown first only when the platform asks for one. Otherwise the system
            // permission prompt appears directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                requestLater(requestCode);
            } else {
                requestPermissions(activity, requestCode);
            }
        }
        return needProvide;
    }

    private boolean checkAndRequest(Fragment fragment, int requestCode) {
        boolean needProvide = (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED);
        if (needProvide) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                requestLater(requestCode);
            } else {
                requestPermissions(fragment, requestCode);
            }
        }
        return needProvide;
    }

    private void stopThread() {
        if (handlerThread != null) {
            // Dropping queued callbacks keeps a pending run from showing the dialog after release.
            handler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            handler = null;
            handlerThread = null;
        }
    }

    private void requestLater(int requestCode) {
        // Stored because onClick has no other way to learn the request code.
        this.requestCode = requestCode;
        startThread();
        handler.post(this);
    }

    private void requestPermissions(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    private void requestPermissions(Fragment fragment, int requestCode) {
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * The thread is created once and then reused for later rationale posts, until stopThread quits
     * it.
     */
    private void startThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    private PermissionCallback defaultCallback() {
        return NoopPermissionCallback.getInstance();
    }

    public void release() {
        stopThread();
        dialog = null;
        activity = null;
        context = null;
        fragment = null;
        callback = null;
    }

    /**
     * Uses the Activity when one is set; otherwise it uses the Fragment.
     */
    public boolean request(int requestCode) {
        return (activity == null) ? checkAndRequest(fragment, requestCode) : checkAndRequest(activity, requestCode);
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isGranted(String[] permissions, int[] grantResults) {
        boolean granted = false;
        if (permissions.length != 0 && grantResults.length != 0) {
            int pos = -1;
            for (int i = 0; i < permissions.length; i++) {
                if (permission.equals(permissions[i])) {
                    pos = i;
                    break;
                }
            }
            granted = -1 != pos && grantResults[pos] == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null) {
            requestPermissions(activity, requestCode);
        }
        if (fragment != null) {
            requestPermissions(fragment, requestCode);
        }
    }

    @Override
    public void run() {
        // The dialog is built once and shown again on later rationale posts. It cannot be
        // canceled, so the user must choose one of its buttons.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(rationaleTitle)
                    .setMessage(rationaleMessage)
                    .setPositiveButton(R.string.grant, this)
                    .setNegativeButton(R.string.no, null)
                    .create();
        }
        dialog.show();
    }

    public interface PermissionCallback {

    }
}
