/*
 * Checks three parts of Config: the URL slug made from a book name, the web address with its
 * mibiblia.app_web system-property override, and the context that changeLang returns on an English
 * device.
 */
package com.lannolio.mibiblia;

import android.content.Context;

import com.lannolio.mibiblia.clases.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Rules of clases.Config that the share links and every screen's language rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void enlacesDeLibros() {
        // Per these examples, accents go, letters are lowered and spaces become hyphens.
        assertEquals("exodo", Config.limpiar_url("Éxodo"));
        assertEquals("song-of-solomon", Config.limpiar_url("Song of Solomon"));
        assertEquals("http://www.app-host.example/", Config.get_app_web());
        System.setProperty("mibiblia.app_web", "http://127.0.0.1:8080/");
        try {
            assertEquals("http://127.0.0.1:8080/", Config.get_app_web());
        } finally {
            // Cleared in finally, so a failed check doesn't leave the override in place for later
            // tests.
            System.clearProperty("mibiblia.app_web");
        }
    }

    // The device is English: "" keeps it, "es" and then "en" switch the language.
    @Test
    public void idiomaDeLaApp() {
        Context dispositivo = RuntimeEnvironment.getApplication();
        assertEquals("Bookmark", Config.changeLang(dispositivo, "").getString(R.string.nav_marcador));
        Context es = Config.changeLang(dispositivo, "es");
        assertEquals("Marcador", es.getString(R.string.nav_marcador));
        assertEquals("Bookmark", Config.changeLang(es, "en").getString(R.string.nav_marcador));
    }
}
