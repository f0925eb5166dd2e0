package com.bribeno.coach.widget.dialog;

import android.content.Context;

import java.util.List;

/**
 * Shows the photos at full size, opening on index: the same viewer as LoopPicsDialog.
 */
public class LargerPicDialog extends LoopPicsDialog {
    public LargerPicDialog(Context context, List<String> pics, int index) {
        super(context, pics, index);
    }
}
