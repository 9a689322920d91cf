/*
 * Lists twelve books, each named in the default translation with a localized description, and
 * opens the chapter screen for the tapped one. onCreate reads the default translation, builds
 * datos for book numbers 27 through 38 and sets the background. Unless the subscription preference
 * is set, it adds a banner ad, then binds datos to the list through AdaptadorLibros. A tap
 * converts the row position back to a book number by adding 27, so entry order must follow the
 * numbering. The options menu opens an information dialog.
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

import androidx.annotation.NonNull;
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

public class PMenores extends AppCompatActivity {

    /**
     * Read in attachBaseContext from the base context and replaced in onCreate. The adapter reads
     * it again for every row's colors and font sizes.
     */
    SharedPreferences pref;

    /**
     * Row data, filled in onCreate before the adapter is built, because the adapter passes it to
     * ArrayAdapter and reads it by position.
     */
    private Obj_listado[] datos;

    /**
     * Default translation: the key for book names and the toolbar subtitle.
     */
    private String traduccion;

    private AdView mAdView;


    /**
     * Runs before onCreate. It wraps the base context with the language saved under LANG_APP
     * (empty if unset), so the description strings fetched in onCreate come out in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);

        String lenguaje = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + lenguaje);

        super.attachBaseContext(Config.changeLang(newBase, lenguaje));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmenores);
        Log.v("MIBIBLIA", "===== Actividad PMayores");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
        SQLiteDatabase db = usdbh.getWritableDatabase();

        // Fetched before the list is built since getNombre needs it to pick each book's name.
        traduccion = usdbh.getConfiguracion(db, "BIBLIA_POR_DEFECTO");

        db.close();
        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + traduccion);

        // The twelve entries below are books 27 to 38 in ascending order, so index 0 is book 27;
        // the click offset depends on this order.
        Obj_capitulo tmp_capitulo = new Obj_capitulo();


        //profetas menores
        datos = new Obj_listado[] {
                new Obj_listado( tmp_capitulo.getNombre(27, traduccion), getString(R.string.desc_oseas)),
                new Obj_listado( tmp_capitulo.getNombre(28, traduccion), getString(R.string.desc_joel)),
                new Obj_listado( tmp_capitulo.getNombre(29, traduccion), getString(R.string.desc_amos)),
                new Obj_listado( tmp_capitulo.getNombre(30, traduccion), getString(R.string.desc_abdias)),
                new Obj_listado( tmp_capitulo.getNombre(31, traduccion), getString(R.string.desc_jonas)),
                new Obj_listado( tmp_capitulo.getNombre(32, traduccion), getString(R.string.desc_miqueas)),
                new Obj_listado( tmp_capitulo.getNombre(33, traduccion), getString(R.string.desc_nahum)),
                new Obj_listado( tmp_capitulo.getNombre(34, traduccion), getString(R.string.desc_habacuc)),
                new Obj_listado( tmp_capitulo.getNombre(35, traduccion), getString(R.string.desc_sofonias)),
                new Obj_listado( tmp_capitulo.getNombre(36, traduccion), getString(R.string.desc_hageo)),
                new Obj_listado( tmp_capitulo.getNombre(37, traduccion), getString(R.string.desc_zacarias)),
                new Obj_listado( tmp_capitulo.getNombre(38, traduccion), getString(R.string.desc_malaquias))
        };

        // Replaces the preferences taken in attachBaseContext with the activity's own default
        // preferences, which setFondo and the adapter then read.
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        //Color de fondo según configuración
        Config.setFondo(pref, this);

        //Si el usuario no esta suscrito mostrar anuncio.
        if(!pref.getBoolean("pref_sus_prm", false)){
            // Only runs when pref_sus_prm is false or missing, because false is the default. A
            // banner is created in code and placed in the contenedorAdView container. The SDK is
            // then initialized and an ad is requested.
            Log.v("MIBIBLIA", "===== CLASICO CON ADS");

            // The size and ad unit id are both set before loadAd, as the ads library requires.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id_atestamento));

            LinearLayout layout = (LinearLayout) findViewById(R.id.contenedorAdView);

            layout.addView(adView);

            //Solicitar al sdk del Admob inicializrse
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                // Nothing is done on completion; the ad request below does not wait for it.
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            //Carga el anuncio
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        getSupportActionBar().setTitle(getString(R.string.title_activity_pmenores));
        getSupportActionBar().setSubtitle(traduccion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Built after datos exists, since its constructor hands datos to ArrayAdapter.
        AdaptadorLibros adaptador = new AdaptadorLibros(this);

        ListView lstLibros = (ListView) findViewById(R.id.lstLibros);

        lstLibros.setAdapter(adaptador);

        lstLibros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Example: the first row gives book 27, and the last row, position 11, gives 38, the
            // entry built with desc_malaquias. The posicion parameter is overwritten with the book
            // number.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View vista, int posicion, long id) {
                //Posición en la lista convertida al número del libro
                posicion = posicion + 27;

                Log.v("MIBIBLIA", "===== CLICK POSICION: " + posicion);

                Intent miIntent = new Intent(PMenores.this, Capitulos.class);
                // Passed as an int extra under the key numero_del_libro.
                miIntent.putExtra("numero_del_libro", posicion);
                startActivity(miIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pmenores, menu);
        return true;
    }

    /**
     * Handles only the informacion item by showing a dialog with this screen's title and
     * description; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_informacion) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.title_activity_pmenores);
            builder.setMessage(getString(R.string.desc_pmenores));

            builder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelling only dismisses the dialog; the accept button triggers nothing
                    // else.
                    dialog.cancel();
                }
            });

            builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
       Adaptador para listado de los libros SAGRADOS
    * */
    class AdaptadorLibros extends ArrayAdapter {

        /**
         * Activity supplying the layout inflater for each row.
         */
        AppCompatActivity context;

        AdaptadorLibros(AppCompatActivity context){
            super(context, R.layout.item_libro, datos);
            this.context = context;
        }

        /**
         * Inflates a new item_libro row for each position and fills it from datos at that index.
         * It then applies the fill color, icon tint, text colors and font sizes from the outer
         * activity's preferences.
         */
        @NonNull
        @Override
        public View getView(int posicion, View convertView, @NonNull ViewGroup parent) {

            View item = context.getLayoutInflater().inflate(R.layout.item_libro, null);

            LinearLayout cuerpo = (LinearLayout) item.findViewById(R.id.layoutLibro);
            Config.setColorRelleno(pref, cuerpo);

            ImageView imagen = (ImageView) item.findViewById(R.id.iconLibro);
            imagen.setImageResource(R.drawable.ic_library_books_black_24dp);
            imagen.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

            TextView lblTitulo = (TextView) item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[posicion].getTitulo());
            // Sizes are kept as strings. The default "0" leaves the layout's size, and any other
            // value is applied in points, for example "10" gives 10pt.
            float tamano = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
            if (tamano != 0) {
                lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano);
            }
            Config.setColorTexto(pref, lblTitulo);

            TextView lblSubTitulo = (TextView) item.findViewById(R.id.lblSubTitulo);
            lblSubTitulo.setText(datos[posicion].getSubtitulo());
            // The description line follows the same rule, read from the verse-size preference.
            tamano = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
            if (tamano != 0) {
                lblSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano);
            }
            Config.setColorTexto(pref, lblSubTitulo);

            return item;
        }
    }
}
