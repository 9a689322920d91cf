package com.lannolio.mibiblia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app's own start and installation, run as a user would run them. */
final class Prueba {

    private Prueba() {}

    /** Starts the launcher on a new install and lets Instalacion install the default (RVR1960). */
    static void arrancar() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Robolectric hands back the last started screen first: Instalacion over Navegacion.
        Intent instalacion = shadowOf(splash).getNextStartedActivity();
        assertEquals(Navegacion.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(Instalacion.class, instalacion).setup();
        aceptarFinInstalacion("RVR1960");
    }

    /** Installs a translation from Instalacion's list: tap its row, confirm, wait, accept. */
    static void instalar(String sigla) throws Exception {
        Instalacion pantalla = Robolectric.buildActivity(Instalacion.class).setup().get();
        ListView lista = pantalla.findViewById(R.id.lstInstalaciones);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((com.lannolio.mibiblia.clases.Obj_listado) lista.getItemAtPosition(i)).getTitulo().equals(sigla)) {
                shadowOf(lista).performItemClick(i);
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        aceptarFinInstalacion(sigla);
    }

    /** Waits for the installation task to end and accepts its closing dialog (titled with the sigla); returns its message. */
    static String aceptarFinInstalacion(String sigla) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()
                    && sigla.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                String mensaje = String.valueOf(shadowOf((AlertDialog) d).getMessage());
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return mensaje;
            }
            Thread.sleep(25);
        }
        assertNotNull("la instalacion no termino", null);
        return null;
    }
}
