/*
 * Tests the messages list and a message's detail screen against SchoolServer. Before each test the
 * family is saved as registered, and the list is opened and waited on until its adapter holds two
 * rows. The tests then read rows, open the detail from a row click, and check that marking a
 * message read and replying both reach the server and show in the list.
 */
package com.sylavik.mossenbatlle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MissatgesTest extends AmbEscola {

    private static final String PUSH = "https://www.schoolportal.example/app_school/push.php?tel=" + TELEFON;
    private static final String IMATGE = "https://www.schoolportal.example/img/1.jpg";

    private ActivityController<AndroidXMLParsingActivityMessages> controlador;
    private RecyclerView rv;

    @Before
    public void obreLaLlista() throws Exception {
        registrat();
        controlador = Robolectric.buildActivity(AndroidXMLParsingActivityMessages.class).setup();
        rv = controlador.get().findViewById(R.id.rvNumbers);
        // Two rows are what the test data gives for this phone.
        espera(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
    }

    private View fila(int posicio) {
        // A measure and a layout with a fixed size make the RecyclerView create and bind holders;
        // without them, findViewHolderForAdapterPosition finds none.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(posicio).itemView;
    }

    @Test
    public void llistaElsMissatgesDelTelefon() {
        AndroidXMLParsingActivityMessages llista = controlador.get();
        assertEquals("Excursió dijous", text(fila(0), R.id.descripcio));
        assertEquals("(imatge adjunta)", text(fila(0), R.id.txt_imatgeadjunta));
        assertEquals("Cal portar bata", text(fila(1), R.id.descripcio));
        // The second message has no image, so its url_img field is empty.
        assertEquals("", text(fila(1), R.id.url_img));

        // The row click must start the detail screen with the message's fields as extras.
        fila(0).performClick();
        Intent detall = shadowOf(llista).getNextStartedActivity();
        assertEquals(SingleMenuItemActivityMessages.class.getName(), detall.getComponent().getClassName());
        assertEquals("1", detall.getStringExtra("id"));
        assertEquals("Excursió dijous", detall.getStringExtra("desc"));
        assertEquals("03/12/2026", detall.getStringExtra("data"));
        assertEquals("Tutora", detall.getStringExtra("remitent"));
        assertEquals(IMATGE, detall.getStringExtra("img"));

        // Both the floating button and the nou_missatge menu item must open the push page for this
        // phone.
        llista.findViewById(R.id.fab).performClick();
        assertEquals(PUSH, shadowOf(llista).getNextStartedActivity().getStringExtra("URL"));
        shadowOf(llista).clickMenuItem(R.id.nou_missatge);
        assertEquals(PUSH, shadowOf(llista).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void elDetallMarcaLlegitIRespon() throws Exception {
        fila(0).performClick();
        SingleMenuItemActivityMessages detall = Robolectric.buildActivity(SingleMenuItemActivityMessages.class,
                shadowOf(controlador.get()).getNextStartedActivity()).setup().get();
        assertEquals("Excursió dijous", text(detall.getWindow().getDecorView(), R.id.descripcio));
        // Opening the detail alone, with no user action, must POST to llegit.php.
        espera(() -> escola.peticions.contains("POST /app_escoles/llegit.php"));

        boto(detall, "(imatge adjunta)").performClick();
        assertEquals(IMATGE, shadowOf(detall).getNextStartedActivity().getStringExtra("URL"));

        // With the reply field still empty, Envia only shows resposta_buida, and the screen stays
        // open.
        boto(detall, "Envia").performClick();
        assertEquals(detall.getString(R.string.resposta_buida), ShadowToast.getTextOfLatestToast());
        assertFalse(detall.isFinishing());

        ((EditText) detall.findViewById(R.id.resposta_rapida)).setText("Hi anirà amb l'àvia");
        boto(detall, "Envia").performClick();
        espera(detall::isFinishing);

        // Pausing and resuming the list must reload it, so the first row then shows the reply and
        // llegit 1 from the server's changed data.
        controlador.pause().resume();
        espera(() -> "Hi anirà amb l'àvia".equals(text(fila(0), R.id.resposta)));
        assertEquals("1", text(fila(0), R.id.llegit));
        // Exactly one resposta.php request arrived, so the click with an empty reply sent nothing.
        assertEquals(1, escola.peticions.stream().filter(p -> p.endsWith("resposta.php")).count());
    }
}
