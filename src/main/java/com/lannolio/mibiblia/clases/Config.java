package com.lannolio.mibiblia.clases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannolio.mibiblia.R;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Utilidades comunes: idioma, colores del tema de fondo, compartir y datos de la aplicacion.
 */
public class Config {

    // Clave del tema de fondo. Gratis: "blanco", "negro". Premium: "sepia", "azul".
    private static final String PREF_TEMA_FONDO = "pref_tema_fondo";

    /** Devuelve un contexto en el idioma dado; "" mantiene el del dispositivo. */
    public static Context changeLang(Context contexto, String lang) {
        if (lang == null || lang.equals("")) {
            return contexto;
        }
        Configuration config = new Configuration(contexto.getResources().getConfiguration());
        config.setLocale(new Locale(lang));
        return contexto.createConfigurationContext(config);
    }

    // Colores {fondo, relleno, texto} del tema elegido.
    private static int[] colores(SharedPreferences pref) {
        switch (pref.getString(PREF_TEMA_FONDO, "blanco")) {
            case "negro":
                return new int[] {0xFF000000, 0xFF212121, 0xFFFFFFFF};
            case "sepia":
                return new int[] {0xFFF4ECD8, 0xFFE8D9B5, 0xFF4B3621};
            case "azul":
                return new int[] {0xFF0D2B4E, 0xFF1B4A7A, 0xFFFFFFFF};
            default:
                return new int[] {0xFFFFFFFF, 0xFFEEEEEE, 0xFF212121};
        }
    }

    /** Color de fondo de la ventana. */
    public static void setFondo(SharedPreferences pref, Activity actividad) {
        actividad.getWindow().setBackgroundDrawable(new ColorDrawable(colores(pref)[0]));
    }

    /** Color de relleno de una fila. */
    public static void setColorRelleno(SharedPreferences pref, LinearLayout layout) {
        layout.setBackgroundColor(colores(pref)[1]);
    }

    /** Color del texto. */
    public static void setColorTexto(SharedPreferences pref, TextView texto) {
        texto.setTextColor(colores(pref)[2]);
    }

    /** Comparte mensaje y enlace con ACTION_SEND. */
    public static void dialogCompartir(Activity actividad, String mensaje, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mensaje + "\n" + url);
        actividad.startActivity(Intent.createChooser(intent, actividad.getString(R.string.menu_versiculo_compartir)));
    }

    /** Raiz web de la aplicacion, termina en "/". La propiedad "mibiblia.app_web" la cambia. */
    public static String get_app_web() {
        return System.getProperty("mibiblia.app_web", "http://www.app-host.example/");
    }

    /** Nombre de libro apto para URL: minusculas, sin acentos, espacios a "-". */
    public static String limpiar_url(String texto) {
        String limpio = Normalizer.normalize(texto.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        return limpio.replaceAll("\\p{M}", "").replace(" ", "-");
    }

    public static String get_app_mail_bug() {
        return "errores@app-host.example";
    }

    public static String get_app_version() {
        return "MiBiblia 1.0";
    }

    /** Avisa que el capitulo no tiene versiculos en esa traduccion. */
    public static void msgNoEncontrado(Activity actividad, String sigla) {
        Toast.makeText(actividad, actividad.getString(R.string.app_capitulo_no_encontrado, sigla), Toast.LENGTH_LONG).show();
    }
}
