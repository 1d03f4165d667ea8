/*
 * Raises the seek bar by one step up to getMax(): with a max of 10, 9 goes to 10 and 10 stays. The
 * bar's listener therefore hears only real changes.
 */
package app.speed;

import android.view.View;

/**
 * 加速按钮: one step up, not past the seek bar's max; the seek listener applies and saves it
 */
public class SpeedUpButtonClickListener implements View.OnClickListener {
    public final SpeedFragment fragment;

    public SpeedUpButtonClickListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int progress = fragment.seekBar.getProgress();
        if (progress < fragment.seekBar.getMax()) {
            fragment.seekBar.setProgress(progress + 1);
        }
    }
}
