/*
 * A MediaPlayer that records its most recent lifecycle step in a PlayerState that callers can
 * query.
 */
package com.melroRen.progetto21;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Each override sets the state only after the framework call returns. If that call throws, the
 * previous state stays.
 */
public class StatefulMediaPlayer extends MediaPlayer {

	private PlayerState state;

	public StatefulMediaPlayer() {
		super();
		// The constructor starts the player in CREATED.
		setState(PlayerState.CREATED);
	}

	public PlayerState getState() {
		return state;
	}

	/**
	 * Public so that callers can record transitions this class does not see; nothing here moves
	 * PREPARING to PREPARED.
	 */
	public void setState(PlayerState state) {
		this.state = state;
	}

	@Override
	public void pause() {
		super.pause();
		setState(PlayerState.PAUSED);
	}

	@Override
	public void prepare() throws IOException {
		super.prepare();
		setState(PlayerState.PREPARED);
	}

	@Override
	public void prepareAsync() {
		super.prepareAsync();
		// The player is marked PREPARING, not PREPARED, because preparation finishes
		// asynchronously.
		setState(PlayerState.PREPARING);
	}

	@Override
	public void release() {
		super.release();
		setState(PlayerState.EMPTY);
	}

	@Override
	public void reset() {
		super.reset();
		state = PlayerState.EMPTY;
	}

	@Override
	public void start() {
		super.start();
		setState(PlayerState.STARTED);
	}

	@Override
	public void stop() {
		super.stop();
		setState(PlayerState.STOPPED);
	}

}
