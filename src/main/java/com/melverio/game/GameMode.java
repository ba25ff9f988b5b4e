/*
 * The four play modes that select scoring, refill and column shifting.
 */
package com.melverio.game;

public enum GameMode {
	CLASSIC,
	CHILL,
	INVASION,
	ONEBALL
}
