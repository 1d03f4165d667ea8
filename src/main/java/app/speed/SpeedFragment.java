/*
 * Builds a speed-control panel from a layout and images fetched through ResourceLoader, finds its
 * views by tag, and restores their state from SettingsStore. The stored "speed_num" sets the seek
 * position, the number text and, through refreshPauseIcon, the value passed to GameSpeed
 * (speed_num × 0.3). The stored "speed_star" decides whether that value or 0 is applied. The
 * listener classes get this fragment and work on its public view and prefs fields, so those fields
 * are all set before any listener is attached. prefs lives from onCreateView until onDestroy.
 */
package app.speed;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.ResourceLoader;
import app.util.SettingsStore;
import base.util.DensityUtils;

import com.byfen.speed.GameSpeed;

public class SpeedFragment extends Fragment {
    public ImageView titleImage;                //标题
    public ImageView upButton;                  //上
    public ImageView downButton;                //下
    public ImageView pauseButton;               //暂停开始
    public SeekBar seekBar;                    //滑动条
    public CheckBox checkBox;                  //快捷菜单选框
    public TextView speedText;                  //速度文字
    public ImageView hintImage;                 //提示

    public View rootView;                       //当前View
    public SettingsStore prefs;                 //保存信息工具

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceLoader.getInstance(getActivity()).loadLayout("bf_fragment_speed.xml");
        titleImage = rootView.findViewWithTag("speed_title");
        speedText = rootView.findViewWithTag("speed_num");
        upButton = rootView.findViewWithTag("speed_up_btn");
        downButton = rootView.findViewWithTag("speed_down_btn");
        pauseButton = rootView.findViewWithTag("speed_pause_btn");
        seekBar = rootView.findViewWithTag("speed_seek_bar");
        checkBox = rootView.findViewWithTag("speed_check_box");
        hintImage = rootView.findViewWithTag("speed_hint");
        prefs = new SettingsStore(getActivity());

        // The box is checked before its listener is attached at the end of the wiring, so
        // restoring "speed_shortcuts" (false when missing) fires no change callback, and the icon
        // is drawn by hand on the next line.
        checkBox.setChecked(prefs.preferences.getBoolean("speed_shortcuts", false));
        updateCheckBox(checkBox.isChecked());
        titleImage.setImageBitmap(ResourceLoader.getInstance(getActivity()).loadBitmap("bf_dialog_title.png"));
        hintImage.setImageBitmap(ResourceLoader.getInstance(getActivity()).loadBitmap("bf_scheme_tip.png"));

        upButton.setImageBitmap(ResourceLoader.getInstance(getActivity()).loadBitmap("bf_speed_up_btn.png"));
        downButton.setImageBitmap(ResourceLoader.getInstance(getActivity()).loadBitmap("bf_speed_down_btn.png"));
        seekBar.setProgressDrawable(ResourceLoader.getInstance(getActivity()).loadDrawable("bf_speed_progress_bar.xml"));
        // The thumb bitmap is scaled to a 15dp square, matching the checkbox icon size.
        Bitmap bg = ResourceLoader.getInstance(getActivity()).loadScaledBitmap("bf_speed_seek_bar_thumb.png", DensityUtils.dp2px(getActivity(), 15), DensityUtils.dp2px(getActivity(), 15));
        BitmapDrawable bd = new BitmapDrawable(getResources(), bg);
        seekBar.setThumb(bd);

        hintImage.setOnClickListener(new SettingsDlgClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
        upButton.setOnClickListener(new SpeedUpButtonClickListener(this));
        downButton.setOnClickListener(new SpeedDownButtonClickListener(this));
        pauseButton.setOnClickListener(new SpeedPauseButtonClickListener(this));
        checkBox.setOnCheckedChangeListener(new SpeedCheckedChangeListeners(this));
        // A stored 0 is rewritten to 1 and committed before the reads below, so the panel never
        // opens at speed 0. A missing key also reads as 1.
        if (prefs.preferences.getInt("speed_num", 1) == 0) {
            prefs.editor.putInt("speed_num", 1);
            prefs.editor.commit();
        }
        // This runs after SpeedSeekListener is attached. If the progress changes, that listener
        // fires, stores the value again and may apply it to GameSpeed.
        seekBar.setProgress(prefs.preferences.getInt("speed_num", 1));
        speedText.setText("" + prefs.preferences.getInt("speed_num", 1));
        // Applies the restored speed, or 0 when paused, and picks the matching pause or start
        // icon.
        refreshPauseIcon();
        return rootView;
    }

    /**
     * 更新快捷菜单选择状态
     *
     * @param status 状态
     */
    public final void updateCheckBox(boolean status) {
        Drawable bg;
        if (status) {
            bg = new BitmapDrawable(getActivity().getResources(), ResourceLoader.getInstance(getActivity()).loadBitmap("bf_btn_checkbox_press.png"));
        } else {
            bg = new BitmapDrawable(getActivity().getResources(), ResourceLoader.getInstance(getActivity()).loadBitmap("bf_btn_checkbox_normal.png"));
        }
        // setCompoundDrawables draws a drawable within its own bounds, so these 15dp bounds must
        // be set first or the icon has no size.
        bg.setBounds(0, 0, DensityUtils.dp2px(getActivity(), 15), DensityUtils.dp2px(getActivity(), 15));
        checkBox.setCompoundDrawables(bg, null, null, null);
    }

    /**
     * 刷新暂停状态标志
     */
    public final void refreshPauseIcon() {
        // A missing "speed_star" counts as running. For example, speed_num 5 gives 5 × 0.3 = 1.5f.
        // A missing speed_num gives 0 here.
        if (prefs.preferences.getBoolean("speed_star", true)) {
            GameSpeed.getInstance().setSpeed((float) (prefs.preferences.getInt("speed_num", 0) * 0.3));
            pauseButton.setImageBitmap(ResourceLoader.getInstance(getActivity()).loadBitmap("bf_speed_pause.png"));
        } else {
            // While paused, speed 0 is applied and the start icon is shown.
            GameSpeed.getInstance().setSpeed(0);
            pauseButton.setImageBitmap(ResourceLoader.getInstance(getActivity()).loadBitmap("bf_speed_start.png"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        prefs = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
