package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner: a plain placeholder with the word "Ad"; it loads and
 * shows no real ad.
 */
public class StandInBanner extends TextView {
    public StandInBanner(Context context, String placement) {
        super(context);
        setText("Ad");
        setContentDescription("Ad: " + placement);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFE0E0E0);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
