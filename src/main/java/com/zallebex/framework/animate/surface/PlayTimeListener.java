/*
 * Both calls come from AnimatedSurface: the length once from its constructor and the time played
 * from each draw, in milliseconds.
 */
package com.zallebex.framework.animate.surface;

/**
 * Told the length of a surface's timeline once it is loaded, and the time played at every frame.
 */
public interface PlayTimeListener {
	void setTotalPlayLength(long totalPlayLengthMillis);

	void setPassedPlayTime(long passedPlayTimeMillis);
}
