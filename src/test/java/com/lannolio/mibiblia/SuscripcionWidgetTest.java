/*
 * Exercises the home-screen widget and the subscription purchase under Robolectric, linked by the
 * pref_sus_prm default preference. The widget test configures a widget through its configure
 * activity, reads the drawn views from ShadowAppWidgetManager and follows the open button's
 * intent. That intent goes to Remover without the preference, and to SplashScreen once the
 * preference is set and the widget is refreshed. The purchase test flips Prueba's paid answer to
 * show that only a completed purchase writes the preference, after which Ajustes offers premium
 * theme values. The @After hook sets the paid answer back to unpaid.
 */
package com.lannolio.mibiblia;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import static com.lannolio.mibiblia.Prueba.texto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget and the subscription. */
@RunWith(RobolectricTestRunner.class)
public class SuscripcionWidgetTest {

    @After
    public void sinPago() {
        Prueba.pagada(false);
    }

    /** The screen the widget's open button starts, as the system would on a tap. */
    private static String abre(View widget) {
        // The click fires the button's pending intent; the activity start is recorded on the
        // application rather than on an activity, so it is read from there.
        widget.findViewById(R.id.btnLeerEnApp).performClick();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void widgetConfiguradoMuestraVersoYAbreSegunSuscripcion() throws Exception {
        Prueba.arrancar();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager gestor = shadowOf(AppWidgetManager.getInstance(app));
        // Registers a widget instance with the shadow manager; its id ties the configure screen to
        // the views checked below.
        int id = gestor.createWidget(AppWidget.class, R.layout.app_widget);

        Intent sistema = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, AppWidgetConfiguracion.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityController<AppWidgetConfiguracion> c = Robolectric.buildActivity(AppWidgetConfiguracion.class, sistema).setup();
        AppWidgetConfiguracion conf = c.get();
        EditText nombre = conf.findViewById(R.id.appwidget_text);
        assertEquals(app.getString(R.string.widget_sin_nombre), nombre.getText().toString());
        // A name of only spaces is refused with a toast and the screen stays open.
        nombre.setText("  ");
        conf.findViewById(R.id.add_button).performClick();
        assertEquals("Ingrese su nombre", ShadowToast.getTextOfLatestToast());
        assertFalse(conf.isFinishing());

        // A real name closes the screen with RESULT_OK and the widget id, the result a configure
        // activity returns to the host.
        nombre.setText("Ana");
        conf.findViewById(R.id.add_button).performClick();
        assertTrue(conf.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(conf).getResultCode());
        assertEquals(id, shadowOf(conf).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // getViewFor draws the widget's current views: the title carries the saved name and the
        // verse text is filled.
        View widget = gestor.getViewFor(id);
        assertEquals("Ana, " + app.getString(R.string.str_verso_del_dia_titulo), texto(widget, R.id.txtVersoDelDiaTitulo));
        String verso = texto(widget, R.id.txtVersoDelDiaTexto);
        assertFalse(verso.isEmpty() || verso.equals(app.getString(R.string.app_texto_verse_not_found)));
        // Without pref_sus_prm the open button leads to Remover.
        assertEquals(Remover.class.getName(), abre(widget));

        // The preference is written directly; the refresh button rebuilds the widget once the main
        // looper runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_sus_prm", true).commit();
        widget.findViewById(R.id.btnActualizar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Widget ha sido actualizado! ", ShadowToast.getTextOfLatestToast());
        // The view is fetched again because the refresh replaced the widget's views.
        assertEquals(SplashScreen.class.getName(), abre(gestor.getViewFor(id)));
    }

    @Test
    public void suscripcionSoloSiLaCompraSeCompleta() throws Exception {
        Remover remover = Robolectric.buildActivity(Remover.class).setup().get();
        View boton = remover.findViewById(R.id.btnSuscribirse);
        // While the paid answer is false the purchase fails with the no-purchase toast and
        // pref_sus_prm stays unset.
        boton.performClick();
        assertEquals(remover.getString(R.string.remover_compra_no), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(remover).getBoolean("pref_sus_prm", false));

        Prueba.pagada(true);
        // The same button, after the answer is switched to paid, stores the preference.
        boton.performClick();
        assertEquals(remover.getString(R.string.remover_compra_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(remover).getBoolean("pref_sus_prm", false));

        Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
        PreferenceFragmentCompat cabecera = (PreferenceFragmentCompat) ajustes.getSupportFragmentManager().findFragmentById(R.id.settings);
        // Clicking the tema_fondo header through the tree-click listener replaces the fragment in
        // R.id.settings with the themes screen once the looper runs the transaction.
        cabecera.getPreferenceManager().getOnPreferenceTreeClickListener()
                .onPreferenceTreeClick(cabecera.findPreference("tema_fondo"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment temas = ajustes.getSupportFragmentManager().findFragmentById(R.id.settings);
        ListPreference tema = ((PreferenceFragmentCompat) temas).findPreference("pref_tema_fondo");
        // With the subscription stored, the theme list offers the premium values.
        assertArrayEquals(ajustes.getResources().getStringArray(R.array.pref_tema_fondo_premium_valores), tema.getEntryValues());
    }
}
