/*
 * Toggles speed_star, which is read with a default of true, so on fresh settings the first tap
 * stores false. The commit comes before refreshPauseIcon, so any read of the store during the
 * refresh sees the new value.
 */
package app.speed;

import android.view.View;

/**
 * 暂停开始: flips speed_star, then applies the speed and icon that match
 */
public class SpeedPauseButtonClickListener implements View.OnClickListener {
    public final SpeedFragment fragment;

    public SpeedPauseButtonClickListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.prefs.editor.putBoolean("speed_star", !fragment.prefs.preferences.getBoolean("speed_star", true));
        fragment.prefs.editor.commit();
        fragment.refreshPauseIcon();
    }
}
