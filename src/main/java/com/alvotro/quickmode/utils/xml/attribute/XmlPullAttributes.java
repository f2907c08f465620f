package com.alvotro.quickmode.utils.xml.attribute;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes of the element a pull parser stands on, copied so they outlive the parser event.
 */
public class XmlPullAttributes {

    private final Map<String, String> mAttributes = new LinkedHashMap<String, String>();

    public XmlPullAttributes(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            mAttributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }

    /**
     * Returns the value of the named attribute, or null when the element has none.
     */
    public String getValue(String name) {
        return mAttributes.get(name);
    }
}
