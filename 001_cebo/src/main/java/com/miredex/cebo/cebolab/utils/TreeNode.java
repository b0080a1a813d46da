/*
 * Named node holding a string value and an ordered list of children, which addChild appends to
 * with no null or duplicate check. getChildren returns a read-only view over the live list, so
 * later additions show through it.
 */
package com.miredex.cebo.cebolab.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeNode {

	private final String name;
	private final String value;
	private final List children = new ArrayList();

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public List getChildren() {
		return Collections.unmodifiableList(children);
	}

	public void addChild(final TreeNode child) {
		children.add(child);
	}

	public TreeNode(final String name, final String value) {
		this.name = name;
		this.value = value;
	}
}
