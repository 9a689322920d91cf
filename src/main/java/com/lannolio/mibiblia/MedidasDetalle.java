/*
 * Shows the table of measures for one category chosen on the Medidas screen. onCreate reads the
 * testament code, the category position and the title from the intent, then builds every Old and
 * New Testament table from string resources. It then points datos at the single table selected by
 * the code and the position. The adapter reads datos to draw each row's three texts, with colours
 * and text sizes taken from the shared preferences in pref. Tapping a row only logs its position,
 * and Up acts like the back button.
 */
package com.lannolio.mibiblia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.clases.Obj_medidasDetalle;

public class MedidasDetalle extends AppCompatActivity {

    /**
     * The table on display. It is assigned only when the code is "AT" with a position from 0 to 4,
     * or "NT" with a position from 0 to 3.
     */
    private Obj_medidasDetalle[] datos;
    /**
     * Each row is an Obj_medidasDetalle holding three strings, which getView shows in lblTxt1,
     * lblTxt2 and lblTxt3; a "-" fills any cell with no value.
     */
    private Obj_medidasDetalle[] datosAT_pesos_monedas;
    private Obj_medidasDetalle[] datosAT_medidas_lineales;
    private Obj_medidasDetalle[] datosAT_medidas_aridos;
    private Obj_medidasDetalle[] datosAT_medidas_liquidos;
    private Obj_medidasDetalle[] datosAT_medidas_tiempo;
    private Obj_medidasDetalle[] datosNT_pesos_monedas;
    private Obj_medidasDetalle[] datosNT_medidas_lineales;
    private Obj_medidasDetalle[] datosNT_medidas_capacidad;
    private Obj_medidasDetalle[] datosNT_medidas_tiempo;
    /**
     * Only "AT" gets the Old Testament subtitle and every other code gets the New Testament one,
     * but only "AT" and "NT" select a table.
     */
    private String testamento;
    /**
     * Position in the previous screen's category list; its meaning depends on testamento, because
     * the NT list has one category fewer than the AT list.
     */
    private int item_selected;
    private String titulo_selected;
    SharedPreferences pref;

