package com.miredex.cebo.cebolab;

/**
 * Receives a flag that suspends or resumes updates.
 */
public interface Suspendable {
	/**
	 * true holds updates; false resumes them, and the meter panels then redraw.
	 */
	void setSuspended(boolean hold);
}
