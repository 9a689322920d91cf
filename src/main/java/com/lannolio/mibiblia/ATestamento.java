/*
 * Lists 39 books, each pairing a name looked up for the default translation stored in the database
 * with a description from string resources, and opens the chapter screen for whichever row is
 * tapped. attachBaseContext swaps in the language-adjusted context before onCreate runs, so every
 * getString call here resolves through it. onCreate reads the translation, builds the datos array,
 * applies the background and an optional banner ad, then binds the inner adapter. For each row the
 * adapter reads datos and the shared pref field. The options menu opens a single information
 * dialog.
 */
package com.lannolio.mibiblia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.clases.Obj_capitulo;
import com.lannolio.mibiblia.clases.Obj_listado;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

public class ATestamento extends AppCompatActivity {

    /**
     * Row data shared with AdaptadorLibros; the array index is both the list position and the book
     * number sent on click, so the order must follow getNombre indices 0 to 38.
     */
    private Obj_listado[] datos;
    /**
     * Translation read from the BIBLIA_POR_DEFECTO configuration entry; used to look up every book
     * name and shown as the toolbar subtitle.
     */
    private String traduccion;
    /**
     * Set first in attachBaseContext from the base context, then reassigned in onCreate; the
     * adapter reads colour and font-size settings from it for every row it draws.
     */
    SharedPreferences pref;

    private AdView mAdView;

