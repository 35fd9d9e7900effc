/*
 * Static helpers for building and reading W3C DOM trees. They append text-bearing elements, find
 * direct child elements by name, read an element's first text node, and serialise a Document to a
 * string through XMLWriter and a StringWriter.
 */
package com.belvirix.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DOMUtils {
	/**
	 * Appends a new text node rather than replacing existing text, so calling this twice leaves
	 * two text children.
	 */
	public static void setElementText(Document document, Element elem, String strvalue) {
		Text text = document.createTextNode(strvalue);
		elem.appendChild(text);
	}

	public static Element appendTextElement(Document document, Element elem, String name, String value) {				
		Element e = document.createElement(name);
		elem.appendChild(e);
		setElementText(document, e, value);
		return e; 
	}
	
	public static Element findFirstElement(Element parent, String name) {		
		NodeList nlist = parent.getChildNodes();
		
		// Only direct children are scanned, not deeper descendants. Matching uses getNodeName,
		// which includes any namespace prefix, so a child named x:item does not match item here.
		for(int index = 0; index < nlist.getLength(); index += 1) {
			Node n = nlist.item(index);
			short type = n.getNodeType();		
			String localName = n.getNodeName();
			if(type == Element.ELEMENT_NODE && localName != null) {
				if(localName.equals(name)) {
					Element e = (Element) n;
					return e;
				}
			}
		}
		
		return null;
	}
	
	public static List<Element> findElements(Element parent, String name) {
		List<Element> elements = new ArrayList<Element>();
		
		NodeList nlist = parent.getChildNodes();
		
		for(int index = 0; index < nlist.getLength(); index += 1) {
			Node n = nlist.item(index);
			// Unlike findFirstElement, this prefers the local name. A namespace-aware parse lets
			// x:item match item; otherwise it falls back to the node name.
			if(n.getNodeType() == Element.ELEMENT_NODE && (n.getLocalName() != null ? n.getLocalName() : n.getNodeName()).equals(name)) {
				elements.add((Element) n);
			}
		}
				
		return elements;
	}
	
	public static String getElementText(Element elem) {
		NodeList nlist = elem.getChildNodes();
		
		for(int index = 0; index < nlist.getLength(); index += 1) {
			Node n = nlist.item(index);
			// Returns only the first text node's data; CDATA sections are a different node type
			// and are skipped, and null means no text child.
			if(n.getNodeType() == Element.TEXT_NODE) {
				return ((Text) n).getData();
			}
		}
		
		return null;
	}
	
	public static String asXML(Document document) throws IOException {	
		StringWriter documentWriter = new StringWriter();
		
		XMLWriter writer = new XMLWriter(documentWriter);
				
		writer.write(document);
		writer.flush();
		documentWriter.flush();
				
		return documentWriter.toString();
	}
}
