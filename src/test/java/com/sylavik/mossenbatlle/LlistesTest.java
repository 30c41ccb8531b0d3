/*
 * Opens the notices screen and the agenda screen against SchoolServer and checks each row's two
 * lines, in order, through the llista helper.
 */
package com.sylavik.mossenbatlle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LlistesTest extends AmbEscola {

    /** The screen lists exactly these items of the school, as date and text, in order. */
    private static void llista(Class<? extends Activity> pantalla, String... dataIText) throws Exception {
        Activity activity = Robolectric.buildActivity(pantalla).setup().get();
        // The activity's ListView is its whole content view, so it is the first child of
        // android.R.id.content.
        ListView llista = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        espera(() -> llista.getAdapter() != null);
        // The varargs hold date and text pairs: four strings mean two rows, and row i reads
        // entries 2i and 2i+1.
        assertEquals(dataIText.length / 2, llista.getAdapter().getCount());
        for (int i = 0; i < dataIText.length / 2; i++) {
            // A null convertView makes the adapter build a fresh row to read.
            View fila = llista.getAdapter().getView(i, null, llista);
            assertEquals(dataIText[2 * i], text(fila, android.R.id.text1));
            assertEquals(dataIText[2 * i + 1], text(fila, android.R.id.text2));
        }
    }

    @Test
    public void comunicatsDeLEscola() throws Exception {
        llista(AndroidXMLParsingActivity.class, "01/12/2026", "Reunió de pares", "05/12/2026", "Festa de Nadal");
    }

    @Test
    public void agendaDeLEscola() throws Exception {
        llista(AndroidXMLParsingActivityAgenda.class, "10/01/2027", "Excursió a Montserrat", "20/01/2027", "Jornada esportiva");
    }
}
