/*
 * Finishes the given activity when a dialog is cancelled, when a dialog button is clicked or when
 * it runs as a Runnable; all three paths go through run.
 */
package cn.caltelio.cardscanlib;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable {
    private final Activity activity;

    public FinishListener(Activity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.run();
    }

    public void onClick(DialogInterface dialog, int which) {
        this.run();
    }

    public void run() {
        this.activity.finish();
    }
}
