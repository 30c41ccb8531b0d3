/*
 * Drives the home menu, MenuInici. Each button must start the expected screen or address, and the
 * back button must leave the app only when it is pressed twice within a short time.
 */
package com.sylavik.mossenbatlle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AmbEscola {

    private static final String ESCOLA = "https://www.schoolportal.example/";

    /**
     * Clicks the view found by its text and pops the next started Intent, so each call consumes
     * exactly one started activity.
     */
    private static Intent prem(MenuInici menu, String boto) {
        boto(menu, boto).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void elsBotonsObrenLlistesPaginesIEnllacos() {
        registrat();
        MenuInici menu = Robolectric.buildActivity(MenuInici.class).setup().get();

        assertEquals(AndroidXMLParsingActivity.class.getName(), prem(menu, "Comunicats").getComponent().getClassName());

        Intent web = prem(menu, "Web");
        assertEquals(WebViewDialogActivity.class.getName(), web.getComponent().getClassName());
        // Feeds the Web Intent to the real WebViewDialogActivity, which must load its URL extra
        // and install a WebViewClient.
        WebViewDialogActivity pagina = Robolectric.buildActivity(WebViewDialogActivity.class, web).setup().get();
        WebView webView = (WebView) ((ViewGroup) pagina.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(ESCOLA + "app_school/infocaps_android.php?id=11347", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getWebViewClient());

        // Needs registrat() above. The Alumnes address carries the saved phone unchanged, while
        // the Documents one is compared as an exact string, trailing newline included.
        assertEquals(ESCOLA + "app_school/alumnes.php?tel=" + TELEFON, prem(menu, "Alumnes").getStringExtra("URL"));
        assertEquals(ESCOLA + "app_school/documents.php?tel=NjAwMTExMjIy\n", prem(menu, "Documents").getStringExtra("URL"));

        Intent contacta = prem(menu, "Contacta");
        // Contacta must give an ACTION_VIEW Intent whose data is the contact page, not a URL
        // extra.
        assertEquals(Intent.ACTION_VIEW, contacta.getAction());
        assertEquals(ESCOLA + "app_school/contacta.php", contacta.getDataString());
    }

    @Test
    public void dosEnrereSeguitsSurten() {
        MenuInici menu = Robolectric.buildActivity(MenuInici.class).setup().get();
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        // Lets three seconds of main-looper time pass, so the next back press again only warns;
        // the press right after that one must finish the menu.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        menu.onBackPressed();
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
