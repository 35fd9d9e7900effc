// Stand-in for the Box.net client library's GetAccountTreeResponse (the get_account_tree call's answer).
package net.tellarel.functions;

import net.tellarel.tree.DefaultMutableTreeNode;

public class GetAccountTreeResponse extends BoxResponse {
	private final DefaultMutableTreeNode tree;

	public GetAccountTreeResponse(String status, DefaultMutableTreeNode tree) {
		super(status);
		this.tree = tree;
	}

	public DefaultMutableTreeNode getTree() {
		return tree;
	}
}
