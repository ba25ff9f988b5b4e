/*
 * Marker interface with no members; BallOrbit implements it.
 */
package com.melverio.game.orbit;

public interface Orbit {

}
