package com.mivorio.dev690668.app729401;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market208012 {

    public void runIntent(Context context) {
        Context appContext = context.getApplicationContext();
        Resources r = appContext.getResources();
        String appLink = null;
        String sublink = r.getString(R.string.Market208012_sublink);

        // decide based on what type the market link is
        if (StoreUtils.isAmazonBuild()) {
            String appId = StoreUtils.extractAppId(sublink);
            // An empty id means none could be extracted from the sublink, so a short toast is
            // shown instead of opening anything.
            if (appId.length() > 0)
                StoreUtils.openLink(context, "amzn://apps/" + appId, "http://www.amazon.com/gp/mas/dl/" + appId);
            else
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        } else if (StoreUtils.isAlternateStoreBuild()) {
            appLink = StoreUtils.getStoreLink(context, sublink);
            // When the lookup returns no link, nothing opens and no message is shown.
            if (appLink != null && !appLink.equals("")) {
                StoreUtils.openLink(context, appLink, appLink);
            }
        } else {
            appLink = "market://" + sublink;

            String webLink = null;
            // The web fallback depends on the sublink prefix: details? and developer? go under
            // store/apps over http, dev? goes under store/apps over https, and anything else goes
            // directly under store.
            if (sublink.startsWith("details?") || sublink.startsWith("developer?"))
                webLink = "http://play.google.com/store/apps/" + sublink;
            else if (sublink.startsWith("dev?"))
                webLink = "https://play.google.com/store/apps/" + sublink;
            else
                webLink = "http://play.google.com/store/" + sublink;
            StoreUtils.openLink(context, appLink, webLink);
        }
    }
}
