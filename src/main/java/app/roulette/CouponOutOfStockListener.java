/*
 * Click handler that only shows an out-of-stock toast, using the adapter's activity as the
 * context.
 */
package app.roulette;

import android.view.View;
import android.widget.Toast;

import com.fennorix.roulette.RewardsActivity;

public class CouponOutOfStockListener implements View.OnClickListener {
    public final RewardsActivity.CouponAdapter adapter;

    public CouponOutOfStockListener(RewardsActivity.CouponAdapter couponAdapter) {
        this.adapter = couponAdapter;
    }

    public void onClick(View view) {
        Toast.makeText(this.adapter.activity, "Temporarily out of stock Check back again in few days", Toast.LENGTH_SHORT).show();
    }
}
