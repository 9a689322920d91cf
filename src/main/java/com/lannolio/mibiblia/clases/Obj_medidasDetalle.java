package com.lannolio.mibiblia.clases;

/**
 * Una fila de la tabla de medidas: nombre, equivalencia y valor actual.
 */
public class Obj_medidasDetalle {

    private String txt1;
    private String txt2;
    private String txt3;

    public Obj_medidasDetalle(String txt1, String txt2, String txt3) {
        this.txt1 = txt1;
        this.txt2 = txt2;
        this.txt3 = txt3;
    }

    public String getTxt1() {
        return txt1;
    }

    public String getTxt2() {
        return txt2;
    }

    public String getTxt3() {
        return txt3;
    }
}
