/*
 * Click handler that dismisses the roulette activity's dialog field. The field is read at click
 * time, so whichever dialog is stored then is the one closed.
 */
package app.roulette;

import android.view.View;

import com.fennorix.roulette.RouletteActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final RouletteActivity activity;

    public DismissDialogListener(RouletteActivity rouletteActivity) {
        this.activity = rouletteActivity;
    }

    public void onClick(View view) {
        this.activity.dialog.dismiss();
    }
}
