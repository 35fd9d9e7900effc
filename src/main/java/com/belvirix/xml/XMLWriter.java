/*
 * Serialises a DOM tree as XML text onto a Writer the caller supplies. write puts out the XML
 * declaration and then walks the tree depth first: writeChildren visits each child in order, and
 * writeNode chooses the markup from the node type and recurses into elements and other container
 * nodes. Text and attribute values pass through escape, while CDATA, comment and
 * processing-instruction contents are written exactly as they are. Nothing reaches the underlying
 * stream until flush is called, and the Writer is never closed here.
 */
package com.belvirix.xml;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes a DOM document out as XML text; the platform's early levels have no javax.xml.transform.
 */
public class XMLWriter {

	private final Writer writer;

	public XMLWriter(Writer writer) {
		this.writer = writer;
	}

	public void write(Document document) throws IOException {
		// The declaration names UTF-8 whatever the Writer's real encoding is, so callers must pass
		// a Writer that encodes UTF-8 for the text to match it.
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writeChildren(document);
	}

	public void flush() throws IOException {
		writer.flush();
	}

	private void writeChildren(Node node) throws IOException {
		NodeList children = node.getChildNodes();
		for (int index = 0; index < children.getLength(); index += 1) {
			writeNode(children.item(index));
		}
	}

	private void writeNode(Node node) throws IOException {
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			writer.write('<');
			writer.write(node.getNodeName());
			// DOM does not keep attributes in any particular order in a NamedNodeMap, so their
			// output order need not match the source order.
			NamedNodeMap attributes = node.getAttributes();
			for (int index = 0; index < attributes.getLength(); index += 1) {
				Attr attribute = (Attr) attributes.item(index);
				writer.write(' ');
				writer.write(attribute.getName());
				writer.write("=\"");
				// Attribute values also escape double quotes because the value is delimited by
				// them; for example, a"b is written as a&quot;b.
				writer.write(escape(attribute.getValue(), true));
				writer.write('"');
			}
			// Only an element with no children at all is self-closed, as in <br/>. An element
			// whose only child is an empty text node still gets separate open and close tags.
			if (node.hasChildNodes()) {
				writer.write('>');
				writeChildren(node);
				writer.write("</");
				writer.write(node.getNodeName());
				writer.write('>');
			} else {
				writer.write("/>");
			}
			break;
		case Node.TEXT_NODE:
			writer.write(escape(node.getNodeValue(), false));
			break;
		case Node.CDATA_SECTION_NODE:
			writer.write("<![CDATA[");
			writer.write(node.getNodeValue());
			writer.write("]]>");
			break;
		case Node.COMMENT_NODE:
			writer.write("<!--");
			writer.write(node.getNodeValue());
			writer.write("-->");
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			writer.write("<?");
			writer.write(node.getNodeName());
			writer.write(' ');
			writer.write(node.getNodeValue());
			writer.write("?>");
			break;
		// Entity references, fragments and other node types write only their children. A node type
		// with no children, such as a document type, writes nothing.
		default:
			writeChildren(node);
			break;
		}
	}

	/**
	 * Each input character is looked at once, so an ampersand produced by one replacement is never
	 * escaped a second time. For example, escape("a<b & \"c\"", true) gives a&lt;b &amp;
	 * &quot;c&quot;, and with false the quotes stay as they are. A null value throws
	 * NullPointerException at value.length().
	 */
	private static String escape(String value, boolean attribute) {
		StringBuilder builder = new StringBuilder(value.length());
		for (int index = 0; index < value.length(); index += 1) {
			char c = value.charAt(index);
			switch (c) {
			case '&':
				builder.append("&amp;");
				break;
			case '<':
				builder.append("&lt;");
				break;
			case '>':
				builder.append("&gt;");
				break;
			case '"':
				builder.append(attribute ? "&quot;" : "\"");
				break;
			default:
				builder.append(c);
				break;
			}
		}
		return builder.toString();
	}
}
