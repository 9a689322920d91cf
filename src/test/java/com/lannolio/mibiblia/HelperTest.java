/*
 * Checks MiBibliaSQLiteHelper directly after the app's own first start: a setting is written by
 * name and read back, and per-verse marks saved for KJV are read through an RVR1960 verse row.
 */
package com.lannolio.mibiblia;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    /** A second save of a setting updates its row; favourites and notes mark only their own translation, the bookmark every one. */
    @Test
    public void configuracionYMarcasPorTraduccion() throws Exception {
        // Must run first, so that the database exists and RVR1960 is installed, since
        // get_versiculos below reads its rows.
        Prueba.arrancar();
        MiBibliaSQLiteHelper h = new MiBibliaSQLiteHelper(RuntimeEnvironment.getApplication(), null);
        SQLiteDatabase db = h.getWritableDatabase();
        assertEquals(1, h.actualizarConfiguracion(db, "MARCADOR", "43;3;3:2"));
        // The same key again still reports one row, and the count below proves the value replaced
        // the old one.
        assertEquals(1, h.actualizarConfiguracion(db, "MARCADOR", "43;3;3:1"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "CONFIG", "TXT_PARAM = ?", new String[]{"MARCADOR"}));
        assertEquals("43;3;3:1", h.getConfiguracion(db, "MARCADOR"));

        assertEquals(2, h.actualizarFavorito(db, "KJV", 43, 3, "3:1"));
        h.actualizarNota(db, "KJV", 43, 3, "3:1", "note");
        // Reads the first row of book 43 chapter 3 in RVR1960, not in KJV where the favourite and
        // note were written.
        String[] fila = h.get_versiculos(db, 43, 3, "RVR1960")[0];
        // Both columns are empty because the KJV favourite and note do not reach this translation,
        // while the bookmark column does.
        assertEquals("", fila[6]);
        assertEquals("", fila[7]);
        assertEquals("MARCADOR", fila[8]);
        db.close();
    }
}