    /**
     * Runs before onCreate, so the language value stored under LANG_APP is handed to
     * Config.changeLang and the context it returns replaces newBase for every resource this
     * activity loads.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        Log.v("MIBIBLIA","===== METODO attachBaseContext()");

        // Read from newBase because the activity's own context is not attached yet at this point.
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);

        String sIdiomaDefecto = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + sIdiomaDefecto);

        //Aplicar contexto en esta aplicacion
        Context newContext = Config.changeLang(newBase, sIdiomaDefecto);
        super.attachBaseContext(newContext);

    }


    /**
     * Order matters here: the layout and toolbar must be set before getSupportActionBar and
     * findViewById are used, and datos must be filled before the adapter is built over it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atestamento);

        Log.v("MIBIBLIA","===== Actividad ATestamento");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The helper is opened only to read one configuration value, and the database is closed
        // right after that read.
        MiBibliaSQLiteHelper miBibliaDB = new MiBibliaSQLiteHelper(this, null);
        SQLiteDatabase db = miBibliaDB.getWritableDatabase();
        traduccion = miBibliaDB.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
        db.close();

        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + traduccion);

        // One Obj_capitulo instance serves all 39 lookups; getNombre takes the book index and the
        // translation.
        Obj_capitulo objCapitulo = new Obj_capitulo();

        // Entry i pairs getNombre(i, traduccion) with a description string, indices running 0 to
        // 38 in sequence; the clicked list position is this same index, so inserting or reordering
        // rows changes which book Capitulos is asked to open.
        datos = new Obj_listado[] {
                new Obj_listado(objCapitulo.getNombre(0, traduccion),
                        getString(R.string.desc_genesis)),
                new Obj_listado(objCapitulo.getNombre(1, traduccion),
                        getString(R.string.desc_exodo)),
                new Obj_listado(objCapitulo.getNombre(2, traduccion),
                        getString(R.string.desc_levitico)),
                new Obj_listado(objCapitulo.getNombre(3, traduccion),
                        getString(R.string.desc_numeros)),
                new Obj_listado(objCapitulo.getNombre(4, traduccion),
                        getString(R.string.desc_deuteronomio)),
                new Obj_listado(objCapitulo.getNombre(5, traduccion),
                        getString(R.string.desc_josue)),
                new Obj_listado(objCapitulo.getNombre(6, traduccion),
                        getString(R.string.desc_jueces)),
                new Obj_listado(objCapitulo.getNombre(7, traduccion),
                        getString(R.string.desc_rut)),
                new Obj_listado(objCapitulo.getNombre(8, traduccion),
                        getString(R.string.desc_samuel1)),
                new Obj_listado(objCapitulo.getNombre(9, traduccion),
                        getString(R.string.desc_samuel2)),
                new Obj_listado(objCapitulo.getNombre(10, traduccion),
                        getString(R.string.desc_reyes1)),
                new Obj_listado(objCapitulo.getNombre(11, traduccion),
                        getString(R.string.desc_reyes2)),
                new Obj_listado(objCapitulo.getNombre(12, traduccion),
                        getString(R.string.desc_cronicas1)),
                new Obj_listado(objCapitulo.getNombre(13, traduccion),
                        getString(R.string.desc_cronicas2)),
                new Obj_listado(objCapitulo.getNombre(14, traduccion),
                        getString(R.string.desc_esdras)),
                new Obj_listado(objCapitulo.getNombre(15, traduccion),
                        getString(R.string.desc_nehemias)),
                new Obj_listado(objCapitulo.getNombre(16, traduccion),
                        getString(R.string.desc_ester)),
                new Obj_listado(objCapitulo.getNombre(17, traduccion),
                        getString(R.string.desc_job)),
                new Obj_listado(objCapitulo.getNombre(18, traduccion),
                        getString(R.string.desc_salmos)),
                new Obj_listado(objCapitulo.getNombre(19, traduccion),
                        getString(R.string.desc_proverbios)),
                new Obj_listado(objCapitulo.getNombre(20, traduccion),
                        getString(R.string.desc_eclesiastes)),
                new Obj_listado(objCapitulo.getNombre(21, traduccion),
                        getString(R.string.desc_cantares)),
                new Obj_listado(objCapitulo.getNombre(22, traduccion),
                        getString(R.string.desc_isaias)),
                new Obj_listado(objCapitulo.getNombre(23, traduccion),
                        getString(R.string.desc_jeremias)),
                new Obj_listado(objCapitulo.getNombre(24, traduccion),
                        getString(R.string.desc_lamentaciones)),
                new Obj_listado(objCapitulo.getNombre(25, traduccion),
                        getString(R.string.desc_ezequiel)),
                new Obj_listado(objCapitulo.getNombre(26, traduccion),
                        getString(R.string.desc_daniel)),
                new Obj_listado(objCapitulo.getNombre(27, traduccion),
                        getString(R.string.desc_oseas)),
                new Obj_listado(objCapitulo.getNombre(28, traduccion),
                        getString(R.string.desc_joel)),
                new Obj_listado(objCapitulo.getNombre(29, traduccion),
                        getString(R.string.desc_amos)),
                new Obj_listado(objCapitulo.getNombre(30, traduccion),
                        getString(R.string.desc_abdias)),
                new Obj_listado(objCapitulo.getNombre(31, traduccion),
                        getString(R.string.desc_jonas)),
                new Obj_listado(objCapitulo.getNombre(32, traduccion),
                        getString(R.string.desc_miqueas)),
                new Obj_listado(objCapitulo.getNombre(33, traduccion),
                        getString(R.string.desc_nahum)),
                new Obj_listado(objCapitulo.getNombre(34, traduccion),
                        getString(R.string.desc_habacuc)),
                new Obj_listado(objCapitulo.getNombre(35, traduccion),
                        getString(R.string.desc_sofonias)),
                new Obj_listado(objCapitulo.getNombre(36, traduccion),
                        getString(R.string.desc_hageo)),
                new Obj_listado(objCapitulo.getNombre(37, traduccion),
                        getString(R.string.desc_zacarias)),
                new Obj_listado(objCapitulo.getNombre(38, traduccion),
                        getString(R.string.desc_malaquias)),
        };

        // Reassigned from the activity context now that attachBaseContext has run; this is the
        // instance the adapter reads later.
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        //Obtner fondo de pantalla, correspondiente al preferecncias del usuario
        Config.setFondo(pref, this);

        //Verificar si tiene la opcion premium
        Boolean pref_sus_prm = pref.getBoolean("pref_sus_prm", false);

        //Si deseleccino suscripcion, se muestra los AdMod
        if(!pref_sus_prm){
            Log.v("MIBIBLIA","===== CLASICO CON ADS");
            // Cargar vista de Publicidad (AdMob)
            AdView adView = new AdView(this);
            // The banner is created in code and added to contenedorAdView only when pref_sus_prm
            // is false; when it is true the container is left without an ad.
            adView.setAdSize(AdSize.SMART_BANNER);

            adView.setAdUnitId(getString(R.string.banner_ad_unit_id_atestamento));

            LinearLayout layoutContenedor = (LinearLayout) findViewById(R.id.contenedorAdView);
            layoutContenedor.addView(adView);

            // Initialization starts with an empty completion listener, and the ad request below is
            // sent straight after without waiting for it to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            //Fin Cargar vista para Publicidad (AdMob)
        }

        // The title comes from resources and the subtitle is the translation read above; the
        // action bar exists because the toolbar was installed by setSupportActionBar earlier.
        getSupportActionBar().setTitle(getString(R.string.title_activity_atestamento));
        getSupportActionBar().setSubtitle(traduccion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AdaptadorLibros adaptador = new AdaptadorLibros(this);

        ListView lstOpciones = (ListView) findViewById(R.id.lstLibros);

        lstOpciones.setAdapter(adaptador);

        lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                Log.v("MIBIBLIA", "===== CLICK POSICION: " + position);
                Intent intent = new Intent(ATestamento.this, Capitulos.class);
                // The zero-based list position is sent as numero_del_libro, e.g. tapping the
                // fourth row sends 3.
                intent.putExtra("numero_del_libro", position);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.atestamento, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_informacion is handled here; every other item falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_informacion) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ATestamento.this);
            builder.setTitle(R.string.title_activity_atestamento);
            builder.setMessage(getString(R.string.desc_atestamento));
            builder.setPositiveButton(R.string.btn_accept,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling just dismisses the dialog; nothing else happens on accept.
                    dialog.cancel();
                }
            });
            builder.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-static inner class so it can read datos and pref of the enclosing activity; it is built
     * over datos, so its row count equals the array length.
     */
    class AdaptadorLibros extends ArrayAdapter {

