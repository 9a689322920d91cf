/*
 * Drives the twelve section lists of the main screen, Capitulos and the opening of Versiculos
 * through Robolectric, using Prueba to follow each started intent into the next screen. The tests
 * check that the lists follow the chosen default translation and that each book row sends the
 * right book number to Capitulos. They also check that information dialogs repeat the section or
 * book texts, and that the banner container holds a view only while the paid answer is false. The
 * @After hook clears the paid flag that one test sets, since all the tests share it.
 */
package com.lannolio.mibiblia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannolio.mibiblia.clases.Obj_listado;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.lannolio.mibiblia.Prueba.abrir;
import static com.lannolio.mibiblia.Prueba.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book lists, Capitulos, and the banners shown without a subscription. */
@RunWith(RobolectricTestRunner.class)
public class LibrosTest {

    /**
     * Resets the paid answer after every test, so a test that set it to paid does not carry that
     * into the next one.
     */
    @After
    public void gratis() {
        Prueba.pagada(false);
    }

    /**
     * Taps the information menu item and returns the latest alert dialog's message; callers then
     * check that same dialog's title.
     */
    static String mensajeInformacion(Activity pantalla) {
        shadowOf(pantalla).clickMenuItem(R.id.action_informacion);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listasDeLibrosConLaTraduccionPorDefecto() throws Exception {
        Prueba.arrancar();
        // KJV is installed and made the default, so the lists must show English names, which
        // proves they follow the default translation rather than RVR1960.
        Prueba.instalar("KJV");
        Navegacion nav = Robolectric.buildActivity(Navegacion.class).setup().get();
        shadowOf(nav).clickMenuItem(R.id.action_biblia_defecto);
        AlertDialog elegir = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's item order is not assumed; the KJV position is looked up among its items.
        shadowOf(elegir).clickOnItem(Arrays.asList(shadowOf(elegir).getItems()).indexOf("KJV"));

        // Parallel tables indexed by main-list row 0 to 11: first book title, its description,
        // 0-based index of the section's first book, and row count. Example: row 3 starts at
        // Joshua, index 5, with 12 rows.
        String[] primero = {"Genesis", "Matthew", "Genesis", "Joshua", "Job", "Isaiah", "Hosea", "Matthew", "Acts",
                "Romans", "Hebrews", "Revelation"};
        int[] descripcion = {R.string.desc_genesis, R.string.desc_mateo, R.string.desc_genesis, R.string.desc_josue,
                R.string.desc_job, R.string.desc_isaias, R.string.desc_oseas, R.string.desc_mateo, R.string.desc_hechos,
                R.string.desc_romanos, R.string.desc_hebreos, R.string.desc_apocalipsis};
        int[] desde = {0, 39, 0, 5, 17, 22, 27, 39, 43, 44, 57, 65};
        int[] filas = {39, 27, 5, 12, 5, 5, 12, 4, 1, 13, 8, 1};
        ListView secciones = nav.findViewById(R.id.lstNavegacion);
        for (int s = 0; s < 12; s++) {
            shadowOf(secciones).performItemClick(s);
            AppCompatActivity lista = abrir(nav);
            String nombre = lista.getClass().getSimpleName();
            ListView libros = lista.findViewById(R.id.lstLibros);
            assertEquals(nombre, "KJV", lista.getSupportActionBar().getSubtitle());
            assertEquals(nombre, filas[s], libros.getCount());
            assertEquals(nombre, primero[s], texto(libros, 0, R.id.lblTitulo));
            assertEquals(nombre, lista.getString(descripcion[s]), texto(libros, 0, R.id.lblSubTitulo));
            // The information dialog tells about the section, as its row on the main screen does.
            assertEquals(nombre, ((Obj_listado) secciones.getItemAtPosition(s)).getSubtitulo(), mensajeInformacion(lista));
            // The dialog is titled like the screen's action bar.
            assertEquals(nombre, lista.getSupportActionBar().getTitle().toString(),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // Free user: the banner is in its container.
            assertEquals(nombre, 1, ((ViewGroup) lista.findViewById(R.id.contenedorAdView)).getChildCount());
            // Taps the last row; the book number sent is the first index plus the row count minus
            // one, e.g. row 3 gives 5 + 12 - 1 = 16.
            shadowOf(libros).performItemClick(filas[s] - 1);
            Intent capitulos = shadowOf(lista).getNextStartedActivity();
            assertEquals(nombre, Capitulos.class.getName(), capitulos.getComponent().getClassName());
            assertEquals(nombre, desde[s] + filas[s] - 1, capitulos.getIntExtra("numero_del_libro", -1));
        }
    }

    @Test
    public void suscriptorSinBanners() throws Exception {
        // Paid is set before anything is built, and Remover is set up once before the lists open;
        // no translation is installed, as only the banners are checked.
        Prueba.pagada(true);
        Robolectric.buildActivity(Remover.class).setup();
        Navegacion nav = Robolectric.buildActivity(Navegacion.class).setup().get();
        ListView secciones = nav.findViewById(R.id.lstNavegacion);
        for (int s = 0; s < 12; s++) {
            shadowOf(secciones).performItemClick(s);
            Activity lista = abrir(nav);
            // Every section's banner container stays empty.
            assertEquals(lista.getClass().getSimpleName(), 0, ((ViewGroup) lista.findViewById(R.id.contenedorAdView)).getChildCount());
        }
    }

    @Test
    public void capitulosDeUnLibroYSuLectura() throws Exception {
        Prueba.arrancar();
        Navegacion nav = Robolectric.buildActivity(Navegacion.class).setup().get();
        // Row 4 holds the poetic books, which start with Job, so its row 1 opens Salmos.
        shadowOf((ListView) nav.findViewById(R.id.lstNavegacion)).performItemClick(4);
        Activity poeticos = abrir(nav);
        shadowOf((ListView) poeticos.findViewById(R.id.lstLibros)).performItemClick(1);
        Capitulos salmos = abrir(poeticos);
        assertEquals("Salmos", salmos.getSupportActionBar().getTitle());
        GridView grid = salmos.findViewById(R.id.GridOpciones);
        assertEquals(150, grid.getCount());
        // Grid position 22 is labelled 23, so positions are 0-based and labels 1-based.
        assertEquals("23", texto(grid, 22, R.id.lblCapitulo));
        // For a single book the information message is its description and its author joined by a
        // blank line.
        assertEquals(salmos.getString(R.string.desc_salmos) + "\n\n" + salmos.getString(R.string.autor_salmos),
                mensajeInformacion(salmos));
        assertEquals("Salmos", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(grid).performItemClick(22);
        Versiculos versiculos = abrir(salmos);
        assertEquals("Salmos 23", versiculos.getSupportActionBar().getTitle());
        ListView lista = versiculos.findViewById(R.id.lstVersiculos);
        assertEquals(5, lista.getCount());
        // The first row's text carries the full book, chapter and verse reference.
        assertTrue(texto(lista, 0, R.id.lblVersiculo).contains("Salmos 23:1"));
    }

    /** Every book of the two Testament lists: Capitulos with its name, chapters, description and author. */
    @Test
    public void cadaLibroAbreSusCapitulos() throws Exception {
        // Counts across both lists, so it is the 0-based book index into
        // CapitulosReglasTest.CAPITULOS and must reach 66 at the end.
        int libro = 0;
        for (Class<? extends Activity> testamento : Arrays.asList(ATestamento.class, NTestamento.class)) {
            Activity lista = Robolectric.buildActivity(testamento).setup().get();
            ListView libros = lista.findViewById(R.id.lstLibros);
            for (int f = 0; f < libros.getCount(); f++, libro++) {
                Obj_listado fila = (Obj_listado) libros.getItemAtPosition(f);
                shadowOf(libros).performItemClick(f);
                Capitulos capitulos = abrir(lista);
                assertEquals(fila.getTitulo(), capitulos.getSupportActionBar().getTitle());
                assertEquals(fila.getTitulo(), CapitulosReglasTest.CAPITULOS[libro],
                        ((GridView) capitulos.findViewById(R.id.GridOpciones)).getCount());
                String info = mensajeInformacion(capitulos);
                // The message must begin with the row's subtitle and a blank line and go on past
                // them, so author text follows.
                assertTrue(fila.getTitulo() + ": " + info, info.startsWith(fila.getSubtitulo() + "\n\n")
                        && info.length() > fila.getSubtitulo().length() + 2);
                // Each Capitulos is finished before the next row is tapped, and each list once all
                // its rows are done.
                capitulos.finish();
            }
            lista.finish();
        }
        assertEquals(66, libro);
    }
}
