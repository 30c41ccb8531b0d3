/*
 * Shows one downloaded XML list as a ListView of two-line rows. onCreate makes the ListView the
 * whole content view and starts the carrega task. Its doInBackground fetches url, re-decodes the
 * text, parses it and turns each keyItem element into a map of its data and desc children, and
 * onPostExecute binds those maps to the list on the main thread. url and keyItem are plain
 * instance fields read only inside the task, so a subclass initializer that reassigns them runs
 * before onCreate and changes what is loaded.
 */
package com.sylavik.mossenbatlle;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The school's notices: the date and text of every item of the list, in document order.
 * AndroidXMLParsingActivityAgenda changes only the address and the item tag.
 */
public class AndroidXMLParsingActivity extends AppCompatActivity {

    /**
     * Built when the activity object is created, so it uses the USU_PK value held at that moment.
     */
    String url = CommonUtilities.XML_URL + "?usu_pk=" + CommonUtilities.USU_PK;
    String keyItem = "comunicat";
    /**
     * Each key is at once the child tag read from an item, the key in the row's map and a
     * SimpleAdapter source name.
     */
    static final String KEY_DATA = "data";
    static final String KEY_DESC = "desc";

    ListView llista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llista = new ListView(this);
        setContentView(llista);
        new carrega().execute();
    }

    private class carrega extends AsyncTask<Void, Integer, ArrayList<HashMap<String, String>>> {
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... dd) {
            ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(url);
            String xmlCodificat = "";
            try {
                // Undoes the Latin-1 reading of the server's UTF-8, as the messages list does.
                xmlCodificat = new String(xml.getBytes("ISO-8859-1"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Document doc = parser.getDomElement(xmlCodificat);
            // Matches keyItem elements at any depth, in document order, so the rows keep the
            // server's order.
            NodeList nl = doc.getElementsByTagName(keyItem);
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                map.put(KEY_DATA, parser.getValue(e, KEY_DATA));
                map.put(KEY_DESC, parser.getValue(e, KEY_DESC));
                menuItems.add(map);
            }
            return menuItems;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> menuItems) {
            llista.setAdapter(new SimpleAdapter(AndroidXMLParsingActivity.this, menuItems,
                    android.R.layout.simple_list_item_2, new String[]{KEY_DATA, KEY_DESC},
                    new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }
}
