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

/**
 * Lists the thirteen books numbered 44 to 56 with their descriptions; tapping one opens Capitulos
 * for that book number.
 */
public class CPaulinas extends AppCompatActivity {
//===== AdViewVariables CLASICO
    private  AdView mAdView;
    private String traduccion;

    //===== VARIABLE para conseguir las preferencias guardadas
    SharedPreferences pref;

    //===== VARIABLE PARA IDIOMA:
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
        // attachBaseContext runs before onCreate, so the saved language is applied to the base
        // context here and the getString calls in onCreate resolve in that language. A language
        // that was never saved arrives as an empty string.
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lang=pref.getString("LANG_APP","");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+lang);
        super.attachBaseContext(Config.changeLang(newBase,lang));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpaulinas);
        Log.v("MIBIBLIA", "===== Actividad CPaulinas");

        //===== SE AGREGA EL TOOLBAR COMO APPBAR
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        //===== AGREGANDO ICONO DE FLECHA PARA ACTIVIDAD PADRE
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //===== DETERMINAR QUE TRADUCCION POR DEFECTO SE UTILIZARA PARA LOS NOMBRES DE LOS LIBROS
        //===== DETERMINAR QUE TRADUCCION SE TIENE
        MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
        // The database is opened only to read the default Bible name and is closed at once. That
        // name is used both for the book titles and as the toolbar subtitle.
        SQLiteDatabase db = usdbh.getWritableDatabase();
        //===== Determinando que biblia descargada es la por defecto:
        String bib_default =usdbh.getConfiguracion(db,"BIBLIA_POR_DEFECTO");
        db.close();
        //==== CARGAR EL NOMBRE DE LA BIBLIA
        traduccion=bib_default;
        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + bib_default);

        // Books 44 to 56 are loaded in ascending order. Each entry's index plus 44 must equal the
        // number passed to getNombre, or a tap opens a different book than the one shown.
        Obj_capitulo lib_desc= new Obj_capitulo();

        //===== CARGANDO LOS DATOS DE PAULINAS
        datos = new Obj_listado[] {
                new Obj_listado(lib_desc.getNombre(44, traduccion),getString(R.string.desc_romanos)),
                new Obj_listado(lib_desc.getNombre(45, traduccion),getString(R.string.desc_corintios1)),
                new Obj_listado(lib_desc.getNombre(46, traduccion),getString(R.string.desc_corintios2)),
                new Obj_listado(lib_desc.getNombre(47, traduccion),getString(R.string.desc_galatas)),
                new Obj_listado(lib_desc.getNombre(48, traduccion),getString(R.string.desc_efesios)),
                new Obj_listado(lib_desc.getNombre(49, traduccion),getString(R.string.desc_filipenses)),
                new Obj_listado(lib_desc.getNombre(50, traduccion),getString(R.string.desc_colosenses)),
                new Obj_listado(lib_desc.getNombre(51, traduccion),getString(R.string.desc_tesalonicenses1)),
                new Obj_listado(lib_desc.getNombre(52, traduccion),getString(R.string.desc_tesalonicenses2)),
                new Obj_listado(lib_desc.getNombre(53, traduccion),getString(R.string.desc_timoteo1)),
                new Obj_listado(lib_desc.getNombre(54, traduccion),getString(R.string.desc_timoteo2)),
                new Obj_listado(lib_desc.getNombre(55, traduccion),getString(R.string.desc_tito)),
                new Obj_listado(lib_desc.getNombre(56, traduccion),getString(R.string.desc_filemon))};


        //===== EJECUTANDO PARAMETROS DE CONFIGURACION:
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        //===== Estableciendo COLOR de FONDO
        Config.setFondo(pref,this);


        //===== EXECUTING CONDIFTION AdView CLASICO
        if (!Boolean.valueOf(pref.getBoolean("pref_sus_prm",false))){

            // Ads are added only while pref_sus_prm is false; a missing preference counts as
            // false.
            Log.v("MIBIBLIA", "===== CLASICO CON ADS");
            AdView adView = new AdView(this);

            //Definiendo propiedades del AdView dinamico
            adView.setAdSize(AdSize.SMART_BANNER);
            // The banner is created in code and appended to the placeholder layout, so that
            // container stays empty when ads are off.
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id_ntestamento));

            //Obteniendo el ID del LinearLayout que se dejo en el layout como Auxiliar
            LinearLayout contenedor=findViewById(R.id.contenedorAdView);

            //Agregando el AdView al LinearLayout
            contenedor.addView(adView);

            //Inicializando componentes del AdView
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            // The request is sent right after initialize is called; with the empty completion
            // listener, loading does not wait for initialization to finish.
            adView.loadAd(adRequest);


        }

        //===== TITULO de la pagina
        getSupportActionBar().setTitle(getString(R.string.title_activity_cpaulinas));
        //===== COLOCAR SUBTITULO (TRADUCCION)
        getSupportActionBar().setSubtitle(traduccion);

        //===== AGREGANDO ICONO DE FLECHA PARA ACTIVIDAD PADRE
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //===== AGREGANDO ICONO DE LIBRO A LA IZQUIERDA DEL TITULO (AppBar)
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        //==== CARGANDO LA LISTA DE CAPITULOS/LIBROS
        AdaptadorLibros adaptador = new AdaptadorLibros(this);
        ListView lst_libros = findViewById(R.id.lstLibros);
        lst_libros.setAdapter(adaptador);

        lst_libros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position becomes the app-wide book number by adding 44, so the rows must
                // stay in the same order as the datos array. Example: the fifth row, position 4,
                // gives book 48, the entry built from getNombre(48) and desc_efesios.
                int n_libro= position+44;

                Log.v("MIBIBLIA", "===== CLICK POSICION: " + n_libro);

                //CON INTENT SE LLAMA A LA ACTIVIDAD Capitulos
                Intent intent = new Intent(CPaulinas.this, Capitulos.class);

                // Capitulos reads the book number under this same key, and its information switch
                // uses the same numbering.
                intent.putExtra("numero_del_libro", n_libro);
                startActivity(intent);
            }
        });


    }//========================== END ONCREATE ==========================================

    //===== CARGANDO EL MENU DEL APP BAR
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cpaulinas, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    //===== CONFIGURANDO LO QUE PASA CUANDO SE ELIGE UNA OPCION DEL APP BAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id==R.id.action_informacion){


            //ALERT DIALOG PARA EL CONTENIDO DE LA INFORMACION ACERCA DE
            //Instancia de la clase AlertDialog.Builder con este como parametro
            AlertDialog.Builder builder = new AlertDialog.Builder(this);


            //Establece el titulo de la ventana
            builder.setTitle(R.string.title_activity_cpaulinas);

            //Establece el mensaje
            builder.setMessage(getString(R.string.desc_cpaulinas));

            //Establece un boton (Boton Aceptar) y eventos
            builder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogo1, int id) {

                    dialogo1.cancel();

                }
            });

            //Crea el AlertDialog y lo muestra
            builder.show();

            // Returning true marks the item as handled; other items, including the up arrow, go to
            // the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    //===== Sub Clase para cargar el adaptador:
    class AdaptadorLibros extends ArrayAdapter {
        AppCompatActivity context;

        /**
         * The adapter is bound to datos when constructed, so datos must already be filled;
         * onCreate builds the array before creating this adapter.
         */
        AdaptadorLibros(AppCompatActivity context) {
            super(context, R.layout.item_libro, datos);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call, so all the preference-based styling below is
            // applied to a fresh view each time.
            View item = inflater.inflate(R.layout.item_libro, null);

            //OBTENIENDO ID DEL LAYOUT:
            LinearLayout layout = item.findViewById(R.id.layoutLibro);
            //ASIGNANDO COLOR A RELLENO:
            Config.setColorRelleno(pref,layout);


            //===== ASIGNANDO EL ICONO PARA CADA ITEM
            ImageView imageView = item.findViewById(R.id.iconLibro);
            // Every row gets the same icon, tinted opaque cyan with SRC_ATOP so only the drawn
            // pixels change colour.
            imageView.setImageResource(R.drawable.ic_email_black_24dp);

            //===== Configurando Color del Icono
            imageView.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);


            //===== ASIGNANDO EL TITULO
            TextView lblTitulo = item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[position].getTitulo());

            //===== Configurando tamaño de texto *CON PREFERENCIAS*
            String tam_letra = pref.getString("pref_tamano_letra_titulo", "0");

            // Sizes are stored as strings. "0", also used when the key is missing, keeps the size
            // from the layout, and any other number is applied in points. A value that is not a
            // number makes Float.valueOf throw.
            if (Float.valueOf(tam_letra)!=0){
                lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, Float.valueOf(tam_letra));
            }

            //===== Configurando Color Texto
            Config.setColorTexto(pref,lblTitulo);


            //===== ASIGNANDO EL SUBTITULO
            TextView lblSubTitulo = item.findViewById(R.id.lblSubTitulo);
            lblSubTitulo.setText(datos[position].getSubtitulo());

            //===== Configurando tamaño de texto *CON PREFERENCIAS*
            String tam_letra_2 = pref.getString("pref_tamano_letra_versiculo", "0");
            // Same rule as the title size, read from the verse size key.
            if (Float.valueOf(tam_letra_2)!=0){
                lblSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, Float.valueOf(tam_letra_2));
            }

            //===== Configurando Color Texto
            Config.setColorTexto(pref,lblSubTitulo);

            return (item);
        }
    }

    /**
     * Filled in onCreate; the adapter and the click handler both index into it by row position.
     */
    private Obj_listado[] datos;

}
