package app.roulette;

import android.view.View;
import android.widget.Toast;

import com.fennorix.roulette.RewardsActivity$6;

public class CouponOutOfStockListener implements View.OnClickListener {
    public final RewardsActivity$6 activity;

    public CouponOutOfStockListener(RewardsActivity$6 rewardsActivity$6) {
        this.activity = rewardsActivity$6;
    }

    public void onClick(View view) {
        Toast.makeText(this.activity.activity, "Temporarily out of stock Check back again in few days", 0).show();
    }
}
