/*
 * Keeps the stored "speed_num" and the fragment's number text in step with the seek bar, and
 * passes progress × 0.3 to GameSpeed only while "speed_star" is true. While paused, the value is
 * only stored, and refreshPauseIcon applies it later.
 */
package app.speed;

import android.widget.SeekBar;

import com.byfen.speed.GameSpeed;

/**
 *@des  滑动条拖动监听
 */
public class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SpeedFragment fragment;

    public SpeedSeekListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fragment.prefs.preferences.getBoolean("speed_star", true)) {
            GameSpeed.getInstance().setSpeed((float) (progress * 0.3));
        }
        // fromUser is not checked, so changes made with setProgress are also stored and committed
        // at once.
        fragment.prefs.editor.putInt("speed_num", progress);
        fragment.prefs.editor.commit();
        fragment.speedText.setText("" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
