/*
 * Timer task that closes the roulette activity's dialog, then cancels its own timer so no later
 * runs happen.
 */
package app.roulette;

import com.fennorix.roulette.RouletteActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RouletteTimeoutTask extends TimerTask {
    public final RouletteActivity activity;
    public final Timer timer;

    public RouletteTimeoutTask(RouletteActivity rouletteActivity, Timer timer) {
        this.activity = rouletteActivity;
        this.timer = timer;
    }

    public void run() {
        // Runs on the timer's background thread, not the UI thread.
        this.activity.dialog.dismiss();
        this.timer.cancel();
    }
}
