/*
 * Shows the twelve historical books as a list and opens Capitulos for the tapped book. Book names
 * come from Obj_capitulo for the default translation, and descriptions come from string resources.
 * onCreate reads BIBLIA_POR_DEFECTO once from MiBibliaSQLiteHelper, builds datos from it, and
 * fills the list through AdaptadorLibros, which styles each row from the shared preferences. A
 * banner ad is added unless the pref_sus_prm preference is true, and the options menu shows a
 * description dialog.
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

/**
 * Clase que representa la Actividad de Libros Historicos
 */
public class LibrosHistoricos extends AppCompatActivity {

    /**
     * Array con la lista de Libros Historicos
     */
    private Obj_listado[] datos;
    /**
     * Representación del archivo de preferencias de la app
     */
    SharedPreferences pref;
    /**
     * String con la Biblia instalada por defecto en la aplicacion
     */
    private String traduccion;
    /**
     * Objeto de la libreria de Google para Anuncios en Android
     */
    private AdView mAdView;

    /**
     * Applies the language stored under LANG_APP to the base context before onCreate, so every
     * string and layout loads in that language. pref is set here because it is needed this early.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA","===== METODO attachBaseContext()");
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lang=pref.getString("LANG_APP","");
        Log.v("MIBIBLIA","===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+lang);
        super.attachBaseContext(Config.changeLang(newBase,lang));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libros_historicos);
        Log.v("MIBIBLIA","===== Actividad LibrosHistoricos");
        //TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //RECUPERO LA TRADUCCION SELECCIONADA COMO POR DEFECTO A LA TABLA CONFIGURACION
        MiBibliaSQLiteHelper bh = new MiBibliaSQLiteHelper(this, null);
        // The default translation both selects the language of the book names and is shown as the
        // toolbar subtitle; the database is closed right after reading it.
        SQLiteDatabase db = bh.getWritableDatabase();
        traduccion = bh.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
        db.close();
        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + traduccion);

        //DEFINICION DE LOS LIBROS
        Obj_capitulo obj_capitulo=new Obj_capitulo();
        // Book numbers 5 to 16 are passed in order, so row i holds book i+5. The click handler
        // below depends on this order.
        datos =new Obj_listado[]{
                new Obj_listado(obj_capitulo.getNombre(5,traduccion),getString(R.string.desc_josue)),
                new Obj_listado(obj_capitulo.getNombre(6,traduccion),getString(R.string.desc_jueces)),
                new Obj_listado(obj_capitulo.getNombre(7,traduccion),getString(R.string.desc_rut)),
                new Obj_listado(obj_capitulo.getNombre(8,traduccion),getString(R.string.desc_samuel1)),
                new Obj_listado(obj_capitulo.getNombre(9,traduccion),getString(R.string.desc_samuel2)),
                new Obj_listado(obj_capitulo.getNombre(10,traduccion),getString(R.string.desc_reyes1)),
                new Obj_listado(obj_capitulo.getNombre(11,traduccion),getString(R.string.desc_reyes2)),
                new Obj_listado(obj_capitulo.getNombre(12,traduccion),getString(R.string.desc_cronicas1)),
                new Obj_listado(obj_capitulo.getNombre(13,traduccion),getString(R.string.desc_cronicas2)),
                new Obj_listado(obj_capitulo.getNombre(14,traduccion),getString(R.string.desc_esdras)),
                new Obj_listado(obj_capitulo.getNombre(15,traduccion),getString(R.string.desc_nehemias)),
                new Obj_listado(obj_capitulo.getNombre(16,traduccion),getString(R.string.desc_ester))
        };

        // TEXTO DE FONDO PERSONALIZADO OPCIONAL
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        Config.setFondo(pref, this);

        //MOSTRAR BANNER
        boolean sus=pref.getBoolean("pref_sus_prm",false);
        // The default false means ads are shown when the preference was never set. The banner is
        // only created and added to contenedorAdView in this branch; otherwise mAdView stays null.
        if (!sus){
            Log.v("MIBIBLIA","===== CLASICO CON ADS");
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id_atestamento));
            LinearLayout layout = findViewById(R.id.contenedorAdView);
            layout.addView(mAdView);
            // The completion callback does nothing, and the ad request is built and loaded right
            // after initialize is called.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        //ACTION BAR
        getSupportActionBar().setTitle(getString(R.string.title_activity_libros_historicos));
        getSupportActionBar().setSubtitle(traduccion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //ADAPTADOR PERSONALIZADO
        AdaptadorLibros adaptador=new AdaptadorLibros(this);

        //LISTADO DE LIBROS
        ListView lstLibros=findViewById(R.id.lstLibros);
        // The adapter reads datos and pref, and both are set above.
        lstLibros.setAdapter(adaptador);

        //ON CLICK ITEM
        lstLibros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Rebuilds the book number from the row position: the first row (i = 0) gives 5 and
            // the last row (i = 11) gives 16. Capitulos receives this value as numero_del_libro.
            @Override
            public void onItemClick(AdapterView<?> parent, View itemselected, int i, long id) {

                //LIBRO
                int libro=i+5;

                Log.v("MIBIBLIA","===== CLICK POSICION: "+libro);


                Intent intent= new Intent(LibrosHistoricos.this, Capitulos.class);
                intent.putExtra("numero_del_libro", libro);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible in the toolbar.
        getMenuInflater().inflate(R.menu.libroshistoricos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the information item is handled here, and it is consumed by returning true. Any
        // other item, including the up arrow, goes to the superclass.
        if (id == R.id.action_informacion) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LibrosHistoricos.this);
            alertDialogBuilder.setTitle(R.string.title_activity_libros_historicos);
            alertDialogBuilder.setMessage(getString(R.string.desc_historicos));
            alertDialogBuilder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Adaptador personalizado para el listado de libros historicos
     */
    class AdaptadorLibros extends ArrayAdapter{

