/*
 * Gives every callback of the pull-parse listener an empty body, so an abstract subclass-only base
 * lets a listener override just the events it needs.
 */
package com.alvotro.quickmode.utils.xml;

import com.alvotro.quickmode.utils.xml.attribute.XmlPullAttributes;

public abstract class SimpleXmlPullParseListener implements OnXmlPullParseListener {

	@Override
	public void startPullDocument() {
	}

	@Override
	public void endPullDocument() {
	}

	@Override
	public void startElement(String elementName, XmlPullAttributes attrs) {
	}

	@Override
	public void character(String text) {
	}

	@Override
	public void endElement(String elementName) {
	}

}
