/*
 * Maps a 0-based book index to its chapter count and to its name in the language chosen by a
 * translation sigla. The four arrays are parallel and indexed the same way, so adding or
 * reordering a book means changing all of them together. Navegacion turns a 1-based book number
 * into this index by subtracting 1.
 */
package com.lannolio.mibiblia.clases;

/**
 * Los 66 libros en orden canonico (0 = Genesis ... 65 = Apocalipsis): numero de capitulos y nombre
 * en el idioma de la traduccion. Ningun nombre lleva comilla simple, porque se inserta en SQL.
 */
public class Obj_capitulo {

    /**
     * Chapter counts by book index, e.g. CAPITULOS[18] = 150 and CAPITULOS[42] = 21.
     */
    private static final int[] CAPITULOS = {
            50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10, 42, 150, 31, 12, 8,
            66, 52, 5, 48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4,
            28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4, 5, 3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22
    };

    /**
     * Spanish names, used for any sigla other than KJV and CUV.
     */
    private static final String[] NOMBRES_ES = {
            "Génesis", "Éxodo", "Levítico", "Números", "Deuteronomio", "Josué", "Jueces", "Rut",
            "1 Samuel", "2 Samuel", "1 Reyes", "2 Reyes", "1 Crónicas", "2 Crónicas", "Esdras",
            "Nehemías", "Ester", "Job", "Salmos", "Proverbios", "Eclesiastés", "Cantares", "Isaías",
            "Jeremías", "Lamentaciones", "Ezequiel", "Daniel", "Oseas", "Joel", "Amós", "Abdías",
            "Jonás", "Miqueas", "Nahúm", "Habacuc", "Sofonías", "Hageo", "Zacarías", "Malaquías",
            "Mateo", "Marcos", "Lucas", "Juan", "Hechos", "Romanos", "1 Corintios", "2 Corintios",
            "Gálatas", "Efesios", "Filipenses", "Colosenses", "1 Tesalonicenses", "2 Tesalonicenses",
            "1 Timoteo", "2 Timoteo", "Tito", "Filemón", "Hebreos", "Santiago", "1 Pedro", "2 Pedro",
            "1 Juan", "2 Juan", "3 Juan", "Judas", "Apocalipsis"
    };

    /**
     * English names, used only for KJV.
     */
    private static final String[] NOMBRES_EN = {
            "Genesis", "Exodus", "Leviticus", "Numbers", "Deuteronomy", "Joshua", "Judges", "Ruth",
            "1 Samuel", "2 Samuel", "1 Kings", "2 Kings", "1 Chronicles", "2 Chronicles", "Ezra",
            "Nehemiah", "Esther", "Job", "Psalms", "Proverbs", "Ecclesiastes", "Song of Solomon",
            "Isaiah", "Jeremiah", "Lamentations", "Ezekiel", "Daniel", "Hosea", "Joel", "Amos",
            "Obadiah", "Jonah", "Micah", "Nahum", "Habakkuk", "Zephaniah", "Haggai", "Zechariah",
            "Malachi", "Matthew", "Mark", "Luke", "John", "Acts", "Romans", "1 Corinthians",
            "2 Corinthians", "Galatians", "Ephesians", "Philippians", "Colossians", "1 Thessalonians",
            "2 Thessalonians", "1 Timothy", "2 Timothy", "Titus", "Philemon", "Hebrews", "James",
            "1 Peter", "2 Peter", "1 John", "2 John", "3 John", "Jude", "Revelation"
    };

    /**
     * Chinese names, used only for CUV.
     */
    private static final String[] NOMBRES_ZH = {
            "创世记", "出埃及记", "利未记", "民数记", "申命记", "约书亚记", "士师记", "路得记",
            "撒母耳记上", "撒母耳记下", "列王纪上", "列王纪下", "历代志上", "历代志下", "以斯拉记",
            "尼希米记", "以斯帖记", "约伯记", "诗篇", "箴言", "传道书", "雅歌", "以赛亚书",
            "耶利米书", "耶利米哀歌", "以西结书", "但以理书", "何西阿书", "约珥书", "阿摩司书",
            "俄巴底亚书", "约拿书", "弥迦书", "那鸿书", "哈巴谷书", "西番雅书", "哈该书", "撒迦利亚书",
            "玛拉基书", "马太福音", "马可福音", "路加福音", "约翰福音", "使徒行传", "罗马书",
            "哥林多前书", "哥林多后书", "加拉太书", "以弗所书", "腓立比书", "歌罗西书",
            "帖撒罗尼迦前书", "帖撒罗尼迦后书", "提摩太前书", "提摩太后书", "提多书", "腓利门书",
            "希伯来书", "雅各书", "彼得前书", "彼得后书", "约翰一书", "约翰二书", "约翰三书",
            "犹大书", "启示录"
    };

    /** Numero de capitulos del libro (0..65). */
    public int getCapitulos(int libro) {
        // An index outside 0..65 throws ArrayIndexOutOfBoundsException.
        return CAPITULOS[libro];
    }

    /** Nombre del libro (0..65): ingles para KJV, chino para CUV, español para las demas. */
    public String getNombre(int libro, String sigla) {
        // The constant comes first, so a null sigla falls through to Spanish. Example: book 42
        // gives John for KJV, 约翰福音 for CUV and Juan for RVR1960.
        if ("KJV".equals(sigla)) {
            return NOMBRES_EN[libro];
        } else if ("CUV".equals(sigla)) {
            return NOMBRES_ZH[libro];
        }
        return NOMBRES_ES[libro];
    }
}
