/*
 * Parses a small timeline-shaped document and checks four things: attributes come through,
 * children keep their order, nesting is kept, and a missing attribute reads as null.
 */
package com.zallebex.framework.animate.surface.shapes.data.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    @Test
    public void parsesElementsWithTheirAttributesAndChildrenInOrder() throws Exception {
        XmlElement root = XmlParser.parse(new StringReader(
                "<?xml version=\"1.0\"?><timeline name=\"t\"><frame objname=\"a\" minute=\"0\">text<inner/></frame><frame objname=\"b\"/></timeline>"));

        assertEquals("t", root.getAttribute("name"));
        assertEquals(2, root.children.size());
        XmlElement first = (XmlElement) root.children.elementAt(0);
        assertEquals("a", first.getAttribute("objname"));
        assertEquals("0", first.getAttribute("minute"));
        assertNull(first.getAttribute("label"));
        // The text "text" adds no child; only the nested inner element counts.
        assertEquals(1, first.children.size());
        assertEquals("b", ((XmlElement) root.children.elementAt(1)).getAttribute("objname"));
    }
}
