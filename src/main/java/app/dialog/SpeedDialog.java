/*
 * Hosts SpeedFragment inside a dialog fragment. onCreateDialog titles the platform dialog with
 * gameInfo, onCreateView returns a frame and queues the fragment into it, and onDismiss passes the
 * close on to callback. gameInfo must be set before the dialog is shown; callback can be set any
 * time before it is dismissed.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.speed.SpeedFragment;

/**
 * 加速面板: a dialog titled with the game's name that shows the SpeedFragment and calls its
 * callback when it is dismissed
 */
public class SpeedDialog extends DialogFragment {
    public String gameInfo;
    public DialogInterface.OnDismissListener callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(gameInfo);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getActivity());
        // A generated id gives the child transaction a container it can look up; without an id the
        // add has nowhere to go.
        content.setId(View.generateViewId());
        // commit() is asynchronous, so SpeedFragment attaches after this method has returned the
        // frame.
        getChildFragmentManager().beginTransaction().add(content.getId(), new SpeedFragment()).commit();
        return content;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // With no callback set, dismissal only closes the dialog.
        if (callback != null) {
            callback.onDismiss(dialog);
        }
    }
}
