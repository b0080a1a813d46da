package com.miredex.cebo.cebolab.utils;

import org.eclipse.swt.graphics.Image;

/**
 * Methods for accessing the value and icon of UI items.
 * 
 */
public interface ItemView {

	/**
	 * Gets the internal value
	 * 
	 * @return the value behind this item
	 */
	public Object getValue();

	/**
	 * Gets the icon of the item
	 * 
	 * @return the icon
	 */
	public Image getIcon();
}
