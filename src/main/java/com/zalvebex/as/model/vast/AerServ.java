/*
 * Reads the skipoffset attribute of an AerServ element from a pull parser into a serializable
 * holder.
 */
package com.zalvebex.as.model.vast;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AerServ implements Serializable {

    public static final String ELEMENT_NAME = "AerServ";

    private static final String SKIP_OFFSET_ATTRIBUTE_NAME = "skipoffset";

    private String skipOffset;

    public static AerServ createFromParser(XmlPullParser parser) throws IOException, XmlPullParserException {

        AerServ aerServ = new AerServ();

        int eventType = parser.getEventType();
        String currentTag = parser.getName();

        // Walks events until the AerServ end tag, so the parser should be positioned on or inside
        // an AerServ element.
        while (!(eventType == XmlPullParser.END_TAG && ELEMENT_NAME.equals(currentTag))) {
            if (eventType == XmlPullParser.START_TAG) {
                // Each start tag overwrites the value, so the last one wins. With <AerServ
                // skipoffset="5"> followed by a nested <X>, the result is null, because X has no
                // such attribute.
                aerServ.skipOffset = parser.getAttributeValue(null, SKIP_OFFSET_ATTRIBUTE_NAME);
            }
            eventType = parser.next();
            currentTag = parser.getName();
        }

        return aerServ;
    }

    public String getSkipOffset() {
        return skipOffset;
    }
}
