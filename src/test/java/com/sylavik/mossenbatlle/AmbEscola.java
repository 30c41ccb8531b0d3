/*
 * Test base that keeps one SchoolServer per test in escola and gives the tests shared steps:
 * saving a registration, waiting on asynchronous work, finding a view by its text and reading a
 * TextView.
 */
package com.sylavik.mossenbatlle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sylavik.mossenbatlle.stubs.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Starts the school's stand-in with the tests' data around each test; helpers for the screens. */
public abstract class AmbEscola {

    static final String TELEFON = "600111222";

    SchoolServer escola;

    @Before
    public void engegaEscola() throws Exception {
        escola = new SchoolServer("src/test/resources/escola.xml");
    }

    @After
    public void aturaEscola() {
        escola.stop();
    }

    /** Saves a registered family, as MainActivity does. */
    static void registrat() {
        // commit writes synchronously, so the activities built next already read the saved name
        // and phone.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("nom", "Anna Puig").putString("telefon", TELEFON).commit();
    }

    /** Lets background tasks and the main looper run until the condition holds. */
    static void espera(BooleanSupplier fet) throws InterruptedException {
        // Runs at most 400 rounds of 25 ms, about ten seconds. Each round also runs the main
        // looper's pending work, such as an AsyncTask's onPostExecute, and the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 400 && !fet.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fet.getAsBoolean());
    }

    static View boto(Activity activity, String text) {
        ArrayList<View> trobats = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(trobats, text, View.FIND_VIEWS_WITH_TEXT);
        return trobats.get(0);
    }

    static String text(View pare, int id) {
        return ((TextView) pare.findViewById(id)).getText().toString();
    }
}
