/*
 * Shows a one-entry list for book 43 in the default translation, titled with that book's name and
 * a fixed description; tapping it opens Capitulos for that book. The default translation is read
 * once from the SQLite helper, then drives both the book name and the toolbar subtitle. A banner
 * ad is added to the layout unless the pref_sus_prm preference is true. The options menu only
 * shows an information dialog.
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

public class HIglesia extends AppCompatActivity {

    SharedPreferences pref;
    private String traduccion;
    /**
     * Rows for the list adapter; they must be filled before the adapter is created, because the
     * adapter takes this array in its constructor.
     */
    private Obj_listado[] datos;

    // AdMob
    private AdView mAdView;

    /**
     * Runs before onCreate, so preferences come from newBase, and the context is wrapped with the
     * stored language so resources load in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");

        // Obtener SharedPreferences
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);

        // OBTENER EL IDIOMA POR DEFECTO
        String idioma = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+ idioma);
        // Every getString in this activity, including the list description, uses the wrapped
        // context.
        super.attachBaseContext(Config.changeLang(newBase, idioma));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_higlesia);

        Log.v("MIBIBLIA","===== Actividad HIglesia");

        // Configuracion del Toolbar para agregar la flecha de regreso
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ************************************************************************************
        MiBibliaSQLiteHelper con = new MiBibliaSQLiteHelper(this,null);
        // Used only to read the default translation, then closed right after.
        SQLiteDatabase db = con.getWritableDatabase();

        // ************************************************************************************
        // Obtener traduccion por defecto
        this.traduccion = con.getConfiguracion(db, "BIBLIA_POR_DEFECTO");

        // ************************************************************************************

        // Cerrar la base de datos
        db.close();

        // The translation read here is used for the book name and the toolbar subtitle.
        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: "+ this.traduccion);

        // Obtener objetos de capitulo
        Obj_capitulo obj_cap = new Obj_capitulo();

        // One entry: the name of book 43 in the current translation, with a fixed description
        // resource.
        datos = new Obj_listado[]{
                new Obj_listado(obj_cap.getNombre(43, this.traduccion), getString(R.string.desc_hechos)),
        };

        // Cargar las preferencias configuradas por el usuario
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Cargar fondo de la aplicación
        Config.setFondo(pref, this);

        // Publicidad AdMob con el método que empieza por la parte NUEVO TESTAMENTO
        if(!pref.getBoolean("pref_sus_prm",false)){
            // Ads are added only when pref_sus_prm is false or absent.
            Log.v("MIBIBLIA","===== CLASICO CON ADS");
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            // Size and unit id are set before loadAd, which the ads library requires.
            mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id_ntestamento));
            LinearLayout contenedor = findViewById(R.id.contenedorAdView);
            contenedor.addView(mAdView);
            // The completion callback is empty; the banner request below does not wait for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner is built in code and placed inside contenedorAdView.
            mAdView.loadAd(adRequest);
        }

        // Subtitle shows the translation read from the database.
        getSupportActionBar().setTitle(getString(R.string.title_activity_higlesia));
        getSupportActionBar().setSubtitle(this.traduccion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // ListView
        AdaptadorLibros adaptador = new AdaptadorLibros(this);
        ListView lista = (ListView) findViewById(R.id.lstLibros);
        // Rows come from datos through the adapter below.
        lista.setAdapter(adaptador);

        lista.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ir a la actividad con el numero del libro seleccionado.

                // La lista empieza en Hechos, por eso se suma 43 a la posicion
                // para obtener el numero del libro.
                final int numero_libro = (position+43);

                Log.v("MIBIBLIA","===== CLICK POSICION: "+ numero_libro);
                // List positions start at book 43, so position 0 opens Capitulos with
                // numero_del_libro 43.
                Intent i = new Intent(HIglesia.this, Capitulos.class);
                i.putExtra("numero_del_libro", numero_libro);
                startActivity(i);
            }
        });

    }



    // Crear menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.higlesia, menu);
        return true;
    }

    // Opciones del menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_informacion) {
            // Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Shows the desc_iglesia text; the single button only closes the dialog.
            builder.setTitle(R.string.title_activity_higlesia);
            builder.setMessage(getString(R.string.desc_iglesia));
            // BOTONES
            builder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

            // Returning true marks the item as handled here.
            return true;
        }

        // Other items, such as the Up arrow, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // Adaptador para el ListView
    class AdaptadorLibros extends ArrayAdapter{

        AppCompatActivity context;

        AdaptadorLibros(AppCompatActivity context){
            // Its item count is datos.length, one row here.
            super(context, R.layout.item_libro, datos);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call; convertView is not reused.
            View item  =inflater.inflate(R.layout.item_libro, null);

            // Layout
            LinearLayout layout = (LinearLayout) item.findViewById(R.id.layoutLibro);
            // Row fill colour and text colours come from the user's preferences.
            Config.setColorRelleno(pref, layout);

            // Icono libro
            ImageView icono = (ImageView) item.findViewById(R.id.iconLibro);
            // The icon is set in code and tinted cyan over its own shape.
            icono.setImageResource(R.drawable.ic_account_balance_black_24dp);
            icono.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

            // Titulo
            TextView lblTitulo = (TextView) item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[position].getTitulo());

            // CONFIGURACION DE TAMANO DE LETRA PARA EL TITULO
            float tamano_letra_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
            // The preference holds a number as text; "0" keeps the layout's size, and any other
            // value is applied in points.
            if(tamano_letra_titulo != 0) lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra_titulo);
            // COLOR DE LETRA
            Config.setColorTexto(pref, lblTitulo);

            // Descripcion
            TextView lblDescripcion = (TextView) item.findViewById(R.id.lblSubTitulo);
            // The subtitle shows the row's description.
            lblDescripcion.setText(datos[position].getSubtitulo());

            // CONFIGURACION DE TAMANO DE LETRA PARA EL VERSICULO
            float tamano_letra_subtitulo = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
            if(tamano_letra_subtitulo != 0) lblDescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra_subtitulo);
            // COLOR DE LETRA
            Config.setColorTexto(pref, lblDescripcion);

            return(item);
        }

    }
}
