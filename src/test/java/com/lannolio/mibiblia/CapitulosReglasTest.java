/*
 * Plain JUnit checks of Obj_capitulo, with no Android runtime, on two points. The first compares
 * the chapter count of each book with the CAPITULOS table and its total. The second checks the
 * names returned for each sigla: Spanish for several siglas, English for KJV, Chinese for CUV, and
 * 66 distinct names without quotes in each of these languages.
 */
package com.lannolio.mibiblia;

import com.lannolio.mibiblia.clases.Obj_capitulo;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Obj_capitulo: the real chapter count of each book and the book names per sigla. */
public class CapitulosReglasTest {

    /** Chapters of the 66 books in canonical order (929 in the Old Testament, 260 in the New). */
    static final int[] CAPITULOS = {
            50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10, 42, 150, 31, 12, 8, 66, 52, 5, 48,
            12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4,
            28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4, 5, 3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22};

    @Test
    public void capitulosDeCadaLibro() {
        Obj_capitulo libros = new Obj_capitulo();
        int total = 0;
        // Indices are zero-based in canonical order, so i = 18 is Psalms with 150 chapters.
        for (int i = 0; i < 66; i++) {
            assertEquals("libro " + i, CAPITULOS[i], libros.getCapitulos(i));
            total += libros.getCapitulos(i);
        }
        // 929 + 260 = 1189, so a wrong entry in the table itself is caught too.
        assertEquals(1189, total);
    }

    @Test
    public void nombresSegunSigla() {
        Obj_capitulo libros = new Obj_capitulo();
        // The Spanish names come back for all five of these siglas, including the empty one and an
        // unknown one.
        for (String sigla : new String[] {"RVR1960", "RVR1909", "TLA", "", "OTRA"}) {
            assertEquals("Génesis", libros.getNombre(0, sigla));
            assertEquals("Salmos", libros.getNombre(18, sigla));
            assertEquals("Apocalipsis", libros.getNombre(65, sigla));
        }
        assertEquals("Genesis", libros.getNombre(0, "KJV"));
        assertEquals("Psalms", libros.getNombre(18, "KJV"));
        assertEquals("Revelation", libros.getNombre(65, "KJV"));
        assertEquals("创世记", libros.getNombre(0, "CUV"));
        assertEquals("约翰福音", libros.getNombre(42, "CUV"));
        assertEquals("启示录", libros.getNombre(65, "CUV"));
        // 66 different names in each language, none with a quote (instalarTraduccion puts them into SQL).
        for (String sigla : new String[] {"RVR1960", "KJV", "CUV"}) {
            Set<String> nombres = new HashSet<>();
            for (int i = 0; i < 66; i++) {
                String nombre = libros.getNombre(i, sigla);
                assertFalse(sigla + " " + i, nombre.isEmpty() || nombre.contains("'"));
                nombres.add(nombre);
            }
            // A set size of 66 means no two books share a name in that language.
            assertEquals(sigla, 66, nombres.size());
        }
    }
}