        AppCompatActivity context;

        AdaptadorLibros(AppCompatActivity context) {
            super(context, R.layout.item_libro, datos);
            this.context = context;
        }



        /**
         * Inflates a fresh row on every call instead of reusing convertView, styles it from
         * preferences, then fills the title and subtitle from datos[position].
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = context.getLayoutInflater();
            View item = inflater.inflate(R.layout.item_libro, null);

            LinearLayout layItemLibro = (LinearLayout) item.findViewById(R.id.layoutLibro);
            // Row background styling comes from preferences through Config, read again for every
            // row.
            Config.setColorRelleno(pref, layItemLibro);

            ImageView imgIcon = (ImageView) item.findViewById(R.id.iconLibro);

            //Color cian para el icono del libro
            imgIcon.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

            TextView lblTitulo = (TextView) item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[position].getTitulo());
            String tamanoTitulo = pref.getString("pref_tamano_letra_titulo", "0");

            // The default "0" keeps the layout's own size; any other number is applied in points,
            // e.g. "9" gives 9pt. Float.valueOf throws NumberFormatException if the stored text is
            // not numeric.
            float valorLetraTitulo = Float.valueOf(tamanoTitulo);
            if (valorLetraTitulo != 0) {
                lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT,valorLetraTitulo);
            }
            Config.setColorTexto(pref, lblTitulo);

            TextView lblSubTitulo = (TextView) item.findViewById(R.id.lblSubTitulo);
            lblSubTitulo.setText(datos[position].getSubtitulo());
            // The subtitle size uses the verse font-size preference, with the same rule that 0
            // keeps the layout size.
            String tamanoVersiculo = pref.getString("pref_tamano_letra_versiculo", "0");

            float valorLetraVersiculo = Float.valueOf(tamanoVersiculo);
            if (valorLetraVersiculo!= 0) {
                lblSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT,valorLetraVersiculo);
            }
            Config.setColorTexto(pref, lblSubTitulo);

            return (item);
        }
    }
}
