/*
 * Holds one offer's text fields and image address as a public-field record. Its nested
 * RecyclerView holder resolves the row's views once, when it is built, so binding reuses those
 * references. The holder finds the same four views as the coupon row, plus a second image.
 */
package app.roulette.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.roulette.R;

public class OfferItem {
    public String title;
    public String description;
    public String code;
    public String value;
    public String imageUrl ;

    /**
     * Leaves every field null until the caller assigns it.
     */
    public OfferItem(){

    }

    public OfferItem( String title, String description, String code, String value , String imageUrl ) {
        this.title = title;
        this.description = description;
        this.code = code;
        this.value = value;
        this.imageUrl = imageUrl;
    }

    public static class OfferViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public TextView coinsValue;
        public TextView couponName;
        public ImageView image;
        public ImageView offerImage;

        /**
         * Each lookup runs once per inflated row, not once per bind; a missing id leaves the field
         * null.
         */
        public OfferViewHolder(View view) {
            super(view);

            rootLayout  = (LinearLayout) view.findViewById( R.id.list_root);
            coinsValue  = (TextView) view.findViewById( R.id.txt_coinsvalue);
            couponName = (TextView) view.findViewById( R.id.txt_couponname);
            image  = (ImageView) view.findViewById( R.id.imageView );
            // This is the only view this holder adds beyond the coupon holder's set.
            offerImage  = (ImageView) view.findViewById( R.id.img_ofs );
        }
    }


}
