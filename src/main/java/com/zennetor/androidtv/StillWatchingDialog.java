/*
 * Prompt shown by StillWatchingTimer with a single continue button; both that button and a cancel
 * lead to MainActivity.onContinueWatching.
 */
package com.zennetor.androidtv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class StillWatchingDialog extends DialogFragment {

    public static StillWatchingDialog newInstance() {
        return new StillWatchingDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((MainActivity) getActivity()).onContinueWatching();
        dialog.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // No negative button is offered, and the host must be a MainActivity for either handler's
        // cast to succeed.
        return new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.hsn_icon_white)
                .setTitle(R.string.continue_watching_title)
                .setCancelable(false)
                .setPositiveButton(R.string.continue_watching_ok,
                        new ContinueWatchingClickListener(this)
                )
                .create();
    }

}
