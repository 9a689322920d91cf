/*
 * Shows the New Testament books as a tappable list and opens the chapter screen for the chosen
 * book. attachBaseContext applies the saved app language before anything is drawn. onCreate then
 * reads the default translation from the database and builds the datos array of book titles and
 * descriptions. It also sets the background, adds an ad banner for non-premium users and fills the
 * ListView through AdaptadorLibros. A tapped row's position is turned back into an absolute book
 * number that is passed to Capitulos. The pref field is shared between onCreate and the adapter,
 * which reads font and colour settings from it for each row.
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

public class NTestamento extends AppCompatActivity{

    private AdView mAdView;   
    /**
     * One entry per row, in book order; row p corresponds to absolute book number p+39, so this
     * order must match the numbers used in onItemClick.
     */
    private Obj_listado[] datos;
    /**
     * Assigned first in attachBaseContext and assigned again in onCreate. AdaptadorLibros.getView
     * reads the onCreate value.
     */
    SharedPreferences pref;
    private String traduccion;

    /**
     * Runs before onCreate, so the language has to be applied here for getString and the inflated
     * layouts to use it. An unset LANG_APP gives "", which is passed to Config.changeLang
     * unchanged.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Log.v( "MIBIBLIA", "===== METODO attachBaseContext()");
        pref = PreferenceManager.getDefaultSharedPreferences(base);
        String Idioma = pref.getString("LANG_APP", "");        
        Log.v( "MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + Idioma);
        super.attachBaseContext(Config.changeLang(base, Idioma));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ntestamento);      
        Log.v( "MIBIBLIA", "===== Actividad NTestamento");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        MiBibliaSQLiteHelper mantenimiento = new MiBibliaSQLiteHelper(this, null);
        SQLiteDatabase bd = mantenimiento.getWritableDatabase();
        //LE MANDE EL PARÁMETRO "BIBLIA_POR_DEFECTO" Y ME DEVUELVE LA TRADUCCIÓN CONFIGURADA
        String clave_global = "BIBLIA_POR_DEFECTO";
        // The configured translation decides which book names getNombre returns, and it is also
        // shown as the toolbar subtitle.
        traduccion = mantenimiento.getConfiguracion(bd, clave_global); 
        bd.close();
        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + traduccion);  
               
        //Posicion(39-65) del libro en BD
        Obj_capitulo obj_capitulo = new Obj_capitulo();
        // Holds the 27 books with numbers 39 to 65, one element per number with none skipped.
        // Titles come from Obj_capitulo for the current translation, and descriptions come from
        // string resources in the app language. This array must exist before AdaptadorLibros is
        // constructed, because the adapter takes it in its constructor.
        datos = new Obj_listado[]{
            new Obj_listado(obj_capitulo.getNombre(39, traduccion), getString(R.string.desc_mateo)),
                new Obj_listado(obj_capitulo.getNombre(40, traduccion), getString(R.string.desc_marcos)),
                new Obj_listado(obj_capitulo.getNombre(41, traduccion), getString(R.string.desc_lucas)),
                new Obj_listado(obj_capitulo.getNombre(42, traduccion), getString(R.string.desc_juan)),
                new Obj_listado(obj_capitulo.getNombre(43, traduccion), getString(R.string.desc_hechos)),
                new Obj_listado(obj_capitulo.getNombre(44, traduccion), getString(R.string.desc_romanos)),
                new Obj_listado(obj_capitulo.getNombre(45, traduccion), getString(R.string.desc_corintios1)),
                new Obj_listado(obj_capitulo.getNombre(46, traduccion), getString(R.string.desc_corintios2)),
                new Obj_listado(obj_capitulo.getNombre(47, traduccion), getString(R.string.desc_galatas)),
                new Obj_listado(obj_capitulo.getNombre(48, traduccion), getString(R.string.desc_efesios)),
                new Obj_listado(obj_capitulo.getNombre(49, traduccion), getString(R.string.desc_filipenses)),
                new Obj_listado(obj_capitulo.getNombre(50, traduccion), getString(R.string.desc_colosenses)),
                new Obj_listado(obj_capitulo.getNombre(51, traduccion), getString(R.string.desc_tesalonicenses1)),
                new Obj_listado(obj_capitulo.getNombre(52, traduccion), getString(R.string.desc_tesalonicenses2)),
                new Obj_listado(obj_capitulo.getNombre(53, traduccion), getString(R.string.desc_timoteo1)),
                new Obj_listado(obj_capitulo.getNombre(54, traduccion), getString(R.string.desc_timoteo2)),
                new Obj_listado(obj_capitulo.getNombre(55, traduccion), getString(R.string.desc_tito)),
                new Obj_listado(obj_capitulo.getNombre(56, traduccion), getString(R.string.desc_filemon)),
                new Obj_listado(obj_capitulo.getNombre(57, traduccion), getString(R.string.desc_hebreos)),
                new Obj_listado(obj_capitulo.getNombre(58, traduccion), getString(R.string.desc_santiago)),
                new Obj_listado(obj_capitulo.getNombre(59, traduccion), getString(R.string.desc_pedro1)),
                new Obj_listado(obj_capitulo.getNombre(60, traduccion), getString(R.string.desc_pedro2)),
                new Obj_listado(obj_capitulo.getNombre(61, traduccion), getString(R.string.desc_juan1)),
                new Obj_listado(obj_capitulo.getNombre(62, traduccion), getString(R.string.desc_juan2)),
                new Obj_listado(obj_capitulo.getNombre(63, traduccion), getString(R.string.desc_juan3)),
                new Obj_listado(obj_capitulo.getNombre(64, traduccion), getString(R.string.desc_judas)),
                new Obj_listado(obj_capitulo.getNombre(65, traduccion), getString(R.string.desc_apocalipsis))
        };        
        
         //+++++ FONDO Y LETRAS +++++++        
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Reloads pref from this activity's context. Both setFondo and the adapter's getView read
        // this instance.
        Config.setFondo(pref, this);
        
        // Banner de anuncios (solo sin suscripción premium)
        boolean premiumSus = pref.getBoolean("pref_sus_prm",false);
        // The banner is only created and added when the pref_sus_prm flag is false or missing.
        // Premium users therefore get an empty contenedorAdView.
        if(!premiumSus){
            Log.v( "MIBIBLIA", "===== CLASICO CON ADS");
            AdView adView = new AdView(NTestamento.this);
            // The banner is added to the container before loadAd. The initialize callback does
            // nothing, so the load request is sent without waiting for it.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id_ntestamento));        
            LinearLayout contenedor = (LinearLayout) findViewById(R.id.contenedorAdView);
            contenedor.addView(adView);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        
        getSupportActionBar().setTitle(getString(R.string.title_activity_ntestamento));
            // The subtitle shows the raw translation value read from the configuration.
            getSupportActionBar().setSubtitle(traduccion);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
      
        AdaptadorLibros adaptador = new AdaptadorLibros(this);
        ListView lstLibros = (ListView)findViewById(R.id.lstLibros);
        lstLibros.setAdapter(adaptador);
        lstLibros.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int p, long id) {
                // Converts the zero-based list position into the absolute book number. For
                // example, the first row (p=0) sends 39, the third row (p=2) sends 41 and the last
                // row (p=26) sends 65.
                int posicion = p+39;
                Log.v( "MIBIBLIA", "===== CLICK POSICION: " + posicion);
                Intent i = new Intent(NTestamento.this, Capitulos.class);
                i.putExtra("numero_del_libro", posicion);
                startActivity(i);
                }
                
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds action_informacion, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.ntestamento, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the information item is handled here: it shows a one-button dialog and returns true
        // to consume the event. Every other item, including the home/up arrow, is passed to super.
        if (id == R.id.action_informacion) {
            AlertDialog.Builder aviso = new AlertDialog.Builder(this);
            aviso.setTitle(R.string.title_activity_ntestamento);
            aviso.setMessage(getString(R.string.desc_ntestamento));
            aviso.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {dialog.cancel();}
            });
            aviso.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }    

    /**
     * Adapter over datos that draws each book row and styles it from the shared pref settings.
     */
    class AdaptadorLibros extends ArrayAdapter{
        AppCompatActivity context;
        AdaptadorLibros(AppCompatActivity context){
            super(context, R.layout.item_libro, datos);
            this.context = context;
        }

        /**
         * Inflates a new row on every call, without reusing convertView. It then colours the row
         * and its icon and fills the title and description from datos[position].
         */
        public View getView(int position, View convertView,  ViewGroup parent){
            //items
            View item = context.getLayoutInflater().inflate(R.layout.item_libro, null);
            
            //+++++ FONDO Y LETRAS +++++++
            LinearLayout fondo = (LinearLayout) item.findViewById(R.id.layoutLibro);
            Config.setColorRelleno(pref, fondo);

            ImageView icon = (ImageView)item.findViewById(R.id.iconLibro);
            icon.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);            

            TextView lblTitulo = (TextView)item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[position].getTitulo());
            
            //TAMAÑO Y COLOR DE LETRAS            
            float tamano = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
            // Size settings are stored as strings. The default "0" keeps the layout's own size,
            // and any other value is applied in points; for example, "12" gives a 12pt title. A
            // value that is not a number makes Float.valueOf throw NumberFormatException.
            if(tamano != 0){lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano);}                
            Config.setColorTexto(pref, lblTitulo);
            
            TextView lblSubTitulo = (TextView)item.findViewById(R.id.lblSubTitulo);
            lblSubTitulo.setText(datos[position].getSubtitulo());
            
            //TAMAÑO DE LETRAS            
            float tamano_letra = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
            // Same rule as the title, but read from the verse size setting, so the description
            // follows the verse text size rather than the title size.
            if(tamano_letra != 0){lblSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra);}  
            
            //COLOR DE LETRAS
            Config.setColorTexto(pref, lblSubTitulo);
            return(item);
        }
    }
}
