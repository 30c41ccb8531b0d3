/*
 * Feeds messages built from a Bundle to MyFirebaseMessagingService and checks the notification it
 * posts: its title and text, its channel, the screen it opens, and that a later message replaces
 * the earlier one.
 */
package com.sylavik.mossenbatlle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificacionsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own service.
     */
    private final MyFirebaseMessagingService servei = Robolectric.setupService(MyFirebaseMessagingService.class);

    private List<Notification> rep(String... claus) {
        Bundle dades = new Bundle();
        // Arguments alternate key and value; an odd count would read past the end of the array.
        for (int i = 0; i < claus.length; i += 2) dades.putString(claus[i], claus[i + 1]);
        servei.onMessageReceived(new RemoteMessage(dades));
        return shadowOf((NotificationManager) servei.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void unMissatgeEsMostraIObreElsComunicats() {
        List<Notification> avisos = rep("title", "Sortida", "titol", "Demà no hi ha menjador");

        assertEquals(1, avisos.size());
        Notification avis = avisos.get(0);
        assertEquals("Sortida", avis.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Demà no hi ha menjador", avis.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(servei.getString(R.string.default_notification_channel_id), avis.getChannelId());
        // Tapping the notification must open the notices list.
        assertEquals(AndroidXMLParsingActivity.class.getName(),
                shadowOf(avis.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void senseTitolPrenElDelCentreIReemplaca() {
        rep("title", "Sortida", "titol", "Primer");
        // The second message has no title key. Only one notification remains, so it must replace
        // the first, and its title falls back to CommonUtilities.TITOL_NOTIFICACIONS.
        List<Notification> avisos = rep("titol", "Segon");

        assertEquals(1, avisos.size());
        assertEquals(CommonUtilities.TITOL_NOTIFICACIONS, avisos.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Segon", avisos.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
