/*
 * Lowers the seek bar by one step, with a floor of 1: 5 goes to 4, and 1 stays. setProgress only
 * notifies the bar's listener when the value actually changes.
 */
package app.speed;

import android.view.View;

/**
 * 减速按钮: one step down, not below 1; the seek listener applies and saves it
 */
public class SpeedDownButtonClickListener implements View.OnClickListener {
    public final SpeedFragment fragment;

    public SpeedDownButtonClickListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int progress = fragment.seekBar.getProgress();
        if (progress > 1) {
            fragment.seekBar.setProgress(progress - 1);
        }
    }
}
