package com.sylavik.mossenbatlle;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Downloads the school's XML lists and reads their items.
 */
public class XMLParser {

    /**
     * GETs the URL and returns the body read as ISO-8859-1, one char per byte, so that callers can
     * take the bytes back with getBytes("ISO-8859-1"). Null if the request fails.
     */
    public String getXmlFromUrl(String url) {
        String xml = null;
        try {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int llegits;
            while ((llegits = in.read(buffer)) != -1) {
                out.write(buffer, 0, llegits);
            }
            in.close();
            xml = out.toString("ISO-8859-1");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xml;
    }

    /**
     * Parses the XML text into a DOM Document. Null if the text is not well-formed.
     */
    public Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        }
    }

    /**
     * The text of the item's first element of that name, or "" when there is none.
     */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return n.getLength() > 0 ? n.item(0).getTextContent() : "";
    }
}
