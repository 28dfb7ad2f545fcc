package com.melroRen.progetto21;

public enum PlayerState {
	EMPTY,
	CREATED,
	PREPARED,
	STARTED,
	PAUSED,
	STOPPED,
	ERROR;
}
