/*
 * Holds one verse shown under a help topic: the topic text, the book name, its book, chapter and
 * verse numbers, and the verse text. All are set once by the constructor and only read afterwards.
 */
package com.lannolio.mibiblia.clases;

/**
 * Un versiculo de un tema de ayuda. Los numeros se guardan como texto, tal como se leen del JSON.
 */
public class Obj_ayuda {

    private String descripcion;
    private String nombre_libro;
    /**
     * Book, chapter and verse numbers stay strings, so a caller that needs ints must parse them
     * itself.
     */
    private String numero_libro;
    private String numero_capitulo;
    private String numero_versiculo;
    private String texto_versiculo;

    public Obj_ayuda(String descripcion, String nombre_libro, String numero_libro,
                     String numero_capitulo, String numero_versiculo, String texto_versiculo) {
        this.descripcion = descripcion;
        this.nombre_libro = nombre_libro;
        this.numero_libro = numero_libro;
        this.numero_capitulo = numero_capitulo;
        this.numero_versiculo = numero_versiculo;
        this.texto_versiculo = texto_versiculo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getNombre_libro() {
        return nombre_libro;
    }

    public String getNumero_libro() {
        return numero_libro;
    }

    public String getNumero_capitulo() {
        return numero_capitulo;
    }

    public String getNumero_versiculo() {
        return numero_versiculo;
    }

    public String getTexto_versiculo() {
        return texto_versiculo;
    }
}
