/*
 * A ProgressDialog subclass that adds nothing beyond passing the context to its parent.
 */
package com.fenvarix.dynfly.customviews;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's loading dialog.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
