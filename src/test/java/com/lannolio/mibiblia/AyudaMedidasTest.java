/*
 * Walks Navegacion's rows into the help and measures screens and checks what those screens list,
 * then checks the invitation to subscribe that both screens share. navegacion builds a fresh
 * Navegacion and fila clicks a row of its list by index. Each click is followed by abrir on the
 * screen the click came from, which yields the screen the click opened. Screens are then read
 * through their action bar titles and list rows.
 */
package com.lannolio.mibiblia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import static com.lannolio.mibiblia.Prueba.abrir;
import static com.lannolio.mibiblia.Prueba.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Ayuda, AyudaDetalle, Medidas and MedidasDetalle, and their invitation to subscribe. */
@RunWith(RobolectricTestRunner.class)
public class AyudaMedidasTest {

    /**
     * Row indices in Navegacion's list: 16 opens Ayuda, and 17 and 18 open Medidas for the Old and
     * the New Testament. The loop in medidasDeCadaTestamento reaches row 18 as MEDIDAS_AT + 1.
     */
    private static final int AYUDA = 16, MEDIDAS_AT = 17, MEDIDAS_NT = 18;

    private static Navegacion navegacion() {
        return Robolectric.buildActivity(Navegacion.class).setup().get();
    }

    private static void fila(Navegacion nav, int fila) {
        shadowOf((ListView) nav.findViewById(R.id.lstNavegacion)).performItemClick(fila);
    }

    @Test
    public void temaDeAyudaConSusVersiculos() throws Exception {
        Prueba.arrancar();
        Navegacion nav = navegacion();
        fila(nav, AYUDA);
        Ayuda ayuda = abrir(nav);
        ListView temas = ayuda.findViewById(R.id.lstAyuda);
        assertEquals(3, temas.getCount());
        assertEquals(ayuda.getString(R.string.ayuda_tema_1), texto(temas, 0, R.id.lblTitulo));

        shadowOf(temas).performItemClick(0);
        AyudaDetalle tema = abrir(ayuda);
        assertEquals(ayuda.getString(R.string.ayuda_tema_1), tema.getSupportActionBar().getTitle());
        ListView versiculos = tema.findViewById(R.id.lstAyudaDetalle);
        assertEquals(3, versiculos.getCount());
        assertEquals("Génesis 1:1", texto(versiculos, 0, R.id.lblTitulo));
        // The expected subtitle is the first line of Genesis 1's asset file, so the row must show
        // verse 1 as stored.
        String primeraLinea = new BufferedReader(new InputStreamReader(
                tema.getAssets().open("traducciones/RVR1960/1/1.txt"), "UTF-8")).readLine();
        assertEquals(primeraLinea, texto(versiculos, 0, R.id.lblSubTitulo));

        shadowOf(versiculos).performItemClick(1);
        Versiculos salmo = abrir(tema);
        assertEquals("Salmos 23", salmo.getSupportActionBar().getTitle());
        // The chosen verse travels as an extra, while the list still holds the whole chapter's
        // rows.
        assertEquals(3, salmo.getIntent().getIntExtra("versiculo_seleccionado", -1));
        assertEquals(5, ((ListView) salmo.findViewById(R.id.lstVersiculos)).getCount());
    }

    @Test
    public void medidasDeCadaTestamento() throws Exception {
        Navegacion nav = navegacion();
        // Row counts of each detail table by category: the Old Testament has 5 categories and the
        // New Testament 4. For example, the New Testament's first table has 9 rows.
        int[][] filasPorTabla = {{4, 4, 4, 4, 1}, {9, 5, 5, 2}};
        int[] subtitulo = {R.string.nav_atestamento, R.string.nav_ntestamento};
        for (int t = 0; t < 2; t++) {
            // t = 0 clicks row 17 and t = 1 clicks row 18.
            fila(nav, MEDIDAS_AT + t);
            Medidas medidas = abrir(nav);
            assertEquals(medidas.getString(subtitulo[t]), medidas.getSupportActionBar().getSubtitle());
            ListView categorias = medidas.findViewById(R.id.lstMedidas);
            assertEquals(filasPorTabla[t].length, categorias.getCount());
            for (int c = 0; c < categorias.getCount(); c++) {
                shadowOf(categorias).performItemClick(c);
                MedidasDetalle tabla = abrir(medidas);
                assertEquals(texto(categorias, c, R.id.lblTitulo), tabla.getSupportActionBar().getTitle());
                assertEquals(medidas.getString(subtitulo[t]), tabla.getSupportActionBar().getSubtitle());
                assertEquals("tabla " + t + "," + c, filasPorTabla[t][c],
                        ((ListView) tabla.findViewById(R.id.lstMedidasDetalle)).getCount());
            }
        }
        fila(nav, MEDIDAS_NT);
        Medidas nt = abrir(nav);
        shadowOf((ListView) nt.findViewById(R.id.lstMedidas)).performItemClick(2);
        ListView liquidos = ((MedidasDetalle) abrir(nt)).findViewById(R.id.lstMedidasDetalle);
        // Cells lblTxt1 and lblTxt3 of the first row of New Testament category 2 must match the
        // named string resources.
        assertEquals(nt.getString(R.string.medidas_nt_almud), texto(liquidos, 0, R.id.lblTxt1));
        assertEquals(nt.getString(R.string.medidas_nt_8_75_litros), texto(liquidos, 0, R.id.lblTxt3));
    }

    /** Ayuda and Medidas share the visit counter: every 15th visit invites to subscribe. */
    @Test
    public void invitacionCadaQuinceVisitas() throws Exception {
        Navegacion nav = navegacion();
        for (int visita = 1; visita <= 30; visita++) {
            // Visits 1 to 15 open Ayuda and visits 16 to 30 open Medidas. The 30th invitation
            // therefore only comes if Medidas carries on the count that Ayuda left.
            fila(nav, visita <= 15 ? AYUDA : MEDIDAS_AT);
            Activity pantalla = abrir(nav);
            // Stays null until a dialog is shown, and reset at the end of each invitation visit
            // clears it for the next 14 visits.
            AlertDialog invitacion = ShadowAlertDialog.getLatestAlertDialog();
            if (visita % 15 != 0) {
                assertNull("visita " + visita, invitacion);
                continue;
            }
            assertNotNull("visita " + visita, invitacion);
            assertEquals(pantalla.getString(R.string.widget_dialog_suscribete), shadowOf(invitacion).getMessage());
            // The counter in default shared preferences is back at 0 once the invitation shows, so
            // the next one needs 15 more visits.
            assertEquals(0, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .getInt("pref_cont_sus_prm", -1));
            // Accepting the invitation leads to Remover.
            invitacion.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent remover = shadowOf(pantalla).getNextStartedActivity();
            assertEquals(Remover.class.getName(), remover.getComponent().getClassName());
            ShadowAlertDialog.reset();
        }
    }
}
