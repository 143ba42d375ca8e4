package com.zenvilia.rentcarapp.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/* An alert with a title, a message, an icon and one button that dismisses it. */
public class PopupDialog {

    /* Shows nothing for a screen that is closing, as an answer can arrive after the user left it. */
    public static void Dialog(Context mContext, String title, String message, int iconResId) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconResId)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
