/*
 * Callback contract for a pull-style XML parse: document start and end, each element's start with
 * its attributes, its text, and its end.
 */
package com.alvotro.quickmode.utils.xml;

import com.alvotro.quickmode.utils.xml.attribute.XmlPullAttributes;

public interface OnXmlPullParseListener {
	void startPullDocument();

	void endPullDocument();

	void startElement(String elementName, XmlPullAttributes attrs);

	void character(String text);

	void endElement(String elementName);
}
