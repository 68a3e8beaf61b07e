// Replacement for the two-button alert dialog library: shows the dialog and calls the listener of
// the tapped button.
package com.mumu.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MMAlertDialog {
    public static AlertDialog showDialog(Activity activity, String title, String message, String leftText,
            String rightText, boolean cancelable, DialogInterface.OnClickListener leftListener,
            DialogInterface.OnClickListener rightListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(leftText, leftListener)
                .setPositiveButton(rightText, rightListener)
                .create();
        dialog.show();
        return dialog;
    }
}
