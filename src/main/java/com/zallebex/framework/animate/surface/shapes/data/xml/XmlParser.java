/*
 * Builds an XmlElement tree from a stack of open elements. Each start tag becomes a child of the
 * element on top of the stack and is then pushed; each end tag pops. The first element becomes the
 * root. Text events are skipped, and null is returned when the document holds no element.
 */
package com.zallebex.framework.animate.surface.shapes.data.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.Reader;
import java.util.Stack;

/**
 * Reads a document into XmlElements through Android's pull parser; text content is not kept.
 */
public final class XmlParser {
	public static XmlElement parse(Reader reader) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(reader);
		Stack open = new Stack();
		XmlElement root = null;

		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				XmlElement element = new XmlElement();
				for (int i = 0; i < parser.getAttributeCount(); i++)
					element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				if (open.isEmpty())
					root = element;
				else
					((XmlElement) open.peek()).children.add(element);
				// Pushing after attaching means the element's own children land under it until its
				// end tag pops it.
				open.push(element);
			} else if (event == XmlPullParser.END_TAG) {
				open.pop();
			}
		}
		return root;
	}
}
