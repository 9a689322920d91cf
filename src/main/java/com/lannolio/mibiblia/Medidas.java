/*
 * Shows the list of measure categories for one testament and opens a detail screen for the tapped
 * category. onCreate reads the "testamento" extra, picks the Old or New Testament category array
 * into datos, and only then builds the list adapter from datos. A tap sends the testament code,
 * the tapped position and its title to MedidasDetalle, which maps the position back to its own
 * tables. The preferences in pref set the language, background, row colours and title size, and
 * also hold a counter that shows a dialog on every fifteenth creation of this screen.
 */
package com.lannolio.mibiblia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.lannolio.mibiblia.clases.Obj_listado;

public class Medidas extends AppCompatActivity {

    /**
     * Category array the list shows: it points at datosAT or datosNT once onCreate has run, and a
     * tapped position indexes into it.
     */
    private Obj_listado[] datos;
    private Obj_listado[] datosAT;
    private Obj_listado[] datosNT;
    /**
     * Testament code from the intent; once onCreate returns it holds "AT" or "NT", because any
     * other value is replaced by "AT".
     */
    String testamento;
    /**
     * Loaded first in attachBaseContext, loaded again in onCreate, and read by the adapter for
     * every row it draws.
     */
    SharedPreferences pref;
    private String traduccion;

