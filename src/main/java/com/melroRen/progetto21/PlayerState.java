/*
 * The lifecycle states that StatefulMediaPlayer records as its playback methods succeed.
 */
package com.melroRen.progetto21;

public enum PlayerState {
	/**
	 * Set after reset() or release().
	 */
	EMPTY,
	CREATED,
	PREPARING,
	PREPARED,
	STARTED,
	PAUSED,
	STOPPED,
	ERROR;
}
