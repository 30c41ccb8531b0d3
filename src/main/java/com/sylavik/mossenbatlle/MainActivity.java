package com.sylavik.mossenbatlle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Main UI for the demo app.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Preference keys. "telefon" is also read by its literal name in other activities, so renaming
     * it here alone would split the stored value.
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_USER = "nom";
    private static final String PROPERTY_CODI = "codi";
    private static final String PROPERTY_TELEFON = "telefon";
    static final String TAG = "PROVADemo GCM";


    private Context context;

    public static String nom;
    public static String codi;
    public static String telefon;


    private String regid;

    public static String codi_prefs;
    public static String nom_prefs;
    public static String tel_prefs;



    /*****************************************
     *
     * Preferències:
     *
     * 0 registration_id --> REGID_PROPERTY
     * 1 nom
     * 2 telefon
     *
     *****************************************/




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();




        // The "nom" and "telefon" extras are null on a normal launch; saved preferences then
        // decide where to go.
        Intent in_act= getIntent();

        nom = in_act.getStringExtra("nom");
        telefon = in_act.getStringExtra("telefon");

        // Without Play Services the activity only logs and does not navigate anywhere.
        if (checkPlayServices()) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            regid = prefs.getString(PROPERTY_REG_ID, null);
            nom_prefs = prefs.getString(PROPERTY_USER, null);
            tel_prefs = prefs.getString(PROPERTY_TELEFON, null);

            Log.i("REGID", "REGID: " + regid);


            // Si les preferències ja estan guardades o l'activitat aporta nom i telèfon, es continua al menú
            if (
                    ((nom_prefs != null) && (tel_prefs != null)) ||
                    ((telefon != null) && (nom != null))
                )
            {
                // Si les dades que provenen de l'activitat no estan a null llavors es guarden a les preferències
                if ((telefon != null) && (nom != null)) {
                    // Arguments must stay in the order nom, telefon, codi, regid to match
                    // registroServidor. regid is null if none was saved.
                    new GuardaRegistreServidor().execute(nom, telefon, codi, regid);

                    // The name and phone are both written, so that the check above finds them at
                    // the next start.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putString(PROPERTY_USER, nom);
                    editor.putString(PROPERTY_TELEFON, telefon);
                    // commit() writes synchronously, so MenuInici and the screens it opens read
                    // the new phone.
                    editor.commit();

                }


                Intent intent = new Intent(
                        MainActivity.this,
                        MenuInici.class);

                startActivity(intent);
                // Finishing keeps Back from returning to this routing screen.
                finish();







            } else {
                // Si falla un camp per guardar a les preferències, refà el registre.
                Intent intent = new Intent(
                        MainActivity.this,
                        RegisterActivity.class);

                startActivity(intent);
                finish();

            }

        } else {
            Log.i(TAG, "No se ha encontrado Google Play Services.");
        }


    }


    @Override
    protected void onResume(){
        super.onResume();

        // Shows the resolution dialog again if the user came back without fixing Play Services.
        checkPlayServices();

    }


    /**
     * Comprueba si el dispositivo va preparado para Google Play
     * Services
     */
    private boolean checkPlayServices(){

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();

        int result = googleAPI.isGooglePlayServicesAvailable(this);


        if (result != ConnectionResult.SUCCESS) {

            // For errors the user cannot resolve, no dialog is shown; the method just returns
            // false.
            if(googleAPI.isUserResolvableError(result)) {

                googleAPI.getErrorDialog(this, result,

                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }


    private class GuardaRegistreServidor extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... dadesuser) {

            boolean registrat = registroServidor(dadesuser[0], dadesuser[1], dadesuser[2], dadesuser[3]);

            Log.d(TAG, "Guardem dades POST: registration_id="+regid);

            return registrat;
        }

        // A registration that did not reach the server removes the saved name, so that the next
        // start asks for it again; the phone stays for this session's lists.
        @Override
        protected void onPostExecute(Boolean registrat) {
            if (!registrat) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PROPERTY_USER).commit();
                Toast.makeText(context, R.string.registre_no_enviat, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The regId is saved to preferences before the POST, so it stays stored even if the POST
     * fails. Passing null to putString removes the key.
     */
    private boolean registroServidor(final String nomRegistro, final String telRegistro, final String codiRegistro, final String regIDRegistro) {

        String serverUrl = CommonUtilities.SERVER_URL;

        Map<String, String> params = new HashMap<String, String>();

        params.put("regId", regIDRegistro);
        params.put("telefon", telRegistro);
        params.put("nom", nomRegistro);
        params.put("codi", codiRegistro);
        params.put("usu_pk", CommonUtilities.USU_PK);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Log.d(TAG, "Guardem regId2:"+regIDRegistro);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(PROPERTY_REG_ID, regIDRegistro);
        editor.commit();


        try {
            post(serverUrl, params);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
           return false;
        }








    }



        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Issue a POST request to the server.
     *
     * @param endpoint POST address.
     * @param params Params para enviar en el post
     * @throws IOException propagated from POST.
     */

    static void post(String endpoint, Map<String, String> params)  throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        // Keys are appended unencoded. A null value is appended as the text "null". Entries follow
        // HashMap order, not insertion order. For example, value "a b&c" is sent as "a+b%26c".
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constrói o corpo da requisição usando os parâmetros
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            String value = param.getValue();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(value == null ? null : URLEncoder.encode(value, "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v(TAG, "Posting '" + body + "' to " + url);

        // After URL-encoding the body is ASCII, so its byte count equals its length in any common
        // default charset.
        byte[] bytes = body.getBytes();
        // abre conexão
        HttpURLConnection conn = null;
        try {
            Log.e("URL", "> " + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Must equal the number of bytes written below, or the request fails.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // envia parâmetros
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // observa resposta
            int status = conn.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, throws.
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // Runs on success and on any exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }



}
