/*
 * Covers favourites and notes in two ways. The first is through the screens: Versiculos' context
 * menu, Favoritos, Notas and NotasDetalle, with the toasts each step shows. The second is
 * directly, through the return codes of MiBibliaSQLiteHelper. Each screen test starts from an
 * empty list, adds entries on John 3 in RVR1960, shares one, goes to one, deletes one and then
 * deletes all. aceptar, nuevaNota, guardar and nota are steps these tests repeat, and verificarIr
 * checks the intent that leads back to a verse.
 */
package com.lannolio.mibiblia;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannolio.mibiblia.Prueba.abrir;
import static com.lannolio.mibiblia.Prueba.app;
import static com.lannolio.mibiblia.Prueba.compartido;
import static com.lannolio.mibiblia.Prueba.menuContextual;
import static com.lannolio.mibiblia.Prueba.texto;
import static com.lannolio.mibiblia.Prueba.versiculos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritosNotasTest {

    /**
     * Presses the positive button of the newest dialog and runs the main looper, so work posted by
     * the click finishes before the next assert.
     */
    private static void aceptar() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Book is fixed to John, index 42. capitulo is the chapter number, and versiculo is
     * zero-based, so 3:3 is checked as 3 and 2.
     */
    private static void verificarIr(Intent ir, int capitulo, int versiculo) {
        assertEquals(Versiculos.class.getName(), ir.getComponent().getClassName());
        assertEquals("Juan", ir.getStringExtra("nombre_libro"));
        assertEquals(42, ir.getIntExtra("libro_seleccionado", -1));
        assertEquals(capitulo, ir.getIntExtra("capitulo_seleccionado", -1));
        assertEquals(versiculo, ir.getIntExtra("versiculo_seleccionado", -1));
    }

    @Test
    public void favoritos() throws Exception {
        Prueba.arrancar();
        Favoritos f = Robolectric.buildActivity(Favoritos.class).setup().get();
        // An empty list is announced by a toast when the screen is created.
        assertEquals(f.getString(R.string.app_favourites_empty), ShadowToast.getTextOfLatestToast());

        Versiculos v = versiculos(42, 3);
        ListView versos = v.findViewById(R.id.lstVersiculos);
        // Rows 0 and 2 are verses 3:1 and 3:3.
        menuContextual(versos, 0, R.string.menu_versiculo_favorito);
        menuContextual(versos, 2, R.string.menu_versiculo_favorito);
        assertEquals(v.getString(R.string.app_favourite_add), ShadowToast.getTextOfLatestToast());
        // Built again so the list is read from the database after the additions.
        f = Robolectric.buildActivity(Favoritos.class).setup().get();
        assertEquals(f.getString(R.string.title_activity_favoritos), f.getSupportActionBar().getTitle());
        ListView lista = f.findViewById(R.id.lstFavoritos);
        assertEquals(2, lista.getCount());
        // Index 1 is 3:3, the second verse added.
        assertEquals("Juan", texto(lista, 1, R.id.lblTitulo));
        assertEquals("RVR1960 Juan 3:3: frase de prueba sobre la paz.", texto(lista, 1, R.id.lblSubTitulo));

        menuContextual(lista, 1, R.string.menu_versiculo_compartir);
        assertEquals("Juan 3:3 - RVR1960\nRVR1960 Juan 3:3: frase de prueba sobre la paz.\n"
                + Config.get_app_web() + "mibiblia/lectura/RVR1960/43/3/juan-3.html", compartido(f));
        menuContextual(lista, 1, R.string.menu_versiculo_ir);
        // 3:3 comes back as chapter 3, verse index 2.
        verificarIr(shadowOf(f).getNextStartedActivity(), 3, 2);

        menuContextual(lista, 0, R.string.menu_versiculo_eliminar);
        assertEquals(f.getString(R.string.app_favourites_deleted_success), ShadowToast.getTextOfLatestToast());
        // The same ListView shrinks, so the screen refreshes its list after the delete.
        assertEquals(1, lista.getCount());
        assertEquals("RVR1960 Juan 3:3: frase de prueba sobre la paz.", texto(lista, 0, R.id.lblSubTitulo));

        shadowOf(f).clickMenuItem(R.id.action_delete_all);
        // The confirmation wraps the string in Spanish question marks.
        assertEquals("¿" + f.getString(R.string.app_deleted_all) + "?",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        aceptar();
        assertEquals(f.getString(R.string.app_favourites_deleted_all_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, lista.getCount());
    }

    @Test
    public void notas() throws Exception {
        Prueba.arrancar();
        Notas n = Robolectric.buildActivity(Notas.class).setup().get();
        assertEquals(n.getString(R.string.app_note_empty), ShadowToast.getTextOfLatestToast());

        Versiculos v = versiculos(42, 3);
        ListView versos = v.findViewById(R.id.lstVersiculos);
        // Rows 0 to 2 get notes on 3:1, 3:2 and 3:3, and each save reports the note as added.
        for (int fila = 0; fila < 3; fila++) {
            assertEquals(v.getString(R.string.app_note_add), guardar(nuevaNota(v, versos, fila), "nota " + fila));
        }
        // the same verse again: its note is shown, changed, then emptied (which deletes it)
        NotasDetalle d = nuevaNota(v, versos, 2);
        assertEquals("nota 2", ((EditText) d.findViewById(R.id.editNota)).getText().toString());
        assertEquals(d.getString(R.string.app_note_add), guardar(d, "cambiada"));
        // nota reads the stored text from the database, so the change is checked beyond the toast.
        assertEquals("cambiada", nota("3:3"));
        // Saving empty text removes the note, and the toast says deleted instead of added.
        assertEquals(d.getString(R.string.app_note_deleted), guardar(d, ""));
        assertNull(nota("3:3"));

        n = Robolectric.buildActivity(Notas.class).setup().get();
        assertEquals(n.getString(R.string.title_activity_notas), n.getSupportActionBar().getTitle());
        ListView lista = n.findViewById(R.id.lstNotas);
        // Two notes are left, 3:1 and 3:2, because 3:3 was emptied.
        assertEquals(2, lista.getCount());
        assertEquals("Juan 3:2", texto(lista, 1, R.id.lblTitulo));
        assertEquals("nota 1", texto(lista, 1, R.id.lblSubTitulo));

        menuContextual(lista, 1, R.string.menu_versiculo_compartir);
        assertEquals("Juan 3:2 - RVR1960\nRVR1960 Juan 3:2: frase de prueba sobre el amor.\n"
                + Config.get_app_web() + "mibiblia/lectura/RVR1960/43/3/juan-3.html", compartido(n));
        menuContextual(lista, 1, R.string.menu_versiculo_ir);
        // Row 1 is 3:2, so the verse index is 1.
        verificarIr(shadowOf(n).getNextStartedActivity(), 3, 1);
        menuContextual(lista, 1, R.string.menu_versiculo_nota_editar);
        d = abrir(n);
        // Editing opens NotasDetalle, whose subtitle shows the verse text the note belongs to.
        assertEquals("RVR1960 Juan 3:2: frase de prueba sobre el amor.", texto(d.getWindow().getDecorView(), R.id.lblSubTitulo));
        assertEquals(d.getString(R.string.app_note_add), guardar(d, "editada"));
        assertEquals("editada", nota("3:2"));

        menuContextual(lista, 0, R.string.menu_versiculo_eliminar);
        assertEquals(n.getString(R.string.app_note_deleted_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, lista.getCount());
        shadowOf(n).clickMenuItem(R.id.action_delete_all);
        aceptar();
        assertEquals(n.getString(R.string.app_note_deleted_all_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, lista.getCount());
    }

    @Test
    public void reglasDeFavoritosYNotas() {
        MiBibliaSQLiteHelper h = new MiBibliaSQLiteHelper(app(), null);
        SQLiteDatabase db = h.getWritableDatabase();
        // a note: 1 inserted, 3 updated, 2 a blank text deletes it; each translation keeps its own
        assertEquals(1, h.actualizarNota(db, "RVR1960", 43, 3, "3:1", "uno"));
        assertEquals(1, h.actualizarNota(db, "KJV", 43, 3, "3:1", "one"));
        assertEquals(3, h.actualizarNota(db, "RVR1960", 43, 3, "3:1", "dos"));
        // get_nota returns an array with the text at index 4. After a delete the array is still
        // returned, with null in that slot.
        assertEquals("dos", h.get_nota(db, "RVR1960", 43, 3, "3:1")[4]);
        assertEquals(2, h.actualizarNota(db, "RVR1960", 43, 3, "3:1", "  "));
        assertNull(h.get_nota(db, "RVR1960", 43, 3, "3:1")[4]);
        assertEquals("one", h.get_nota(db, "KJV", 43, 3, "3:1")[4]);
        h.actualizarNota(db, "RVR1960", 43, 3, "3:2", "tres");
        h.actualizarNota(db, "RVR1960", 43, 3, "3:3", "cuatro");
        assertEquals(1, h.eliminarNota(db, "RVR1960", 43, 3, "3:2"));
        assertEquals(0, h.eliminarNota(db, "RVR1960", 43, 3, "3:2"));
        // Only the 3:3 note is left for RVR1960 (3:1 was blanked and 3:2 deleted), so deleting all
        // removes 1 row.
        assertEquals(1, h.eliminarNotas(db, "RVR1960"));
        // The KJV note on 3:1 stays untouched.
        assertEquals(1, h.get_notasRegistradas(db, "KJV").length);

        // a favourite: 2 added, the same verse again removes it (1 row)
        assertEquals(2, h.actualizarFavorito(db, "RVR1960", 43, 3, "3:1"));
        assertEquals(2, h.actualizarFavorito(db, "RVR1960", 43, 3, "3:2"));
        assertEquals(2, h.actualizarFavorito(db, "KJV", 43, 3, "3:1"));
        // Toggling RVR1960 3:1 a second time removes it and returns 1; index 3 of get_favorito is
        // then null.
        assertEquals(1, h.actualizarFavorito(db, "RVR1960", 43, 3, "3:1"));
        assertNull(h.get_favorito(db, "RVR1960", 43, 3, "3:1")[3]);
        // The two-argument form deletes all favourites of the sigla. Only 3:2 remained, so the
        // first call gives 1 and the second 0.
        assertEquals(1, h.eliminarFavorito(db, "RVR1960"));
        assertEquals(0, h.eliminarFavorito(db, "RVR1960"));
        // The form that takes a verse removes just that verse, once.
        assertEquals(1, h.eliminarFavorito(db, "KJV", 43, 3, "3:1"));
        assertEquals(0, h.eliminarFavorito(db, "KJV", 43, 3, "3:1"));
        db.close();
    }

    /** Versiculos' "add note" option on a row, and the NotasDetalle it opens. */
    private static NotasDetalle nuevaNota(Versiculos v, ListView versos, int fila) throws Exception {
        menuContextual(versos, fila, R.string.menu_versiculo_nota);
        return abrir(v);
    }

    /** Writes the note and taps save; returns the message shown. */
    private static String guardar(NotasDetalle d, String texto) {
        ((EditText) d.findViewById(R.id.editNota)).setText(texto);
        // The toast is read right after the click, so the save and its message must complete
        // within the click.
        shadowOf(d).clickMenuItem(R.id.action_guardar);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens and closes its own helper connection on each call. Like all database calls here, it
     * uses book number 43, while intents carry index 42.
     */
    private static String nota(String versiculo) {
        MiBibliaSQLiteHelper h = new MiBibliaSQLiteHelper(app(), null);
        SQLiteDatabase db = h.getWritableDatabase();
        String texto = h.get_nota(db, "RVR1960", 43, 3, versiculo)[4];
        db.close();
        return texto;
    }
}
