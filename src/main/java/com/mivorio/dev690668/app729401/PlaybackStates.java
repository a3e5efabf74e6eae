/*
 * Holds the PlaybackState enum: Stopped, Preparing, Playing and Paused.
 */
package com.mivorio.dev690668.app729401;

public final class PlaybackStates {
	
	enum PlaybackState {
		Stopped,
		Preparing,
		Playing,
		Paused
	}

}
