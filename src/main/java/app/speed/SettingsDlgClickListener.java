/*
 * On click, builds and shows an alert with the shortcut-mode title and tip. Its OK button has no
 * listener, so it only closes the alert. The builder uses the fragment's activity, so the fragment
 * must still be attached when clicked.
 */
package app.speed;

import android.app.AlertDialog;
import android.view.View;

import game.shell.R;

/**
 * 提示: opens the shortcut-mode tip
 */
public class SettingsDlgClickListener implements View.OnClickListener {
    public final SpeedFragment fragment;

    public SettingsDlgClickListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.shortcut_mode)
                .setMessage(R.string.shortcut_tip)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
