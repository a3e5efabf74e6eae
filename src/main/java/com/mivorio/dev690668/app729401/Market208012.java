package com.mivorio.dev690668.app729401;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market208012 {

    /**
     * Opens the store page for the configured sublink, picking the store by build type. Each
     * branch passes an app link and a web fallback to StoreUtils.openLink.
     */
    public void runIntent(Context context) {
        Context appContext = context.getApplicationContext();
        Resources r = appContext.getResources();
        String intent = null;
        String market = r.getString(R.string.Market208012_sublink);

        // decide based on what type the market link is
        if (StoreUtils.isAmazonBuild()) {
            String appId = StoreUtils.extractAppId(market);
            // An empty app id shows a toast instead of opening anything.
            if (appId.length() > 0)
                StoreUtils.openLink(context, "amzn://apps/" + appId, "http://www.amazon.com/gp/mas/dl/" + appId);
            else
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        } else if (StoreUtils.isAlternateStoreBuild()) {
            intent = StoreUtils.getStoreLink(context, market);
            // When no link is resolved, nothing happens and no toast is shown.
            if (intent != null && !intent.equals("")) {
                StoreUtils.openLink(context, intent, intent);
            }
        } else {
            intent = "market://" + market;

            String webIntent = null;
            // "details?" and "developer?" links go under the apps path over http, "dev?" links
            // over https, and anything else directly under the store root.
            if (market.startsWith("details?") || market.startsWith("developer?"))
                webIntent = "http://play.google.com/store/apps/" + market;
            else if (market.startsWith("dev?"))
                webIntent = "https://play.google.com/store/apps/" + market;
            else
                webIntent = "http://play.google.com/store/" + market;
            StoreUtils.openLink(context, intent, webIntent);
        }
    }
}
