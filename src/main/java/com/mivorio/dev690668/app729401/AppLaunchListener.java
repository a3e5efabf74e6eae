/*
 * When a() is invoked, passes the key package_name with this app's package to a.a, then sends an
 * app_launch event whose map holds the same package name.
 */
package com.mivorio.dev690668.app729401;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {

	@Override
	public final void a() {
		a.a("package_name", "com.mivorio.dev690668.app729401");
		Map<String, String> params = new HashMap<String, String>();
		params.put("package_name", "com.mivorio.dev690668.app729401");
		a.a("app_launch", params);
	}

}
