/*
 * Runs the app's first start, the installation of a second translation, the choice of the default
 * translation, the bookmark row and every row of the main screen, driving real activities through
 * Robolectric. Each test begins with Prueba.arrancar, which installs RVR1960 on a new database.
 * Results are read back through a new MiBibliaSQLiteHelper, the latest shown dialog, or the
 * install icon each list row draws. Screens are followed by taking the intent one activity started
 * and building the next activity from it with Prueba.abrir.
 */
package com.lannolio.mibiblia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannolio.mibiblia.clases.Obj_listado;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start, installing a translation, the bookmark, and the rows of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * Opens its own helper and writable connection, so the read sees what the activities have
     * stored by then, and closes the connection before returning.
     */
    private static String config(String param) {
        MiBibliaSQLiteHelper bh = new MiBibliaSQLiteHelper(RuntimeEnvironment.getApplication(), null);
        SQLiteDatabase db = bh.getWritableDatabase();
        String valor = bh.getConfiguracion(db, param);
        db.close();
        return valor;
    }

    private static AlertDialog dialogo() {
        // ShadowDialog keeps the most recently shown dialog, so a call right after a click returns
        // the dialog that click opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Builds the row's view again from the adapter and reports the drawable resource the install
     * icon was made from, which shows whether the row carries the check.
     */
    private static int icono(ListView lista, int fila) {
        ImageView icono = lista.getAdapter().getView(fila, null, lista).findViewById(R.id.iconInstalacion);
        return shadowOf(icono.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void primerArranqueInstalaYLuegoVaDirectoAlInicio() throws Exception {
        Prueba.arrancar();
        // The first start has already made RVR1960 the default before the splash screen is built a
        // second time.
        assertEquals("RVR1960", config("BIBLIA_POR_DEFECTO"));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // On this second launch the splash screen must start only Navegacion, with no Instalacion
        // on top as in arrancar; abrir takes that single intent, so none is left for the null
        // check.
        Activity siguiente = Prueba.abrir(splash);
        assertEquals(Navegacion.class, siguiente.getClass());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertEquals("RVR1960", ((Navegacion) siguiente).getSupportActionBar().getSubtitle());
    }

    @Test
    public void instalarOtraYElegirlaPorDefecto() throws Exception {
        Prueba.arrancar();
        Instalacion ins = Robolectric.buildActivity(Instalacion.class).setup().get();
        ListView lista = ins.findViewById(R.id.lstInstalaciones);
        // Five translations are listed; row 0 has the check because RVR1960 is installed, and row
        // 2, KJV, does not yet.
        assertEquals(5, lista.getCount());
        assertEquals(R.drawable.ic_check_black_24dp, icono(lista, 0));
        assertNotEquals(R.drawable.ic_check_black_24dp, icono(lista, 2));

        shadowOf(lista).performItemClick(2);
        assertEquals(ins.getString(R.string.app_install_bible), shadowOf(dialogo()).getTitle());
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the finish dialog titled KJV and returns its message, which must be the
        // success text.
        assertEquals(ins.getString(R.string.app_install_finish_ok), Prueba.aceptarFinInstalacion("KJV"));
        // getShownDialogs keeps every dialog shown, not only the latest, so the progress dialog
        // titled with the install title plus the sigla is still found after it closed.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                && shadowOf(d).getTitle().toString().equals(ins.getString(R.string.app_install_title) + " KJV")));
        assertTrue(ins.isFinishing());

        Instalacion otra = Robolectric.buildActivity(Instalacion.class).setup().get();
        shadowOf((ListView) otra.findViewById(R.id.lstInstalaciones)).performItemClick(2);
        // The installed row now asks to reinstall; cancelling leaves KJV as it is.
        assertEquals(otra.getString(R.string.app_reinstall_bible), shadowOf(dialogo()).getTitle());
        dialogo().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        Navegacion nav = Robolectric.buildActivity(Navegacion.class).setup().get();
        shadowOf(nav).clickMenuItem(R.id.action_biblia_defecto);
        // Only the two installed translations are offered; the test does not fix their order, so
        // it looks up the KJV position before tapping.
        ListView opciones = dialogo().getListView();
        assertEquals(2, opciones.getCount());
        int kjv = opciones.getItemAtPosition(0).equals("KJV") ? 0 : 1;
        shadowOf(opciones).performItemClick(kjv);
        // The choice shows at once in the subtitle and is also stored as BIBLIA_POR_DEFECTO.
        assertEquals("KJV", nav.getSupportActionBar().getSubtitle());
        assertEquals("KJV", config("BIBLIA_POR_DEFECTO"));
    }

    // The bookmark saved from a verse's menu in Versiculos, opened from the main screen.
    @Test
    public void marcadorDesdeInicio() throws Exception {
        Prueba.arrancar();
        Navegacion nav = Robolectric.buildActivity(Navegacion.class).setup().get();
        ListView filas = nav.findViewById(R.id.lstNavegacion);
        // Row 15 is the bookmark row; with no bookmark saved it only shows a toast and starts
        // nothing.
        shadowOf(filas).performItemClick(15);
        assertEquals(nav.getString(R.string.nav_marcador_vacio), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(nav).getNextStartedActivity());

        Versiculos ver = Prueba.versiculos(42, 3);
        // Long-pressing row 3 of book 42 (0-based for Prueba.versiculos), chapter 3, and choosing
        // the bookmark option saves the bookmark that the same row opens next.
        Prueba.menuContextual(ver.findViewById(R.id.lstVersiculos), 3, R.string.menu_versiculo_marcador);

        shadowOf(filas).performItemClick(15);
        Versiculos marcado = Prueba.abrir(nav);
        assertEquals("Juan 3", marcado.getSupportActionBar().getTitle());
        // The long-pressed row index comes back as the selected verse.
        assertEquals(3, marcado.getIntent().getIntExtra("versiculo_seleccionado", -1));
    }

    // Every row of the main screen opens its screen, which starts.
    @Test
    public void cadaFilaDelInicioAbreSuPantalla() throws Exception {
        Prueba.arrancar();
        // One entry per row of the main list, in order; null marks the bookmark row, which opens
        // nothing without a bookmark and is skipped, and Medidas appears for two rows.
        Class<?>[] pantallas = {ATestamento.class, NTestamento.class, Pentateuco.class, LibrosHistoricos.class,
                Poeticos.class, PMayores.class, PMenores.class, Evangelios.class, HIglesia.class, CPaulinas.class,
                CGenerales.class, Profeticos.class, Buscar.class, Favoritos.class, Notas.class, null, Ayuda.class,
                Medidas.class, Medidas.class, Instalacion.class, Ajustes.class, Remover.class};
        Navegacion nav = Robolectric.buildActivity(Navegacion.class).setup().get();
        ListView filas = nav.findViewById(R.id.lstNavegacion);
        assertEquals(pantallas.length, filas.getCount());
        for (int i = 0; i < pantallas.length; i++) {
            if (pantallas[i] == null) continue;
            shadowOf(filas).performItemClick(i);
            // Each click leaves one started intent on nav, which abrir takes and builds, so the
            // next loop step starts with an empty queue.
            Activity a = Prueba.abrir(nav);
            assertEquals("fila " + i, pantallas[i], a.getClass());
            assertFalse("fila " + i, a.isFinishing());
            // The two Medidas rows are told apart by the subtitle each passes on, which must equal
            // its row's subtitle.
            if (a instanceof Medidas) {
                assertEquals(((Obj_listado) filas.getItemAtPosition(i)).getSubtitulo(),
                        ((AppCompatActivity) a).getSupportActionBar().getSubtitle());
            }
        }
    }
}
