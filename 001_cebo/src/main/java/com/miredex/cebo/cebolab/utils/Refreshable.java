package com.miredex.cebo.cebolab.utils;

/**
 * Something that can be refreshed
 *
 */
public interface Refreshable {
	/**
	 * Refreshes the view
	 */
	public void refresh();
}
