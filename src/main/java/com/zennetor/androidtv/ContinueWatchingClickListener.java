/*
 * Handles the positive button of StillWatchingDialog by resuming playback through
 * onContinueWatching on the hosting activity, which must be a MainActivity for the cast to
 * succeed.
 */
package com.zennetor.androidtv;

import android.content.DialogInterface;

class ContinueWatchingClickListener implements DialogInterface.OnClickListener {
    final StillWatchingDialog dialog;

    ContinueWatchingClickListener(StillWatchingDialog stillWatchingDialog) {
        this.dialog = stillWatchingDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((MainActivity) this.dialog.getActivity()).onContinueWatching();
    }
}