        /**
         * Contexto para la creación de adaptadores personalidados
         */
        AppCompatActivity context;

        /**
         * Constructor del adaptador personalizado de la pantalla
         * @param context Definicion el contexto para el adaptador
         */
        AdaptadorLibros(AppCompatActivity context){
            // Rows come from datos, so the list shows its twelve entries in the same order the
            // click handler assumes.
            super(context, R.layout.item_libro, datos);
            this.context = context;
        }

        /**
         * Método que se ejecuta para cada elemento del ListView lanzando cada uno
         * de los elementos que se renderizarán en cada posición de la lista
         * @param position Posición del elemento seleccionado
         * @param convertView Alojar los datos de elementos grandes como ListView o GridView
         * @param parent Definicion del padre para aloger el adaptador
         * @return Retorna el view del elemento
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each row is inflated anew, with no reuse of convertView. Every book gets the same
            // icon tinted cyan, and the fill color comes from the preferences.
            View item = context.getLayoutInflater().inflate(R.layout.item_libro, null);
            LinearLayout layoutRelleno=item.findViewById(R.id.layoutLibro);
            Config.setColorRelleno(pref,layoutRelleno);

            ImageView imagen = item.findViewById(R.id.iconLibro);
            imagen.setImageResource(R.drawable.ic_security_black_24dp);
            imagen.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

            TextView lblTitulo = item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[position].getTitulo());

            // A stored size of 0 keeps the layout size, and any other value is applied in points.
            // The subtitle below uses the verse size preference in the same way.
            float tamanoTitulo=Float.valueOf(pref.getString("pref_tamano_letra_titulo","0"));
            if(tamanoTitulo!=0){
                lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT,tamanoTitulo);
            }
            Config.setColorTexto(pref,lblTitulo);

            TextView lblSubtitulo = item.findViewById(R.id.lblSubTitulo);
            lblSubtitulo.setText(datos[position].getSubtitulo());

            float tamanoSubtitulo=Float.valueOf(pref.getString("pref_tamano_letra_versiculo","0"));
            if(tamanoSubtitulo!=0){
                lblSubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT,tamanoSubtitulo);
            }
            Config.setColorTexto(pref,lblSubtitulo);

            return(item);
        }
    }
}
