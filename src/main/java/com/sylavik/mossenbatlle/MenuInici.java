/*
 * Start menu whose public methods each take the View that was clicked and open one destination. A
 * destination is one of the app's list activities, a page loaded in WebViewDialogActivity through
 * its "URL" extra, or a URL handed to another app with ACTION_VIEW. Some pages get the phone
 * stored under "telefon", either as is or Base64-encoded. Pressing back finishes the menu only
 * when the second press comes within three seconds of the first.
 */
package com.sylavik.mossenbatlle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MenuInici extends AppCompatActivity {

    /**
     * True for three seconds after a back press; a second press in that window finishes the
     * activity.
     */
    private Boolean exit = false;

    @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
    }

    public void MostraComunicats(View view) {
        Intent intent = new Intent(this, AndroidXMLParsingActivity.class);
        startActivity(intent);
    }

    public void MostraAgenda(View view) {
        Intent intent = new Intent(this, AndroidXMLParsingActivityAgenda.class);
        startActivity(intent);
    }

    public void MostraTutor(View view) {
        // The tutor section is the message list that reloads from the server on every resume.
        Intent intent = new Intent(this, AndroidXMLParsingActivityMessages.class);
        startActivity(intent);
    }

    public void MostraWeb(View view) {
        Intent intent = new Intent(this, WebViewDialogActivity.class);
        intent.putExtra("URL",  "https://www.schoolportal.example/app_school/infocaps_android.php?id=11347");
        startActivity(intent);
    }

    public void MostraAMPA(View view) {
        Intent intent = new Intent(this, WebViewDialogActivity.class);
        intent.putExtra("URL", "https://www.schoolportal.example/app_school/infocaps_android.php?id=11349");
        startActivity(intent);
    }

    public void MostraContacta(View view) {
        // ACTION_VIEW lets the system choose an app such as a browser, so this page opens outside
        // the app, unlike the WebViewDialogActivity pages.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.schoolportal.example/app_school/contacta.php")));
    }

    public void MostraAlumnes(View view) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Defaults to null, which string concatenation writes as "tel=null".
        String telef = prefs.getString("telefon", null);


        Intent intent = new Intent(this, WebViewDialogActivity.class);
        intent.putExtra("URL",  "https://www.schoolportal.example/app_school/alumnes.php?tel="+telef);
        startActivity(intent);

    }


    public void MostraInfo(View view) {
        Intent intent = new Intent(this, WebViewDialogActivity.class);
        intent.putExtra("URL",  "https://www.schoolportal.example/app_school/infocaps_android.php?id=11350");
        startActivity(intent);
    }

    public void MostraMenjador(View view) {
        Intent intent = new Intent(this, WebViewDialogActivity.class);
        intent.putExtra("URL",  "https://www.schoolportal.example/app_school/infocaps_android.php?id=11348");
        startActivity(intent);
    }

    public void MostraHoraris(View view){
    }


    public void MostraDocuments(View view) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String telef = prefs.getString("telefon", null);

        // getBytes uses the default charset; Base64.DEFAULT ends its output with a line break and
        // may contain '+', '/' and '=', which are appended to the URL as they are, so "123" gives
        // "MTIz" plus a newline.
        byte[] data = telef.getBytes();
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);

        Intent intent = new Intent(this, WebViewDialogActivity.class);
        intent.putExtra("URL",  "https://www.schoolportal.example/app_school/documents.php?tel="+base64);
        Log.i("URL","https://www.schoolportal.example/app_school/documents.php?tel="+base64);

        startActivity(intent);
    }



    public void MostraAutoritzacions(View view) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String telef = prefs.getString("telefon", null);

        byte[] data = telef.getBytes();
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);

        Intent intent = new Intent(this, WebViewDialogActivity.class);
        intent.putExtra("URL",  "https://www.schoolportal.example/app_school/documents_autoritzacions.php?tel="+base64);
        Log.i("URL","https://www.schoolportal.example/app_school/documents_autoritzacions.php?tel="+base64);

        startActivity(intent);


    }

    public void MostraProfessorat(View view) {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.schoolportal.example/index_mobile.php")));
    }

    public void MostraPagaments(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String telef = prefs.getString("telefon", null);

        byte[] data = telef.getBytes();
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);


        // The encoded phone is sent under the parameter name "s" instead of "tel".
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.schoolportal.example/app_school/payment_menu.php?s="+base64)));
    }



    public void MostraInstagram(View view) {

        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://m.instagram.com/school_example/")));

    }

    public void MostraAlexia(View view){

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.schoolportal.example/app_school/alexia.php")));

    }

    /**
     * Returns true when the package manager finds the package and false when it throws
     * NameNotFoundException.
     */
    private boolean isAppInstalled(String str) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try
        {
            pm.getPackageInfo(str,
                    PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onBackPressed() {
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
            exit = true;
            // The reset runs on the main thread after 3000 ms, so the toast and the three-second
            // window stay in step.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }








}
