/*
 * Keeps at most one loading dialog in a static field: each show dismisses the previous dialog
 * first, and cancel dismisses it and drops the reference.
 */
package com.telbetia.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one "loading" dialog shown while a request runs.
 */
public class CProgressDialogUtils {

    private static ProgressDialog sDialog;

    public static void showProgressDialog(Activity activity) {
        cancelProgressDialog();
        // A null or finishing activity still clears the old dialog but shows none.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sDialog.setMessage("加载中，请稍后...");
        sDialog.setCancelable(true);
        sDialog.show();
    }

    public static void cancelProgressDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