    // METODO PARA CARGAR LENGUAJE DE LA APP O POR DEFECTO
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
        // Runs before onCreate, so the language is read here from the incoming base context; pref
        // is loaded again in onCreate.
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lang_app = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + lang_app);
        // Resources resolve through the context returned by Config.changeLang, so every getString
        // call below that fills the tables goes through it.
        super.attachBaseContext(Config.changeLang(newBase, lang_app));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medidas_detalle);
        Log.v("MIBIBLIA", "===== Actividad MedidasDetalle");

        // ACTUALIZAR TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // ACTIVAR BOTON DE NAVEGACION
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // CARGAR PARAMETRO
        Bundle bundle = getIntent().getExtras();
        testamento = bundle.getString("testamento");
        // Bundle.getInt returns 0 when the key is absent, which would select the first table of
        // the testament.
        item_selected = bundle.getInt("item_selected");
        // The title arrives as already localized text from Medidas, so it is shown as the title
        // without another resource lookup.
        titulo_selected = bundle.getString("titulo_selected");
        Log.v("MIBIBLIA", "===== testamento: " + testamento);
        Log.v("MIBIBLIA", "===== item_selected: " + item_selected);
        Log.v("MIBIBLIA", "===== titulo_selected: " + titulo_selected);

        // ACTUALIZAR ACTIONBAR
        getSupportActionBar().setTitle(titulo_selected);
        // DEFINIR SUBTITULO SEGUN TESTAMENTO
        if (testamento.equals("AT")) {
            getSupportActionBar().setSubtitle(getString(R.string.nav_atestamento));
        } else {
            getSupportActionBar().setSubtitle(getString(R.string.nav_ntestamento));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // RELLENAR MEDIDAS
        // ANTIGUO TESTAMENTO
        datosAT_pesos_monedas = new Obj_medidasDetalle[] {
                new Obj_medidasDetalle(getString(R.string.medidas_at_gera), getString(R.string.medidas_at_1_20_siclo), getString(R.string.medidas_at_0_57_gramos)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_siclo), getString(R.string.medidas_at_unidad_basica), getString(R.string.medidas_at_11_4_gramos)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_libra), getString(R.string.medidas_at_50_siclo), getString(R.string.medidas_at_570_gramos)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_talento), "-", getString(R.string.medidas_at_34_gramos)),
        };

        // Rows appear in the list in the same order as they are written here.
        datosAT_medidas_lineales = new Obj_medidasDetalle[] {
                new Obj_medidasDetalle(getString(R.string.medidas_at_palmo_menor), getString(R.string.medidas_at_ancho_mano), getString(R.string.medidas_at_7_centimetros)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_palmo), getString(R.string.medidas_at_pulgar_menique), getString(R.string.medidas_at_22_centimetros)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_codo), getString(R.string.medidas_at_codo_dedos), getString(R.string.medidas_at_45_centrimetros)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_cana), getString(R.string.medidas_at_3m), "-"),
        };

        // This dry-measure table exists only for the Old Testament, matching the extra aridos
        // category that Medidas lists only in datosAT.
        datosAT_medidas_aridos = new Obj_medidasDetalle[] {
                new Obj_medidasDetalle(getString(R.string.medidas_at_gomer), getString(R.string.medidas_at_1_10_efa), getString(R.string.medidas_at_3_litros_aridos)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_seah), getString(R.string.medidas_at_1_3_efa), getString(R.string.medidas_at_12_litros_aridos)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_efa), getString(R.string.medidas_at_unidad_basica_aridos), getString(R.string.medidas_at_37_litros_aridos)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_homer), getString(R.string.medidas_at_10_efas), getString(R.string.medidas_at_370_litros_aridos)),
        };

        datosAT_medidas_liquidos = new Obj_medidasDetalle[] {
                new Obj_medidasDetalle(getString(R.string.medidas_at_log), getString(R.string.medidas_at_1_12_hin), getString(R.string.medidas_at_0_5_litro_liquidos)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_hin), getString(R.string.medidas_at_1_6_bato), getString(R.string.medidas_at_6_2_litros_liquidos)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_bato), getString(R.string.medidas_at_igual_efa), getString(R.string.medidas_at_37_litros_liquidos)),
                new Obj_medidasDetalle(getString(R.string.medidas_at_coro), getString(R.string.medidas_at_10_bato), getString(R.string.medidas_at_370_litros_liquidos)),
        };

        // A single-row table, so the list shows one item for this category.
        datosAT_medidas_tiempo = new Obj_medidasDetalle[] {
                new Obj_medidasDetalle(getString(R.string.medidas_at_vigilia), getString(R.string.medidas_at_vigilia_duracion), "-"),
        };

        // NUEVO TESTAMENTO
        datosNT_pesos_monedas = new Obj_medidasDetalle[] {
                new Obj_medidasDetalle(getString(R.string.medidas_nt_blanca), getString(R.string.medidas_nt_1_8_asarion), "-"),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_cuadrante), getString(R.string.medidas_nt_1_4_asarion), "-"),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_cuarto), getString(R.string.medidas_nt_1_16_denario), "-"),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_denario), getString(R.string.medidas_nt_denario_representacion), getString(R.string.medidas_nt_4_plata)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_dracma), getString(R.string.medidas_nt_aprox_denario), getString(R.string.medidas_nt_3_plata)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_siclo), getString(R.string.medidas_nt_4_dracmas), getString(R.string.medidas_nt_14_plata)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_libra_plata), getString(R.string.medidas_nt_100_dracmas), getString(R.string.medidas_nt_360_plata)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_talento), getString(R.string.medidas_nt_6_dracmas), getString(R.string.medidas_nt_21600_plata)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_libra), "-", getString(R.string.medidas_nt_327_gramos)),
        };

        datosNT_medidas_lineales = new Obj_medidasDetalle[] {
                new Obj_medidasDetalle(getString(R.string.medidas_nt_codo), "-", getString(R.string.medidas_nt_45_centimetros)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_braza), getString(R.string.medidas_nt_4_codos), getString(R.string.medidas_nt_1_80_metros)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_estadio), getString(R.string.medidas_nt_400_codos), getString(R.string.medidas_nt_180_metros)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_milla), "-", getString(R.string.medidas_nt_1480_metros)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_camino_dia_reposo), "-", getString(R.string.medidas_nt_1080_metros)),
        };

        // NT position 2 opens this capacity table; on the previous screen that position carries
        // the liquidos title, because the NT list has no aridos entry.
        datosNT_medidas_capacidad = new Obj_medidasDetalle[] {
                new Obj_medidasDetalle(getString(R.string.medidas_nt_almud), "-", getString(R.string.medidas_nt_8_75_litros)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_medida_sato), "-", getString(R.string.medidas_nt_13_litros)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_barril), "-", getString(R.string.medidas_nt_37_litros)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_medida_koro), "-", getString(R.string.medidas_nt_370_litros)),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_cantaro), "-", getString(R.string.medidas_nt_40_litros)),
        };

        // Every table for both testaments is built on each creation, and only the selection below
        // decides which one is shown.
        datosNT_medidas_tiempo = new Obj_medidasDetalle[] {
                new Obj_medidasDetalle(getString(R.string.medidas_nt_vigilia), getString(R.string.medidas_nt_vigilia_desc), "-"),
                new Obj_medidasDetalle(getString(R.string.medidas_nt_hora), getString(R.string.medidas_nt_hora_desc), "-"),
        };

        // RELLENAR ITEM_SELECTED
        if (testamento.equals("AT")) {
            // The ifs are independent, and at most one can match because item_selected holds a
            // single value. For example, "AT" with 2 gives datosAT_medidas_aridos, while "NT" with
            // 2 gives datosNT_medidas_capacidad.
            if (item_selected == 0) { datos = datosAT_pesos_monedas; }
            if (item_selected == 1) { datos = datosAT_medidas_lineales; }
            if (item_selected == 2) { datos = datosAT_medidas_aridos; }
            if (item_selected == 3) { datos = datosAT_medidas_liquidos; }
            if (item_selected == 4) { datos = datosAT_medidas_tiempo; }
        } else if (testamento.equals("NT")) {
            if (item_selected == 0) { datos = datosNT_pesos_monedas; }
            if (item_selected == 1) { datos = datosNT_medidas_lineales; }
            if (item_selected == 2) { datos = datosNT_medidas_capacidad; }
            // NT has no position 4, so that value, or any code other than "AT" and "NT", leaves
            // datos unassigned.
            if (item_selected == 3) { datos = datosNT_medidas_tiempo; }
        }

        // CARGAR PREFERENCIAS
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // LLAMAR METODO PARA DEFINIR FONDO DE ACTIVITY
        Config.setFondo(pref, MedidasDetalle.this);

        // LLAMAR AL METODO PARA AGREGAR DATOS AL LISTVIEW LISTA
        AdaptadorTitulares adaptador = new AdaptadorTitulares(this);
        // The adapter has just captured datos, so the table has to be chosen above this point.
        ListView lst = (ListView) findViewById(R.id.lstMedidasDetalle);
        lst.setAdapter(adaptador);
        // Rows lead nowhere further; a click only logs the position.
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("MIBIBLIA", "===== CLICK POSICION: " + position);
            }
        });

    }

    // ADAPTADOR PARA LAYOUT ITEM_MEDIDASDETALLE
    class AdaptadorTitulares extends ArrayAdapter {
        AppCompatActivity context;

        AdaptadorTitulares(AppCompatActivity context) {
            // The row count comes from datos as it is when the adapter is constructed.
            super(context, R.layout.item_medidasdetalle, datos);
            this.context = context;
        }

        /**
         * Inflates a row, then fills and styles three texts: the name in lblTxt1 is sized by the
         * title preference, and the second and third texts are sized together by the verse
         * preference.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View item = inflater.inflate(R.layout.item_medidasdetalle, null);

            // MODIFICAR COLOR DE RELLENO DE ACUERDO A CONFIGURACION
            LinearLayout layoutRelleno = (LinearLayout) item.findViewById(R.id.layoutRelleno);
            Config.setColorRelleno(pref, layoutRelleno);

            // COLOR ICONO MEDIDAS
            ImageView iconMedidas = (ImageView) item.findViewById(R.id.iconMedidas);
            // SRC_ATOP keeps the icon's shape and turns its visible pixels cyan.
            iconMedidas.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

            // TITULO
            TextView lblTxt1 = (TextView) item.findViewById(R.id.lblTxt1);
            lblTxt1.setText(datos[position].getTxt1());
            // DEFINIR TAMANO DE TEXTO PARA TITULO DE ACUERDO A CONFIGURACION
            float pref_tamano_letra_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo","0"));
            if (pref_tamano_letra_titulo != 0) {
                lblTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PT, pref_tamano_letra_titulo);
            }
            // MODIFICAR COLOR DE TEXTO DE ACUERDO AL COLOR DE FONDO ELEGIDO
            Config.setColorTexto(pref, lblTxt1);


            // TEXTO2 Y TEXTO3
            TextView lblTxt2 = (TextView) item.findViewById(R.id.lblTxt2);
            lblTxt2.setText(datos[position].getTxt2());
            TextView lblTxt3 = (TextView) item.findViewById(R.id.lblTxt3);
            lblTxt3.setText(datos[position].getTxt3());
            // DEFINIR TAMANO DE TEXTO PARA VERSICULO DE ACUERDO A CONFIGURACION
            float pref_tamano_letra_versiculo = Float.valueOf(pref.getString("pref_tamano_letra_versiculo","0"));
            if (pref_tamano_letra_versiculo != 0) {
                lblTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PT, pref_tamano_letra_versiculo);
                lblTxt3.setTextSize(TypedValue.COMPLEX_UNIT_PT, pref_tamano_letra_versiculo);
            }
            // MODIFICAR COLOR DE TEXTO DE ACUERDO AL COLOR DE FONDO ELEGIDO
            Config.setColorTexto(pref, lblTxt2);
            // Each of the three labels gets its colour from Config.setColorTexto separately, after
            // its text and size are set.
            Config.setColorTexto(pref, lblTxt3);

            return (item);
        }
    }

    // METODO PARA QUE BOTON BACK REGRESE A LA ACTIVIDAD ANTERIOR
    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like the back button and returns to the previous screen.
        onBackPressed();
        return false;
    }
}
