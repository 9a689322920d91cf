/*
 * Robolectric tests for the chapter-reading screen. They cover loading a chapter with its
 * favourite, note and bookmark marks, the first and last chapter limits, each context-menu action
 * on a verse, sharing the checked verses through the floating button, and the subscription
 * invitation that appears every fifteenth visit. The helpers read the expected verse text from the
 * bundled assets, draw rows afresh, and read the action-bar title so the tests can compare them.
 * The tests share the app database, the default shared preferences and the Prueba paid flag, which
 * is put back after every test.
 */
package com.lannolio.mibiblia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import static com.lannolio.mibiblia.Prueba.abrir;
import static com.lannolio.mibiblia.Prueba.compartido;
import static com.lannolio.mibiblia.Prueba.menuContextual;
import static com.lannolio.mibiblia.Prueba.texto;
import static com.lannolio.mibiblia.Prueba.versiculos;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersiculosTest {

    /**
     * Runs after each test, so invitacionCada15Visitas setting the flag to true does not carry
     * into the next test.
     */
    @After
    public void fin() {
        Prueba.pagada(false);
    }

    /**
     * Returns the zero-based n-th line of a chapter asset, so n = 4 skips four lines and returns
     * the fifth verse. It returns null if the file has fewer lines.
     */
    static String linea(String capitulo, int n) throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("traducciones/RVR1960/" + capitulo + ".txt")));
        for (int i = 0; i < n; i++) r.readLine();
        return r.readLine();
    }

    /** Favourite, note and bookmark marks of a row: "FNM" with "-" where hidden. */
    static String marcas(ListView lista, int fila) {
        // Passing null as the recycled view makes the adapter build a fresh row, so the icons
        // reflect the adapter's current state.
        View v = lista.getAdapter().getView(fila, null, lista);
        int[] ids = {R.id.iconFavorito, R.id.iconNota, R.id.iconMarcador};
        StringBuilder s = new StringBuilder();
        // For example, a row showing only the note icon gives "-N-".
        for (int i = 0; i < 3; i++) s.append(v.findViewById(ids[i]).getVisibility() == View.VISIBLE ? "FNM".charAt(i) : '-');
        return s.toString();
    }

    static String titulo(Versiculos v) {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(v.getSupportActionBar().getTitle());
    }

    @Test
    public void leerCapitulo() throws Exception {
        Prueba.arrancar();
        MiBibliaSQLiteHelper h = new MiBibliaSQLiteHelper(RuntimeEnvironment.getApplication(), null);
        SQLiteDatabase db = h.getWritableDatabase();
        // The stored data uses book number 43, while the screen below is opened with 42, and both
        // refer to Juan. Rows 0, 1 and 2 hold verses 3:1, 3:2 and 3:3.
        h.actualizarFavorito(db, "RVR1960", 43, 3, "3:1");
        h.actualizarNota(db, "RVR1960", 43, 3, "3:2", "Mi nota");
        // The bookmark is saved as the configuration value "book;chapter;verse".
        h.actualizarConfiguracion(db, "MARCADOR", "43;3;3:3");
        db.close();

        Versiculos juan = versiculos(42, 3);
        assertEquals("Juan 3", titulo(juan));
        ListView lista = juan.findViewById(R.id.lstVersiculos);
        assertEquals(linea("43/3", 4), texto(lista, 4, R.id.lblVersiculo));
        assertEquals("F--", marcas(lista, 0));
        assertEquals("-N-", marcas(lista, 1));
        assertEquals("--M", marcas(lista, 2));
        assertEquals("---", marcas(lista, 3));

        Versiculos genesis = versiculos(0, 1);
        // From Génesis 1 there is no previous chapter, so only a toast appears.
        shadowOf(genesis).clickMenuItem(R.id.action_navigation_previous);
        assertEquals(genesis.getString(R.string.app_first_chapter), ShadowToast.getTextOfLatestToast());
        shadowOf(genesis).clickMenuItem(R.id.action_navigation_next);
        // Moving to the next chapter finishes this screen, and abrir opens the activity it
        // started.
        assertTrue(genesis.isFinishing());
        Versiculos genesis2 = abrir(genesis);
        assertEquals("Génesis 2", titulo(genesis2));
        assertEquals(linea("1/2", 0), texto(genesis2.findViewById(R.id.lstVersiculos), 0, R.id.lblVersiculo));

        Versiculos apocalipsis = versiculos(65, 22);
        shadowOf(apocalipsis).clickMenuItem(R.id.action_navigation_next);
        assertEquals(apocalipsis.getString(R.string.app_last_chapter), ShadowToast.getTextOfLatestToast());
        shadowOf(apocalipsis).clickMenuItem(R.id.action_navigation_previous);
        Versiculos ap21 = abrir(apocalipsis);
        assertEquals("Apocalipsis 21", titulo(ap21));
        // Chapter 21 is not found in the assets, so the list gets no adapter and the toast names
        // the translation.
        assertNull(((ListView) ap21.findViewById(R.id.lstVersiculos)).getAdapter());
        assertEquals(ap21.getString(R.string.app_capitulo_no_encontrado, "RVR1960"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accionesDelVersiculo() throws Exception {
        Prueba.arrancar();
        Versiculos v = versiculos(42, 3);
        ListView lista = v.findViewById(R.id.lstVersiculos);
        // The quote header is "Book chapter:verse - translation", followed by the verse text on
        // its own line.
        String cita = "Juan 3:1 - RVR1960\n" + linea("43/3", 0);

        menuContextual(lista, 0, R.string.menu_versiculo_compartir);
        // The shared text adds a newline and the chapter's reading address on the app website.
        assertEquals(cita + "\n" + Config.get_app_web() + "mibiblia/lectura/RVR1960/43/3/juan-3.html", compartido(v));

        menuContextual(lista, 0, R.string.menu_versiculo_copiar);
        ClipboardManager portapapeles = (ClipboardManager) v.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(cita, portapapeles.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(v.getString(R.string.app_copy_text), ShadowToast.getTextOfLatestToast());

        menuContextual(lista, 0, R.string.menu_versiculo_comparar);
        // The compare screen shows one row per translation, and only RVR1960 is present here. The
        // first element of each row array is the translation name.
        Comparar pantalla = abrir(v);
        ListView filas = pantalla.findViewById(R.id.lstVersiculos);
        assertEquals(1, filas.getCount());
        assertEquals("RVR1960", ((String[]) filas.getItemAtPosition(0))[0]);

        menuContextual(lista, 0, R.string.menu_versiculo_marcador);
        assertEquals(v.getString(R.string.app_bookmark_save_success), ShadowToast.getTextOfLatestToast());
        // Each test starts with an empty database, so row 0 shows only the new bookmark.
        assertEquals("--M", marcas(lista, 0));

        menuContextual(lista, 1, R.string.menu_versiculo_favorito);
        assertEquals(v.getString(R.string.app_favourite_add), ShadowToast.getTextOfLatestToast());
        assertEquals("F--", marcas(lista, 1));
        // A second favourite action on the same row removes the favourite, so the action toggles.
        menuContextual(lista, 1, R.string.menu_versiculo_favorito);
        assertEquals(v.getString(R.string.app_favourite_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("---", marcas(lista, 1));

        menuContextual(lista, 1, R.string.menu_versiculo_nota);
        Intent nota = shadowOf(v).getNextStartedActivity();
        assertEquals(NotasDetalle.class.getName(), nota.getComponent().getClassName());
        assertEquals("Juan", nota.getStringExtra("nom_libro"));
        assertEquals(43, nota.getIntExtra("num_libro", 0));
        assertEquals(3, nota.getIntExtra("num_capitulo", 0));
        assertEquals("3:2", nota.getStringExtra("num_versiculo"));
        assertEquals(linea("43/3", 1), nota.getStringExtra("txt_versiculo"));

        menuContextual(lista, 1, R.string.menu_versiculo_notif_error);
        // The started intent wraps the e-mail intent under EXTRA_INTENT, so it is unwrapped before
        // checking.
        Intent correo = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertArrayEquals(new String[]{Config.get_app_mail_bug()}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void compartirMarcados() throws Exception {
        Prueba.arrancar();
        Versiculos v = versiculos(42, 3);
        ListView lista = v.findViewById(R.id.lstVersiculos);
        View fab = v.findViewById(R.id.fab);

        // With nothing checked, the button only shows a toast and starts no activity.
        fab.performClick();
        assertEquals(v.getString(R.string.app_desc_no_selected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(v).getNextStartedActivity());

        // Checking rows 1 and 3 selects verses 3:2 and 3:4.
        shadowOf(lista).performItemClick(1);
        shadowOf(lista).performItemClick(3);
        // A row drawn again, as after scrolling it off and back, keeps its check mark.
        assertTrue(((CheckedTextView) lista.getAdapter().getView(1, null, lista).findViewById(R.id.lblVersiculo)).isChecked());
        fab.performClick();
        // The shared text is "Book - translation", then each checked verse in row order, then a
        // blank line and the chapter address.
        assertEquals("Juan - RVR1960\n" + linea("43/3", 1) + "\n" + linea("43/3", 3) + "\n\n" + Config.get_app_web()
                + "mibiblia/lectura/RVR1960/43/3/juan-3.html", compartido(v));

        // Checked and then unchecked again: nothing is selected.
        ShadowToast.reset();
        // Clicking the same rows a second time unchecks them.
        shadowOf(lista).performItemClick(1);
        shadowOf(lista).performItemClick(3);
        fab.performClick();
        assertEquals(v.getString(R.string.app_desc_no_selected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    static boolean invitacion() {
        // This returns true only for a showing AlertDialog whose message is the subscribe
        // invitation. String.valueOf keeps a null message from throwing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() && RuntimeEnvironment.getApplication()
                .getString(R.string.widget_dialog_suscribete).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
    }

    @Test
    public void invitacionCada15Visitas() throws Exception {
        Prueba.arrancar();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Visits 1 to 14 each raise pref_cont_sus_prm by one and show no invitation.
        for (int visita = 1; visita < 15; visita++) {
            versiculos(42, 3);
            assertEquals(visita, pref.getInt("pref_cont_sus_prm", 0));
            assertFalse(invitacion());
        }
        // The fifteenth visit shows the invitation and resets the counter to 0.
        Versiculos v = versiculos(42, 3);
        assertTrue(invitacion());
        assertEquals(0, pref.getInt("pref_cont_sus_prm", -1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Remover.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());

        Prueba.pagada(true);
        Robolectric.buildActivity(Remover.class).setup();
        // The counter is set to 14, so an unpaid visit would have shown the invitation. With the
        // paid flag set, no invitation appears and the counter stays at 14.
        pref.edit().putInt("pref_cont_sus_prm", 14).commit();
        versiculos(42, 3);
        assertFalse(invitacion());
        assertEquals(14, pref.getInt("pref_cont_sus_prm", 0));
    }
}
