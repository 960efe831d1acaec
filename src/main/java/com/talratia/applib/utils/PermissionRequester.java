package com.talratia.applib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.l;
import android.support.v4.b.a_2;
import android.support.v7.a.c;
import android.text.TextUtils;

import com.talratia.applib.AppResources;

public final class PermissionRequester implements DialogInterface.OnClickListener, Runnable {

    private static final String TAG = PermissionRequester.class.getSimpleName();

    private Context context;
    private HandlerThread handlerThread;
    private String permission;
    private Handler handler;
    private c dialog;
    private Activity activity;
    private l fragment;
    private int rationaleTitle;
    private int rationaleMessage;
    private int requestCode;
    private PermissionCallback callback = defaultCallback();

    public PermissionRequester(Activity activity, String permission, int rationaleTitle, int rationaleMsg) {
        this((Context) activity, permission, rationaleTitle, rationaleMsg);
        this.activity = activity;
    }

    private PermissionRequester(Context context, String permission, int rationaleTitle, int rationaleMsg) {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("One or more arguments is null");
        }
        this.context = context;
        this.permission = permission;
        this.rationaleTitle = rationaleTitle;
        this.rationaleMessage = rationaleMsg;
    }

    private boolean checkAndRequest(Activity activity, int requestCode) {
        boolean needProvide = (a_2.a(context, permission) != PackageManager.PERMISSION_GRANTED);
        if (needProvide) {
            if (android.support.v4.app.a.a(activity, permission)) {
                requestLater(requestCode);
            } else {
                requestPermissions(activity, requestCode);
            }
        }
        return needProvide;
    }

    private boolean checkAndRequest(l fragment, int requestCode) {
        boolean needProvide = (a_2.a(context, permission) != PackageManager.PERMISSION_GRANTED);
        if (needProvide) {
            if (fragment.a(permission)) {
                requestLater(requestCode);
            } else {
                requestPermissions(fragment, requestCode);
            }
        }
        return needProvide;
    }

    private void stopThread() {
        if (handlerThread != null) {
            handler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            handler = null;
            handlerThread = null;
        }
    }

    private void requestLater(int requestCode) {
        this.requestCode = requestCode;
        startThread();
        handler.post(this);
    }

    private void requestPermissions(Activity activity, int requestCode) {
        android.support.v4.app.a.a(activity, new String[]{permission}, requestCode);
    }

    private void requestPermissions(l fragment, int requestCode) {
        fragment.a(new String[]{permission}, requestCode);
    }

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
        if (dialog == null) {
            dialog = new c.a(context)
                    .a(false)
                    .a(rationaleTitle)
                    .b(rationaleMessage)
                    .a(AppResources.ButtonStrings.grant, this)
                    .b(AppResources.ButtonStrings.no, null)
                    .b();
        }
        dialog.show();
    }

    public interface PermissionCallback {

    }
}
