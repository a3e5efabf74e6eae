package com.mivorio.dev690668.app729401;

public final class SharedInstance {

	// Lazily initialised holder for the single instance.
	static final class Holder {
		public static final SharedInstance INSTANCE = new SharedInstance();
	}
	
	/**
	 * The constructor is private, so Holder.INSTANCE is the only instance that can exist.
	 */
	private SharedInstance() {
	}

}
