package app.roulette;

import android.view.View;
import android.widget.Toast;

import com.fennorix.roulette.RewardsActivity;

public class CouponOutOfStockListener implements View.OnClickListener {
    public final RewardsActivity.CouponAdapter activity;

    public CouponOutOfStockListener(RewardsActivity.CouponAdapter couponAdapter) {
        this.activity = couponAdapter;
    }

    public void onClick(View view) {
        Toast.makeText(this.activity.activity, "Temporarily out of stock Check back again in few days", Toast.LENGTH_SHORT).show();
    }
}
