/*
 * Builds the help topic list as Obj_listado rows with localized titles and empty subtitles.
 */
package com.lannolio.mibiblia.clases;

import android.content.Context;

import com.lannolio.mibiblia.R;

/**
 * Temas de ayuda. La fila i abre el asset "ayuda/(i+1).lannolio".
 */
public class Obj_ayudaListado {

    private Context contexto;

    public Obj_ayudaListado(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Builds a new array on each call. Row i maps to asset i+1, so a new topic needs both a row
     * here and its asset.
     */
    public Obj_listado[] getListado() {
        return new Obj_listado[] {
                new Obj_listado(contexto.getString(R.string.ayuda_tema_1), ""),
                new Obj_listado(contexto.getString(R.string.ayuda_tema_2), ""),
                new Obj_listado(contexto.getString(R.string.ayuda_tema_3), "")
        };
    }
}
