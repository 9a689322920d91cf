package com.lannolio.mibiblia.clases;

import java.util.Random;

/**
 * Versiculo del dia. Al crearse elige un indice al azar; getPan() devuelve siempre esa referencia.
 * Cada referencia existe en el texto de todas las traducciones incluidas en assets.
 */
public class Obj_pan {

    // libro (desde 1), capitulo, "capitulo:versiculo"
    private static final Obj_pan[] PANES = {
            new Obj_pan(1, 1, "1:1"),
            new Obj_pan(19, 23, "23:1"),
            new Obj_pan(40, 5, "5:3"),
            new Obj_pan(43, 3, "3:3"),
            new Obj_pan(66, 22, "22:5")
    };

    private int num_libro;
    private int num_capitulo;
    private String num_versiculo;
    private int indice_random;

    public Obj_pan() {
        indice_random = new Random().nextInt(PANES.length);
    }

    private Obj_pan(int num_libro, int num_capitulo, String num_versiculo) {
        this.num_libro = num_libro;
        this.num_capitulo = num_capitulo;
        this.num_versiculo = num_versiculo;
    }

    public Obj_pan getPan() {
        return PANES[indice_random];
    }

    public int getIndiceRandom() {
        return indice_random;
    }

    public int get_num_libro() {
        return num_libro;
    }

    public int get_num_capitulo() {
        return num_capitulo;
    }

    public String get_num_versiculo() {
        return num_versiculo;
    }
}
