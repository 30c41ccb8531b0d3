/*
 * Checks the name and phone typed on the registration screen. When both are filled, it passes them
 * as the nom and telefon extras of an Intent to MainActivity and closes itself.
 */
package com.sylavik.mossenbatlle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Registration screen. Hands the name and phone to MainActivity, which saves and registers them.
 */
public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    public void Registra(View view) {
        String nom = ((EditText) findViewById(R.id.nom)).getText().toString().trim();
        String telefon = ((EditText) findViewById(R.id.telefon)).getText().toString().trim();

        // The fields are trimmed first, so spaces alone count as empty; the Toast is shown and no
        // activity is started.
        if (nom.length() == 0 || telefon.length() == 0) {
            Toast.makeText(this, R.string.camps_buits, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("nom", nom);
        intent.putExtra("telefon", telefon);
        startActivity(intent);
        finish();
    }
}
