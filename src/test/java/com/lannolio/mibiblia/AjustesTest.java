/*
 * Robolectric tests that drive the settings screen as a user would and check the effects on other
 * screens. Helpers tap a row of the first settings screen, pick a list value through its change
 * listener, build Comparar, and read its first row's title size and its window colour. The first
 * test records Comparar, changes the title size, theme and language, then expects a new Comparar
 * and Notas to show the new language, size and a shared background. The second test checks that
 * the theme list gains its premium values only once pref_sus_prm is true.
 */
package com.lannolio.mibiblia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.lannolio.mibiblia.clases.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.lannolio.mibiblia.Prueba.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

    /** Taps a row of Ajustes' first screen; returns the fragment in front afterwards. */
    private static PreferenceFragmentCompat tocar(Ajustes a, String clave) {
        PreferenceFragmentCompat inicio = (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.settings);
        // Calls the tree-click listener directly, the same path a real tap takes, which swaps in
        // the sub-screen fragment.
        inicio.getPreferenceManager().getOnPreferenceTreeClickListener().onPreferenceTreeClick(inicio.findPreference(clave));
        // Runs pending main-looper work so the fragment transaction is committed before the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /** Picks one of the values the list offers, as its dialog does. */
    private static void elegir(PreferenceFragmentCompat f, String clave, String valor) {
        ListPreference lista = f.findPreference(clave);
        // Fails if the value is not offered, so the test never sets a value a user could not pick.
        assertTrue(Arrays.asList(lista.getEntryValues()).contains(valor));
        // As in the dialog, the value is stored only if the change listener accepts it, so the
        // listener's side effects run too.
        if (lista.callChangeListener(valor)) lista.setValue(valor);
    }

    private static Comparar comparar() {
        Intent i = new Intent(app(), Comparar.class)
                .putExtra("num_libro", 1).putExtra("num_capitulo", 1).putExtra("num_versiculo", "1:1");
        // setup() takes the activity through create, start and resume, so its views and adapter
        // exist.
        return Robolectric.buildActivity(Comparar.class, i).setup().get();
    }

    private static float letraTitulo(Activity a) {
        ListView lista = a.findViewById(R.id.lstVersiculos);
        // getTextSize is in pixels, which is why the assertion converts points to pixels.
        return ((TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.lblTitulo)).getTextSize();
    }

    private static int fondo(Activity a) {
        // This cast works because Config.setFondo sets a ColorDrawable as the window background.
        return ((ColorDrawable) a.getWindow().getDecorView().getBackground()).getColor();
    }

    @Test
    public void losAjustesCambianLasPantallas() throws Exception {
        Prueba.arrancar();
        Comparar antes = comparar();
        float letraAntes = letraTitulo(antes);
        CharSequence tituloAntes = antes.getSupportActionBar().getTitle();
        Ajustes a = Robolectric.buildActivity(Ajustes.class).setup().get();

        elegir(tocar(a, "tamano_letra"), "pref_tamano_letra_titulo", "10");
        assertEquals(a.getString(R.string.pref_titulo_tamano_letra), a.getTitle());
        // Going up returns from the sub-screen to the first screen, whose title is the activity
        // title again.
        a.onSupportNavigateUp();
        assertEquals(a.getString(R.string.title_activity_ajustes), a.getTitle());
        elegir(tocar(a, "tema_fondo"), "pref_tema_fondo", "negro");
        a.onSupportNavigateUp();
        // LANG_APP sits on the first screen, so it is picked without tapping a row.
        elegir((PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.settings), "LANG_APP", "es");

        Comparar despues = comparar();
        String titulo = Config.changeLang(app(), "es").getString(R.string.title_activity_comparar);
        // Checks that the language change can be seen at all: the Spanish title must differ from
        // the one shown before.
        assertNotEquals(tituloAntes, titulo);
        assertEquals(titulo, despues.getSupportActionBar().getTitle());
        // 10 pt is converted to pixels with the activity's display metrics and compared within
        // 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 10, despues.getResources().getDisplayMetrics()),
                letraTitulo(despues), 0.01f);
        assertNotEquals(letraAntes, letraTitulo(despues), 0.01f);
        // The theme moved from the default to negro, so the background colour must differ.
        assertNotEquals(fondo(antes), fondo(despues));
        Notas notas = Robolectric.buildActivity(Notas.class).setup().get();
        assertEquals(Config.changeLang(app(), "es").getString(R.string.title_activity_notas), notas.getSupportActionBar().getTitle());
        // Notas must show the same background, since both screens read the same theme preference.
        assertEquals(fondo(despues), fondo(notas));
    }

    @Test
    public void temasPremiumSoloConSuscripcion() {
        Ajustes a = Robolectric.buildActivity(Ajustes.class).setup().get();
        ListPreference tema = tocar(a, "tema_fondo").findPreference("pref_tema_fondo");
        assertEquals("[blanco, negro]", Arrays.toString(tema.getEntryValues()));

        // The flag is written before a new Ajustes is built, so that screen's theme list is built
        // with the flag set.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("pref_sus_prm", true).commit();
        a = Robolectric.buildActivity(Ajustes.class).setup().get();
        tema = tocar(a, "tema_fondo").findPreference("pref_tema_fondo");
        assertEquals("[blanco, negro, sepia, azul]", Arrays.toString(tema.getEntryValues()));
    }
}
