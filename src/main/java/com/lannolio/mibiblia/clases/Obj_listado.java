/*
 * An unchanging title and subtitle pair that list adapters read to fill a row, as Navegacion does
 * with getTitulo and getSubtitulo.
 */
package com.lannolio.mibiblia.clases;

/**
 * Una fila de listado: titulo y subtitulo.
 */
public class Obj_listado {

    private String titulo;
    private String subtitulo;

    public Obj_listado(String titulo, String subtitulo) {
        this.titulo = titulo;
        this.subtitulo = subtitulo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }
}
