/*
 * Pulls three values out of a SourceInfo.xml stream into a SourceInfo object, checking every start
 * tag in the document whatever its nesting.
 */
package com.rentario.utils;

import android.util.Xml;

import com.rentario.moduel.init.SourceInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class XmlUtil {
    private static final String TAG = XmlUtil.class.getSimpleName();

    /**
     * Reads the userId, sourceId and version elements of SourceInfo.xml; null when it can't be
     * parsed.
     */
    public static SourceInfo sourceInfodataParser(InputStream is) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            SourceInfo info = new SourceInfo();
            // An element that never appears leaves its field as the new SourceInfo had it, and a
            // repeated element overwrites the earlier value.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("userId".equals(name)) {
                    // Non-numeric text makes parseInt throw, which ends the whole parse with null
                    // rather than a partly filled object.
                    info.userId = Integer.parseInt(parser.nextText().trim());
                } else if ("sourceId".equals(name)) {
                    info.sourceId = Integer.parseInt(parser.nextText().trim());
                } else if ("version".equals(name)) {
                    info.version = Float.parseFloat(parser.nextText().trim());
                }
            }
            return info;
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "sourceInfodataParser:" + e.getMessage());
            return null;
        }
    }
}
