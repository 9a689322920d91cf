/*
 * Covers three things: Comparar, opened from a verse's context menu; Buscar's search with its
 * highlighted matches; and MiBibliaSQLiteHelper's search query for each scope. Screens are driven
 * as a user would drive them. Context-menu options are picked by their title string through
 * menuContextual, and results are read row by row from the list adapters. KJV is installed next to
 * RVR1960 where a test needs two translations.
 */
package com.lannolio.mibiblia;

import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

import static com.lannolio.mibiblia.Prueba.abrir;
import static com.lannolio.mibiblia.Prueba.app;
import static com.lannolio.mibiblia.Prueba.compartido;
import static com.lannolio.mibiblia.Prueba.menuContextual;
import static com.lannolio.mibiblia.Prueba.texto;
import static com.lannolio.mibiblia.Prueba.versiculos;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompararBuscarTest {

    @Test
    public void compararMuestraElVersiculoEnCadaTraduccion() throws Exception {
        Prueba.arrancar();
        Prueba.instalar("KJV");
        Versiculos v = versiculos(42, 3);
        // Row 1 of John 3 is verse 3:2.
        menuContextual(v.findViewById(R.id.lstVersiculos), 1, R.string.menu_versiculo_comparar);
        Comparar c = abrir(v);
        assertEquals(c.getString(R.string.title_activity_comparar), c.getSupportActionBar().getTitle());
        ListView lista = c.findViewById(R.id.lstVersiculos);
        // Sorting the rows in a TreeSet keeps the check free of the order in which the
        // translations are listed.
        TreeSet<String> filas = new TreeSet<>();
        for (int i = 0; i < lista.getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            filas.add(texto(fila, R.id.lblTitulo) + "|" + texto(fila, R.id.lblSubTitulo));
        }
        assertEquals("[John 3:2 - KJV|KJV John 3:2: a sample line about love., "
                + "Juan 3:2 - RVR1960|RVR1960 Juan 3:2: frase de prueba sobre el amor.]", filas.toString());

        // fila0 is read from the first child view, the row the context menu acts on. The expected
        // share link depends on which translation that row is, hence the branch below.
        String fila0 = texto(lista.getChildAt(0), R.id.lblTitulo) + "\n" + texto(lista.getChildAt(0), R.id.lblSubTitulo);
        menuContextual(lista, 0, R.string.menu_versiculo_copiar);
        assertEquals(c.getString(R.string.app_copy_text), ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(fila0, clip.getPrimaryClip().getItemAt(0).getText().toString());
        menuContextual(lista, 0, R.string.menu_versiculo_compartir);
        String sigla = fila0.startsWith("Juan") ? "RVR1960/43/3/juan-3" : "KJV/43/3/john-3";
        assertEquals(fila0 + "\n" + Config.get_app_web() + "mibiblia/lectura/" + sigla + ".html", compartido(c));

        // action_add leads to Instalacion, to add another translation.
        shadowOf(c).clickMenuItem(R.id.action_add);
        assertEquals(Instalacion.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buscarEnLosEvangeliosMarcaYLlevaAlVersiculo() throws Exception {
        Prueba.arrancar();
        ActivityController<Buscar> control = Robolectric.buildActivity(Buscar.class, new Intent(app(), Buscar.class)).setup();
        Buscar b = control.get();
        Spinner donde = b.findViewById(R.id.spinnerBuscarEn);
        // Spinner position 8 is the Gospels scope.
        assertEquals(b.getString(R.string.nav_evangelios), donde.getItemAtPosition(8));
        donde.setSelection(8);
        // The query arrives through newIntent, as a search sent to a running screen, after the
        // scope is already chosen.
        control.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "luz"));

        assertEquals("luz", b.getSupportActionBar().getTitle());
        assertEquals("5 " + b.getString(R.string.app_search_result), ShadowToast.getTextOfLatestToast());
        ListView lista = b.findViewById(R.id.lstBusqueda);
        TreeSet<String> libros = new TreeSet<>();
        for (int i = 0; i < lista.getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            libros.add(texto(fila, R.id.lblTitulo));
            Spanned verso = (Spanned) ((TextView) fila.findViewById(R.id.lblSubTitulo)).getText();
            ForegroundColorSpan[] marcas = verso.getSpans(0, verso.length(), ForegroundColorSpan.class);
            // Each row has exactly one coloured span, and it covers the searched word.
            assertEquals(1, marcas.length);
            assertEquals("luz", verso.subSequence(verso.getSpanStart(marcas[0]), verso.getSpanEnd(marcas[0])).toString());
        }
        assertEquals("[Juan, Mateo]", libros.toString());

        menuContextual(lista, 0, R.string.menu_versiculo_compartir);
        assertEquals("Mateo 5:1 - RVR1960\nRVR1960 Mateo 5:1: frase de prueba sobre la luz.\n"
                + Config.get_app_web() + "mibiblia/lectura/RVR1960/40/5/mateo-5.html", compartido(b));
        menuContextual(lista, 0, R.string.menu_versiculo_ir);
        Intent ir = shadowOf(b).getNextStartedActivity();
        assertEquals(Versiculos.class.getName(), ir.getComponent().getClassName());
        assertEquals("Mateo", ir.getStringExtra("nombre_libro"));
        // libro_seleccionado is zero-based, so Matthew, the 40th book, is 39. The first row is
        // 5:1, so versiculo_seleccionado is 0.
        assertEquals(39, ir.getIntExtra("libro_seleccionado", -1));
        assertEquals(5, ir.getIntExtra("capitulo_seleccionado", -1));
        assertEquals(0, ir.getIntExtra("versiculo_seleccionado", -1));
    }

    @Test
    public void ambitosDeBusqueda() throws Exception {
        Prueba.arrancar();
        Prueba.instalar("KJV");
        MiBibliaSQLiteHelper h = new MiBibliaSQLiteHelper(app(), null);
        SQLiteDatabase db = h.getWritableDatabase();
        // installed books: 1 Genesis, 19 Psalms, 40 Matthew, 43 John, 66 Revelation (by Buscar's spinner order)
        String[] libros = {"[1, 19, 40, 43, 66]", "[1, 19]", "[40, 43, 66]", "[1]", "[]", "[19]", "[]", "[]",
                "[40, 43]", "[]", "[]", "[]", "[66]"};
        for (int ambito = 0; ambito < libros.length; ambito++) {
            TreeSet<Integer> hallados = new TreeSet<>();
            for (String[] v : h.get_versiculosSearch(db, "LUZ", ambito, "RVR1960")) {
                // v[0] is the sigla and v[1] the 1-based book number.
                assertEquals("RVR1960", v[0]);
                hallados.add(Integer.parseInt(v[1]));
            }
            assertEquals("ambito " + ambito, libros[ambito], hallados.toString());
        }
        // a word in both translations is only found in the one asked for
        for (String[] v : h.get_versiculosSearch(db, "a", 0, "KJV")) {
            assertEquals("KJV", v[0]);
        }
        db.close();
    }
}
