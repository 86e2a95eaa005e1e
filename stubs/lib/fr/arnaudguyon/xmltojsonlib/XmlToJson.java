// Stand-in for the XmlToJson library, which no registry serves: turns an XML text into JSON with
// Android's XmlPullParser and org.json. The root element is the top-level key; elements become
// objects, attributes become keys, repeated sibling elements become an array, an element with
// only text becomes a string, and text beside attributes or child elements goes under "content".
// Prefixed names ("dc:creator") are kept as written; all values are strings.
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

public class XmlToJson {

    private static final String CONTENT = "content";

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    /** The JSON text, or null when the XML could not be read. */
    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    public static class Builder {

        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            try {
                return new XmlToJson(convert(xml));
            } catch (XmlPullParserException | IOException | JSONException e) {
                return new XmlToJson(null);
            }
        }
    }

    private static JSONObject convert(String xml) throws XmlPullParserException, IOException, JSONException {
        if (xml == null) {
            return null;
        }
        if (xml.startsWith("\uFEFF")) {
            xml = xml.substring(1);
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        try {
            // Feeds often use HTML entities such as &nbsp; outside CDATA.
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        } catch (XmlPullParserException e) {
            // a parser without the relaxed mode reads strict XML only
        }
        parser.setInput(new StringReader(xml));
        int event = parser.next();
        while (event != XmlPullParser.START_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                return null;
            }
            event = parser.next();
        }
        JSONObject root = new JSONObject();
        String name = parser.getName();
        root.put(name, readElement(parser));
        return root;
    }

    /** Reads the element the parser stands on, up to its end tag. */
    private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
        JSONObject object = new JSONObject();
        Set<String> arrays = new HashSet<>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document");
            }
            if (event == XmlPullParser.START_TAG) {
                hasChildren = true;
                String name = parser.getName();
                Object child = readElement(parser);
                if (arrays.contains(name)) {
                    object.getJSONArray(name).put(child);
                } else if (object.has(name)) {
                    JSONArray array = new JSONArray();
                    array.put(object.get(name));
                    array.put(child);
                    object.put(name, array);
                    arrays.add(name);
                } else {
                    object.put(name, child);
                }
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        String content = text.toString().trim();
        if (!hasChildren && object.length() == 0) {
            return content;
        }
        if (content.length() > 0) {
            object.put(CONTENT, content);
        }
        return object;
    }
}
