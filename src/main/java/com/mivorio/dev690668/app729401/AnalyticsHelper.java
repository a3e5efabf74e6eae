/*
 * Wraps calls to a: trackPageView and trackBannerAd send a page_view or banner_ad event with a map
 * holding this app's package name, and flushSession calls a.b. Each of them does nothing unless
 * a.a(), the value isAnalyticsEnabled returns, is true.
 */
package com.mivorio.dev690668.app729401;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsHelper {

	public static void trackPageView(String activityType) {
		if (a.a()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev690668.app729401");
			// A null or empty activity type is left out of the map instead of being sent as a
			// blank value.
			if (activityType != null && !activityType.equals("")) {
				params.put("activity_type", activityType);
			}
			a.a("page_view", params);
		}
	}
	
	public static boolean isAnalyticsEnabled() {
		return a.a();
	}
	
	public static void flushSession() {
		if (a.a()) {
			a.b();
		}
	}
	
	public static void trackBannerAd() {
		if (a.a()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev690668.app729401");
			a.a("banner_ad", params);
		}
	}	

}
