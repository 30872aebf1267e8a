/*
 * Builds a mutable tree of named string values with lazily created attribute maps. Passing a
 * parent to the constructor appends the node to that parent's children one level deeper;
 * getChildValue looks up a child's value by name.
 */
package com.garvolio.util.tree;

import java.util.HashMap;
import java.util.Vector;

public final class TreeNode {
	private static int maxDepth = 0;
	private String name;
	private String value;
	private Vector children = null;
	private HashMap attributes = null;
	private TreeNode parent = null;
	private boolean hasChildren = false;
	public boolean enabled = false;
	private int depth = 0;

	public TreeNode() {
	}

	public TreeNode(TreeNode parent) {
		this.parent = parent;
		parent.hasChildren = true;
		this.depth = parent.depth + 1;

		// maxDepth is shared by all nodes and only ever raised: building root, child and
		// grandchild leaves it at 2.
		if (this.depth > maxDepth)
			maxDepth = this.depth;

		if (parent.children == null) {
			parent.children = new Vector();
		}

		parent.children.addElement(this);
	}

	private String getValue() {
		if (value == null)
			value = "";

		return value;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final TreeNode getFirstChild() {
		TreeNode ret;

		if (this.children == null)
			ret = null;
		else
			try {
				ret = (TreeNode) children.elementAt(0);
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			}

		return ret;
	}

	public final TreeNode getParent() {
		return parent;
	}

	public final String getChildValue(String name, String defaultValue) {
		if (this.children != null) {
			for (int i = 0; i < children.size(); i++) {
				// Only the first child with a matching name is used, even when its value is empty,
				// and a child whose name was never set throws NullPointerException here.
				if (((TreeNode) children.elementAt(i)).name.equals(name)) {
					if (!((TreeNode) children.elementAt(i)).getValue()
							.equals(""))
						defaultValue =((TreeNode) children.elementAt(i))
								.getValue();
					break;
				}
			}
		}
		return defaultValue;
	}

	public final HashMap getAttributes() {
		if (attributes == null) {
			attributes = new HashMap();
		}
		return attributes;
	}
}
