package com.zenvilia.rentcarapp.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/* An alert with a title, a message, an icon and one button that dismisses it. */
public class PopupDialog {

    public static void Dialog(Context mContext, String title, String message, int iconResId) {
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
