package com.zennetor.androidtv.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;

import com.zennetor.androidtv.R;

/**
 * The on-screen controls: the media controller with a row of its own for the HSN, HSN2 and CC
 * buttons, whose clicks go to the activity through android:onClick.
 */
public class PlayerControlView extends MediaController {
    private View closedCaptionedButton;

    public PlayerControlView(Context context) {
        super(context);
    }

    @Override
    public void setAnchorView(View view) {
        // Super comes first because MediaController.setAnchorView replaces its children, so a row
        // added earlier would be lost.
        super.setAnchorView(view);
        View row = LayoutInflater.from(getContext()).inflate(R.layout.player_controls, this, false);
        closedCaptionedButton = row.findViewById(R.id.cc_button);
        addView(row);
    }

    /**
     * Null until setAnchorView has run.
     */
    public View getClosedCaptionedButton() {
        return closedCaptionedButton;
    }
}
