/*
 * Wraps the loading screen in a full-screen dialog whose views are looked up once in the
 * constructor. The setters restyle or refill those views, and showTextInfo shows or hides the text
 * block. dismissSplash closes the dialog, after which MainActivity.getSplashDialog returns null.
 */
package main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import game.shell.R;

/**
 * 启动页: a full-screen dialog over the game while it loads, with the percent and a tip in its
 * text area
 */
public class SplashDialog extends Dialog {
    private final View root;
    private final View textArea;
    private final TextView percentView;
    private final TextView tipView;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.main_splash);
        // Not cancelable, so back cannot close it; only dismissSplash or dismiss does.
        setCancelable(false);
        // setContentView must come first; findViewById before it would return null.
        root = findViewById(R.id.splash_root);
        textArea = findViewById(R.id.splash_text);
        percentView = findViewById(R.id.splash_percent);
        tipView = findViewById(R.id.splash_tip);
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setFontColor(int color) {
        percentView.setTextColor(color);
        tipView.setTextColor(color);
    }

    public void setPercent(int percent) {
        // An int of 42 becomes "42%"; there is no range check, so 150 shows "150%".
        percentView.setText(percent + "%");
    }

    /**
     * Shows one of the tips, picked at random; none shows for an empty list.
     */
    public void setTips(String[] tips) {
        tipView.setText(tips.length == 0 ? "" : tips[new Random().nextInt(tips.length)]);
    }

    public void showTextInfo(boolean show) {
        // GONE also frees the block's space in the layout, unlike INVISIBLE.
        textArea.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void dismissSplash() {
        dismiss();
    }
}
