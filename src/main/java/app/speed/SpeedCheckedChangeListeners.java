/*
 * Stores the check box state under speed_shortcuts through SettingsStore's shared editor, then
 * redraws the box from the same value.
 */
package app.speed;

import android.widget.CompoundButton;

/**
 * 快捷菜单选框: stores speed_shortcuts and redraws the box
 */
public class SpeedCheckedChangeListeners implements CompoundButton.OnCheckedChangeListener {
    public final SpeedFragment fragment;

    public SpeedCheckedChangeListeners(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.prefs.editor.putBoolean("speed_shortcuts", isChecked);
        // commit() writes synchronously, so anything that reads preferences afterwards sees the
        // new value.
        fragment.prefs.editor.commit();
        fragment.updateCheckBox(isChecked);
    }
}
