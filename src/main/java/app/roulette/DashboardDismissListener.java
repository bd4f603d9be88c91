/*
 * Click handler that closes the dashboard's guide dialog. It reads the guideDialog field on each
 * click.
 */
package app.roulette;

import android.view.View;

import com.fennorix.roulette.dashboard;

public class DashboardDismissListener implements View.OnClickListener {
    public final dashboard dashboard;

    public DashboardDismissListener(dashboard dashboard2) {
        this.dashboard = dashboard2;
    }

    public void onClick(View view) {
        this.dashboard.guideDialog.dismiss();
    }
}
