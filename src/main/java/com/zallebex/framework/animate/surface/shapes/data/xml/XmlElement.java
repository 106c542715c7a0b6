/*
 * One parsed element, which XmlParser fills in: attributes keyed by name, and children appended as
 * their start tags are read.
 */
package com.zallebex.framework.animate.surface.shapes.data.xml;

import java.util.HashMap;
import java.util.Vector;

/**
 * One element of a parsed document: its attributes and its child elements, in document order.
 */
public final class XmlElement {
	public Vector children = new Vector();
	/**
	 * Package-private, so only code in this package, namely XmlParser, fills it.
	 */
	final HashMap attributes = new HashMap();

	/**
	 * The attribute's value, or null where the element has none of that name.
	 */
	public String getAttribute(String name) {
		return (String) attributes.get(name);
	}
}
