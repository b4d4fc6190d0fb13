/*
 * Singly linked column node with header, objects text and flags, chained through next.
 */
package Extensions;

class NodeColumn {

	public String	header;
	public String	objects;
	public boolean	flags[];
	public NodeColumn next;
}
