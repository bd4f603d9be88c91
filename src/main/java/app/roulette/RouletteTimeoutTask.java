package app.roulette;

import com.fennorix.roulette.RouletteActivity;

import java.util.TimerTask;

public class RouletteTimeoutTask extends TimerTask {
    public final RouletteActivity activity;

    public RouletteTimeoutTask(RouletteActivity rouletteActivity) {
        this.activity = rouletteActivity;
    }

    public void run() {
        this.activity.dialog.dismiss();
    }
}
