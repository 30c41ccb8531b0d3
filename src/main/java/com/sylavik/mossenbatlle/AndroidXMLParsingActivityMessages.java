/*
 * Shows a swipe-to-refresh list of messages that the server returns as XML for the phone number
 * stored in default preferences under "telefon". A loadmore task downloads and parses the XML off
 * the main thread, turning each comunicat element into a string map. Its onPostExecute rebuilds
 * the RecyclerView through actualitzaLlistat, clears the launcher badge and stops the refresh
 * spinner. A load starts in onCreate, on every swipe and in onResume, so a fresh start runs two
 * loads. Tapping a row forwards the text of that row's views to SingleMenuItemActivityMessages,
 * and the floating button and the nou_missatge menu item both open a web page for writing a new
 * message.
 */
package com.sylavik.mossenbatlle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AndroidXMLParsingActivityMessages extends AppCompatActivity implements MyRecyclerViewAdapterMessages.ItemClickListener {

    /**
     * Built once when the class loads; each request appends the phone as "&tel=", giving for
     * example "...xml_enviats.php?usu_pk=684&tel=123".
     */
    static final String URL = CommonUtilities.XML_ENVIATS + "?usu_pk=" + CommonUtilities.USU_PK;

    /**
     * KEY_ITEM names each record element; the other keys name its child tags and are reused as the
     * row map keys and as the extra names passed to the detail activity.
     */
    static final String KEY_ITEM = "comunicat";
    static final String KEY_PK= "id";
    static final String KEY_DATA = "data";
    static final String KEY_DESC = "desc";
    static final String KEY_LLEGIT = "llegit";
    static final String KEY_REMITENT = "remitent";
    static final String KEY_RESPOSTA = "resposta";
    /**
     * Not an XML tag: this key is only set in a row map when the record has an image.
     */
    static final String KEY_URLTXT = "txt_imatgeadjunta";
    static final String KEY_URLIMG = "img";




    SwipeRefreshLayout refreshLayout;
    /**
     * Set only by actualitzaLlistat, which replaces it with a new instance on every completed
     * load.
     */
    MyRecyclerViewAdapterMessages adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main3);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Read once here and captured by the listener, so a phone saved later is not seen by this
        // button; with no saved phone the link ends in "tel=".
        final String telefon = prefs.getString("telefon", "");

        FloatingActionButton myFab = findViewById(R.id.fab);


        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewDialogActivity.class);
                intent.putExtra("URL", "https://www.schoolportal.example/app_school/push.php?tel=" + telefon);
                startActivity(intent);
            }
        });



        refreshLayout=findViewById(R.id.swipeLayout);

        // Each load uses a new task, because one AsyncTask instance can be executed only once.
        new loadmore().execute();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new loadmore().execute();
                // The toast appears as soon as the refresh starts, not when the load finishes.
                Toast.makeText(getApplicationContext(), "Actualitzat", Toast.LENGTH_SHORT).show();
            }
        });

    }





    @Override
    public void onItemClick(View view, int position) {
        Log.i("TAG", "You clicked number " + adapter.getItem(position) + ", which is at cell position " + position);

        TextView wDesc;
        TextView wData;
        TextView wImg;
        TextView wComPK;
        TextView wLlegit;
        TextView wRemitent;
        TextView wResposta;


        String desc;
        String data;
        String img;
        String com_pk;
        String llegit;
        String remitent;
        String resposta;

        // The values come from the tapped row's views, not from the adapter's data, so the row
        // layout must contain every one of these ids.
        wDesc = view.findViewById(R.id.descripcio);
        desc = wDesc.getText().toString();
        wData = view.findViewById(R.id.data);
        data=wData.getText().toString();
        wImg = view.findViewById(R.id.url_img);
        img=wImg.getText().toString();
        wComPK = view.findViewById(R.id.com_PK);
        com_pk=wComPK.getText().toString();

        wLlegit = view.findViewById(R.id.llegit);
         llegit=wLlegit.getText().toString();

        wRemitent  = view.findViewById(R.id.remitent);
        remitent=wRemitent.getText().toString();

        wResposta  = view.findViewById(R.id.resposta);
        resposta=wResposta.getText().toString();




        // The extras use the same keys as the row maps; the image caption under KEY_URLTXT is not
        // passed.
        Intent intent = new Intent(getApplicationContext(), SingleMenuItemActivityMessages.class);
        intent.putExtra(KEY_DATA, data);
        intent.putExtra(KEY_DESC, desc);
        intent.putExtra(KEY_PK, com_pk);
        intent.putExtra(KEY_URLIMG, img);
        intent.putExtra(KEY_LLEGIT, llegit);
        intent.putExtra(KEY_REMITENT, remitent);
        intent.putExtra(KEY_RESPOSTA, resposta);
        startActivity(intent);
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute runs on the main thread with its
     * result, so only the latter touches views.
     */
    private class loadmore extends AsyncTask<Void, Integer, ArrayList<HashMap<String, String>>> {
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... dd) {


            ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();


            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // Read again on every load, so a phone saved after the activity started is used here.
            String telefon = prefs.getString("telefon", "");



            String xml = parser.getXmlFromUrl(URL + "&tel=" + telefon); // getting XML from URL
            Log.i("XML", URL + "&tel=" + telefon);
            String xmlCodificat = "";



            try {
                // Turns each char back into one ISO-8859-1 byte and decodes the bytes with the
                // default charset; for example, UTF-8 text read one byte per char, where "é" shows
                // as two chars, comes back as "é" under a UTF-8 default.
                xmlCodificat = new String(xml.getBytes("ISO-8859-1"));

            } catch (UnsupportedEncodingException e) {
                // On this error xmlCodificat stays empty and that empty text is what gets parsed.
                e.printStackTrace();
            }




            Document doc = parser.getDomElement(xmlCodificat); // getting DOM element

            // Elements are returned in document order, so the list keeps the server's order.
            NodeList nl = doc.getElementsByTagName(KEY_ITEM);
            // looping through all <comunicat> nodes
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value


                map.put(KEY_DATA, parser.getValue(e, KEY_DATA));
                map.put(KEY_DESC, parser.getValue(e, KEY_DESC));
                map.put(KEY_LLEGIT, parser.getValue(e, KEY_LLEGIT));
                map.put(KEY_REMITENT, parser.getValue(e, KEY_REMITENT));
                map.put(KEY_RESPOSTA, parser.getValue(e, KEY_RESPOSTA));
                map.put(KEY_PK, parser.getValue(e, KEY_PK));

                // Image keys are only added when the img tag has text, so for rows without an
                // image both keys are absent and a lookup returns null.
                if (parser.getValue(e, KEY_URLIMG).length() > 0) map.put(KEY_URLTXT, "(imatge adjunta)");
                if (parser.getValue(e, KEY_URLIMG).length() > 0) map.put(KEY_URLIMG, parser.getValue(e, KEY_URLIMG));

                Log.i("DADES", parser.getValue(e, KEY_DATA) + " "+parser.getValue(e, KEY_DESC)+" "+parser.getValue(e, KEY_URLIMG));



                // adding HashList to ArrayList
                menuItems.add(map);
            }
            // Empty when the XML has no comunicat elements, which leaves the list empty.
            return menuItems;

        }


        @Override
        protected void onPostExecute(ArrayList<HashMap<String,String>> menuItems) {
            super.onPostExecute(menuItems);

            // The whole list is replaced, not appended to.
            actualitzaLlistat(menuItems);

            // Això elimina el número de missatges pendents de llegir de la part superior esquerra al llançador
            ShortcutBadger.removeCount(getApplicationContext());

            // Ends the spinner started by a swipe; for loads started from onCreate or onResume it
            // has no visible effect.
            refreshLayout.setRefreshing(false);



        }

    }



    /**
     * Creates a new layout manager and adapter on each call and registers this activity for clicks
     * before attaching the adapter.
     */
    public void actualitzaLlistat(ArrayList<HashMap<String, String>> menuItems) {
        RecyclerView recyclerView = findViewById(R.id.rvNumbers);
        // Crear adaptator a partir del dataset.models
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // set up the RecyclerView
        adapter = new MyRecyclerViewAdapterMessages(this, menuItems);
        adapter.setClickListener(this);
        adapter.notifyDataSetChanged();
        // Unir el adaptator a la recyclerview per poblar les dades a la llista
        recyclerView.setAdapter(adapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        switch (item.getItemId()) {
            // Same page as the floating button, but the phone is read at click time.
            case R.id.nou_missatge:
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String telefon = prefs.getString("telefon", "");
                 Intent intent = new Intent(getApplicationContext(), WebViewDialogActivity.class);
                intent.putExtra("URL",  "https://www.schoolportal.example/app_school/push.php?tel=" + telefon);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }





    @Override public void onResume(){

        super.onResume();

        // Reloads whenever the activity returns to the foreground, such as after the detail screen
        // closes.
        new loadmore().execute();  // executar el Async per actualitzar la llista de comunicats

    }

}
