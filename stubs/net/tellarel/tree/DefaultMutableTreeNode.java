// Stand-in for the Box.net client library's DefaultMutableTreeNode (a node of the account tree
// returned by get_account_tree; its user object is the BoxAbstractFile).
package net.tellarel.tree;

import java.util.ArrayList;
import java.util.List;

public class DefaultMutableTreeNode {
	private final Object userObject;
	private final List<DefaultMutableTreeNode> children = new ArrayList<DefaultMutableTreeNode>();

	public DefaultMutableTreeNode(Object userObject) {
		this.userObject = userObject;
	}

	public void add(DefaultMutableTreeNode child) {
		children.add(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public DefaultMutableTreeNode getChildAt(int index) {
		return children.get(index);
	}

	public Object getUserObject() {
		return userObject;
	}
}