    // METODO PARA CARGAR LENGUAJE DE LA APP O POR DEFECTO
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
        // attachBaseContext runs before onCreate, so the language preference must be read here
        // from the incoming base context.
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lang_app = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + lang_app);
        // Resources for this activity resolve through the context returned by Config.changeLang,
        // so the getString calls in onCreate go through it.
        super.attachBaseContext(Config.changeLang(newBase, lang_app));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medidas);
        Log.v("MIBIBLIA", "===== Actividad Medidas");

        // ACTUALIZAR TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // ACTIVAR BOTON DE NAVEGACION
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // CARGAR PARAMETRO
        Bundle bundle = getIntent().getExtras();
        // Precondition: the caller must put a "testamento" extra, because the code is compared
        // with equals right below.
        testamento = bundle.getString("testamento");
        Log.v("MIBIBLIA", "===== testamento: " + testamento);

        // ACTUALIZAR ACTIONBAR
        getSupportActionBar().setTitle(getString(R.string.title_activity_medidas));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // RELLENAR MEDIDAS
        // ANTIGUO TESTAMENTO
        datosAT = new Obj_listado[] {
                new Obj_listado(getString(R.string.medidas_pesos_monedas), ""),
                new Obj_listado(getString(R.string.medidas_lineales), ""),
                new Obj_listado(getString(R.string.medidas_aridos), ""),
                new Obj_listado(getString(R.string.medidas_liquidos), ""),
                new Obj_listado(getString(R.string.medidas_tiempo), ""),
        };

        // NUEVO TESTAMENTO
        datosNT = new Obj_listado[] {
                new Obj_listado(getString(R.string.medidas_pesos_monedas), ""),
                new Obj_listado(getString(R.string.medidas_lineales), ""),
                new Obj_listado(getString(R.string.medidas_liquidos), ""),
                new Obj_listado(getString(R.string.medidas_tiempo), ""),
        };

        // RELLENAR SEGUN TESTAMENTO (POR DEFECTO ANTIGUO TESTAMENTO)
        if (testamento.equals("AT")) {
            // The order of datosAT (pesos_monedas, lineales, aridos, liquidos, tiempo) must match
            // the indices 0 to 4 that MedidasDetalle uses for "AT", since only the position is
            // passed on.
            datos = datosAT;
            getSupportActionBar().setSubtitle(getString(R.string.nav_atestamento));
        } else if (testamento.equals("NT")) {
            // datosNT has no aridos entry, so its positions 0 to 3 line up with MedidasDetalle's
            // NT tables; position 2 here carries the liquidos title and opens
            // datosNT_medidas_capacidad there.
            datos = datosNT;
            getSupportActionBar().setSubtitle(getString(R.string.nav_ntestamento));
        } else {
            // Any other code falls back to the Old Testament and is rewritten, so the detail
            // screen also receives "AT".
            testamento = "AT";
            datos = datosAT;
            getSupportActionBar().setSubtitle(getString(R.string.nav_atestamento));
        }

        // CARGAR PREFERENCIAS
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // LLAMAR METODO PARA DEFINIR FONDO DE ACTIVITY
        Config.setFondo(pref, Medidas.this);

        // LLAMAR AL METODO PARA AGREGAR DATOS AL LISTVIEW LISTA
        AdaptadorTitulares adaptador = new AdaptadorTitulares(this);
        // The adapter has just been built from datos, which is why the testament choice above must
        // come first.
        ListView lst = (ListView) findViewById(R.id.lstMedidas);
        lst.setAdapter(adaptador);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("MIBIBLIA", "===== CLICK POSICION: " + position);
                Intent i = new Intent(Medidas.this, MedidasDetalle.class);
                i.putExtra("testamento", testamento);
                // The detail screen gets only the code, the position and the already localized
                // title, and it rebuilds its own table from the code and the position.
                i.putExtra("item_selected", position);
                i.putExtra("titulo_selected", datos[position].getTitulo());
                startActivity(i);
            }
        });


        // LLAMAR A CONTADOR PARA MOSTRAR VENTANA DE CONFIRMACION PARA IR A SUSCRIPCION
        int contadorPreferencia = pref.getInt("pref_cont_sus_prm",0);
        // A missing key counts as 0, so the first visit stores 1. For example, a stored 14 becomes
        // 15 and shows the dialog, while a stored 3 becomes 4 and is only saved.
        contadorPreferencia = contadorPreferencia + 1;
        SharedPreferences.Editor editor = pref.edit();

        if (contadorPreferencia >= 15) {
            // Resetting to 0 before the dialog is shown means the next dialog needs fifteen more
            // creations, whichever button is pressed.
            editor.putInt("pref_cont_sus_prm", 0);
            editor.commit();

            AlertDialog.Builder showlog = new AlertDialog.Builder(Medidas.this);
            showlog.setTitle(getString(R.string.widget_dialog_titulo));
            showlog.setMessage(getString(R.string.widget_dialog_suscribete));
            showlog.setNegativeButton(R.string.widget_dialog_btn_despues, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("RVR60", "===== CANCELAR");
                    dialog.cancel();
                }
            });
            // The positive button opens Remover; the negative button only cancels the dialog.
            showlog.setPositiveButton(R.string.widget_dialog_btn_info, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("RVR60", "===== MOSTRAR ACTIVIDAD SUSCRIPCION");

                    Intent intent = new Intent(Medidas.this, Remover.class);
                    startActivity(intent);
                }
            });
            showlog.show();
        }
        else {
            editor.putInt("pref_cont_sus_prm", contadorPreferencia);
            editor.commit();
        }

        Log.v("RVR60", "===== CONTADOR: " + contadorPreferencia);

    }

    // ADAPTADOR PARA LAYOUT ITEM_MEDIDAS
    class AdaptadorTitulares extends ArrayAdapter {
        AppCompatActivity context;

        AdaptadorTitulares(AppCompatActivity context) {
            // datos is read from the enclosing activity at construction and gives the row count,
            // so onCreate must assign it before this call.
            super(context, R.layout.item_medidas, datos);
            this.context = context;
        }

        /**
         * Builds each row: the fill colour, the icon tint, the category title, an optional title
         * size and the text colour, all read through the outer activity's pref on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View item = inflater.inflate(R.layout.item_medidas, null);

            // MODIFICAR COLOR DE RELLENO DE ACUERDO A CONFIGURACION
            LinearLayout layoutRelleno = (LinearLayout) item.findViewById(R.id.layoutRelleno);
            Config.setColorRelleno(pref, layoutRelleno);

            // COLOR ICONO AYUDA
            ImageView iconAyuda = (ImageView) item.findViewById(R.id.iconAyuda);
            // SRC_ATOP tints only the icon's visible pixels cyan, so its shape is kept.
            iconAyuda.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

            // TITULO
            TextView lbltitulo = (TextView) item.findViewById(R.id.lblTitulo);
            lbltitulo.setText(datos[position].getTitulo());
            // DEFINIR TAMANO DE TEXTO PARA TITULO DE ACUERDO A CONFIGURACION
            float pref_tamano_letra_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo","0"));
            if (pref_tamano_letra_titulo != 0) {
                lbltitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, pref_tamano_letra_titulo);
            }

            // MODIFICAR COLOR DE TEXTO DE ACUERDO AL COLOR DE FONDO ELEGIDO
            Config.setColorTexto(pref, lbltitulo);


            return (item);
        }
    }

    // CREAR MENU BASICO
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // INFLAR MENU; ESTO AGREGA ITEMS DEL MENU A LA ACTIONBAR SI ESTA PRESENTE
        getMenuInflater().inflate(R.menu.medidas, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    // EJECUTAR MENU ITEMS SEGUN MEDIDAS.XML
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the information action is handled here, with a dialog whose accept button just
        // cancels it; every other id goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_informacion) {
            AlertDialog.Builder showlog = new AlertDialog.Builder(Medidas.this);
            showlog.setTitle(R.string.title_activity_medidas);
            showlog.setMessage(getString(R.string.medidas_desc_2));
            showlog.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });
            showlog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // METODO PARA QUE BOTON BACK REGRESE A LA ACTIVIDAD ANTERIOR
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts like the back button and returns to whichever screen opened this one.
        onBackPressed();
        return false;
    }
}
