package com.lannolio.mibiblia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app's own start and installation, and a user's steps on its screens, run as a user would run them. */
final class Prueba {

    private Prueba() {}

    /** Sets the billing stand-in to answer paid (true) or unpaid (false); only the tests may. */
    static void pagada(boolean valor) {
        ReflectionHelpers.setStaticField(com.google.android.billing.Suscripcion.class, "pagada", valor);
    }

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

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen that the given one has just started, with the intent it sent, and lets its posted work run. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T abrir(Activity desde) throws Exception {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        T pantalla = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pantalla;
    }

    /** Chapter `capitulo` of book `libro` (0-based) in Versiculos, opened by a tap in Capitulos. */
    static Versiculos versiculos(int libro, int capitulo) throws Exception {
        Capitulos c = Robolectric.buildActivity(Capitulos.class, new Intent().putExtra("numero_del_libro", libro)).setup().get();
        GridView grid = c.findViewById(R.id.GridOpciones);
        grid.performItemClick(null, capitulo - 1, 0);
        return abrir(c);
    }

    /** Long press on a row of the list and tap the context menu option with that label. */
    static void menuContextual(ListView lista, int fila, int opcion) {
        shadowOf(Looper.getMainLooper()).idle();
        lista.getChildAt(fila).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        String etiqueta = lista.getContext().getString(opcion);
        ListView opciones = menu.getListView();
        int elegida = -1;
        for (int i = 0; i < opciones.getCount(); i++) {
            if (etiqueta.equals(String.valueOf(opciones.getItemAtPosition(i)))) elegida = i;
        }
        assertNotEquals(etiqueta, -1, elegida);
        shadowOf(opciones).performItemClick(elegida);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** The text of a TextView in row `fila` of the list, as its adapter draws the row. */
    static String texto(AdapterView<?> lista, int fila, int id) {
        return texto(lista.getAdapter().getView(fila, null, lista), id);
    }

    /** The text sent through the share chooser. */
    static String compartido(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        return envio.getStringExtra(Intent.EXTRA_TEXT);
    }
}
