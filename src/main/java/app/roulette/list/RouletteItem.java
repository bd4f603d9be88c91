/*
 * Holds one item's title, description, code, value and image address in public fields. Its nested
 * RecyclerView holder caches a row's layout, five text views and an avatar image when it is
 * constructed. Binding code then writes to these fields instead of searching the view tree again
 * for each row.
 */
package app.roulette.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.roulette.R;

public class RouletteItem {
    public String title;
    public String description;
    public String code;
    public String value;
    public String imageUrl ;

    /**
     * Leaves every field null until assigned.
     */
    public RouletteItem(){

    }

    public RouletteItem(String title, String description, String code, String value , String imageUrl ) {
        this.title = title;
        this.description = description;
        this.code = code;
        this.value = value;
        this.imageUrl = imageUrl;
    }

    public static class RouletteViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout rootLayout;
    public TextView rouletteGames;
    public TextView slotGames;
    public TextView rank;
    public TextView name;
    public TextView points;
    public ImageView avatar;


    /**
     * The casts throw ClassCastException if an id names a view of another type, and a missing id
     * leaves its field null.
     */
    public RouletteViewHolder( View itemView) {
        super(itemView);



        rootLayout = (LinearLayout)itemView.findViewById(R.id.layout_linear);
        rouletteGames = (TextView)itemView.findViewById(R.id.txt_gr);
        slotGames  = (TextView) itemView.findViewById(R.id.txt_gs) ;
        // No cast is needed here because the generic findViewById infers TextView from the field's
        // type.
        rank  = itemView.findViewById(R.id.txt_c);
        name  = itemView.findViewById(R.id.txt_n);
        points  = (TextView) itemView.findViewById( R.id.txt_p);

        avatar  = (ImageView) itemView.findViewById( R.id.img_av );
    }
}
}
