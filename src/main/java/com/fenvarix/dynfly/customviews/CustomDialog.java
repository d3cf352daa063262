/*
 * Wraps an AlertDialog.Builder behind chained calls. Each setter configures the same builder and
 * returns this, and show() builds and displays the dialog. Cancelable is false from construction,
 * so back presses and outside taps don't close it.
 */
package com.fenvarix.dynfly.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A one-button dialog set up by chained calls: title, message, the button and its listener, show.
 * It can't be dismissed without its button.
 */
public class CustomDialog {

    private final AlertDialog.Builder builder;

    public CustomDialog(Context context) {
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public CustomDialog title(String title) {
        builder.setTitle(title);
        return this;
    }

    public CustomDialog message(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * The button closes the dialog, then calls the listener.
     */
    public CustomDialog positiveButton(String text, final OnPositiveButtonClick listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog before the listener runs. The listener receives this wrapper,
                // not the DialogInterface.
                dialog.dismiss();
                listener.positiveButtonClick(CustomDialog.this);
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }

    public interface OnPositiveButtonClick {
        void positiveButtonClick(CustomDialog dialog);
    }
}
