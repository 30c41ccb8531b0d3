package com.sylavik.mossenbatlle;

import static com.sylavik.mossenbatlle.AndroidXMLParsingActivityMessages.*;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One message: its date, sender, text and reply, and any attached image. Opening it marks it read
 * on the server; a quick reply is sent from here and then the screen closes.
 */
public class SingleMenuItemActivityMessages extends AppCompatActivity {

    private String id;
    private String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_list_item_messages);

        Intent in = getIntent();
        id = in.getStringExtra(KEY_PK);
        img = in.getStringExtra(KEY_URLIMG);

        ((TextView) findViewById(R.id.data)).setText(in.getStringExtra(KEY_DATA));
        ((TextView) findViewById(R.id.remitent)).setText(in.getStringExtra(KEY_REMITENT));
        ((TextView) findViewById(R.id.descripcio)).setText(in.getStringExtra(KEY_DESC));
        ((TextView) findViewById(R.id.resposta)).setText(in.getStringExtra(KEY_RESPOSTA));

        if (img != null && img.length() > 0) {
            findViewById(R.id.txt_imatgeadjunta).setVisibility(View.VISIBLE);
        }

        new EnviaPost().execute(CommonUtilities.LLEGIT_URL);
    }

    public void MostraImatge(View view) {
        Intent intent = new Intent(this, WebViewDialogActivity.class);
        intent.putExtra("URL", img);
        startActivity(intent);
    }

    public void EnviaResposta(View view) {
        String resposta = ((EditText) findViewById(R.id.resposta_rapida)).getText().toString().trim();
        if (resposta.length() == 0) {
            Toast.makeText(this, R.string.resposta_buida, Toast.LENGTH_SHORT).show();
            return;
        }
        new EnviaPost().execute(CommonUtilities.RESPOSTA_URL, resposta);
    }

    /**
     * POSTs the message id to the address given first, with the reply given second if there is
     * one. After a reply the screen closes, or stays with a Toast if it could not be sent.
     */
    private class EnviaPost extends AsyncTask<String, Integer, Boolean> {

        private boolean resposta;

        @Override
        protected Boolean doInBackground(String... dades) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(KEY_PK, id);
            resposta = dades.length > 1;
            if (resposta) params.put(KEY_RESPOSTA, dades[1]);
            try {
                MainActivity.post(dades[0], params);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean enviat) {
            if (!resposta) return;
            if (enviat) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), R.string.resposta_no_enviada, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
