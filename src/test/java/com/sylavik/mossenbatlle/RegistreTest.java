/*
 * Follows a family's first start. MainActivity sends an unregistered user to RegisterActivity, and
 * the form goes back to MainActivity, which must post the registration to the server and open the
 * menu; a later start must go straight to the menu. The other tests check that an empty field
 * sends nothing and that, without ShadowGoogleApiAvailability, the start stays on a dialog.
 */
package com.sylavik.mossenbatlle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sylavik.mossenbatlle.stubs.ShadowGoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegistreTest extends AmbEscola {

    /** The app's start: a first start registers the family, a new start goes to the menu. */
    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void primerIniciRegistraLaFamilia() throws Exception {
        // The Firebase token is given before MainActivity starts, and the registration form must
        // carry it as regId.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("testimoni-fcm");

        MainActivity inici = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There is no registrat() call here, so nothing is saved yet and the start must open
        // RegisterActivity.
        Intent seguent = shadowOf(inici).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), seguent.getComponent().getClassName());

        RegisterActivity registre = Robolectric.buildActivity(RegisterActivity.class, seguent).setup().get();
        ((EditText) registre.findViewById(R.id.nom)).setText("Anna Puig");
        ((EditText) registre.findViewById(R.id.telefon)).setText(TELEFON);
        boto(registre, "Registra").performClick();
        assertTrue(registre.isFinishing());

        MainActivity ambDades = Robolectric.buildActivity(MainActivity.class,
                shadowOf(registre).getNextStartedActivity()).setup().get();
        // The server keys each registration by its telefon field; the wait lasts until the
        // background POST arrives.
        espera(() -> escola.registres.containsKey(TELEFON));
        Map<String, String> formulari = escola.registres.get(TELEFON);
        assertEquals("Anna Puig", formulari.get("nom"));
        // usu_pk must arrive as "684", and regId as the token given above.
        assertEquals("684", formulari.get("usu_pk"));
        assertEquals("testimoni-fcm", formulari.get("regId"));
        assertEquals(MenuInici.class.getName(),
                shadowOf(ambDades).getNextStartedActivity().getComponent().getClassName());

        // A start with no extras must go straight to the menu, which shows that the name and phone
        // were saved.
        MainActivity nouInici = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MenuInici.class.getName(),
                shadowOf(nouInici).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unCampBuitNoRegistra() {
        RegisterActivity registre = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) registre.findViewById(R.id.nom)).setText("Anna Puig");
        boto(registre, "Registra").performClick();

        assertEquals(registre.getString(R.string.camps_buits), ShadowToast.getTextOfLatestToast());
        assertFalse(registre.isFinishing());
        assertNull(shadowOf(registre).getNextStartedActivity());
        // No request of any kind reached the server.
        assertTrue(escola.peticions.isEmpty());
    }

    @Test
    public void senseServeisDeGooglePlayEsQuedaAlDialeg() {
        MainActivity inici = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(inici).getNextStartedActivity());
    }
}
