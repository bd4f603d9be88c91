/*
 * Holds one coupon's title, description, code, value and image address in public fields, and pairs
 * it with a RecyclerView holder that looks up a row's four child views once, when the holder is
 * built.
 */
package app.roulette.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.roulette.R;

public class CouponItem {
    public String title;
    public String description;
    public String code;
    public String value;
    public String imageUrl ;

    /**
     * Leaves all five fields null, so a caller must assign each field it later reads.
     */
    public CouponItem(){

    }

    public CouponItem( String title, String description, String code, String value , String imageUrl ) {
        this.title = title;
        this.description = description;
        this.code = code;
        this.value = value;
        this.imageUrl = imageUrl;


    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public TextView coinsValue;
        public TextView couponName;
        public ImageView image;

        /**
         * An id absent from the row leaves its field null, and an id on a view of another type
         * throws ClassCastException at the cast.
         */
        public CouponViewHolder(View view) {
            super(view);

            rootLayout  = (LinearLayout) view.findViewById( R.id.list_root);
            coinsValue  = (TextView) view.findViewById( R.id.txt_coinsvalue);
            couponName = (TextView) view.findViewById( R.id.txt_couponname);
            image  = (ImageView) view.findViewById( R.id.imageView );
        }
    }

}
