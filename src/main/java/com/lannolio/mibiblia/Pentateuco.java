/*
 * Lists five books and opens Capitulos for the one tapped. Each title comes from
 * Obj_capitulo.getNombre for indexes 0 to 4 in the default translation, and each description comes
 * from string resources. attachBaseContext applies the LANG_APP language before onCreate, so every
 * getString call below sees it. onCreate reads the translation from the database, fills datos,
 * shows a banner unless the user is subscribed, and binds the list. The inner adapter reads the
 * outer datos and pref fields, so both must be set before setAdapter runs; the order of steps in
 * onCreate ensures this.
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

public class Pentateuco extends AppCompatActivity {
    /**
     * Assigned twice, from newBase in attachBaseContext and again in onCreate. The adapter reads
     * it for colors and text sizes each time it draws a row.
     */
    SharedPreferences pref;
    /**
     * Backing array for the list, where the row position equals the array index. The click handler
     * sends that position as the book number, so entry i must be the one built from getNombre(i,
     * ...).
     */
    private Obj_listado datos[];
    private String traduccion;

    private AdView mAdView;

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA","===== METODO attachBaseContext()");
        // Preferences are read through newBase because this runs before the activity has a base
        // context of its own.
        pref= PreferenceManager.getDefaultSharedPreferences(newBase);
        String lang=pref.getString("LANG_APP","");
        Log.v("MIBIBLIA","===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+ lang);
        // When LANG_APP was never saved, an empty string is what reaches Config.changeLang.
        super.attachBaseContext(Config.changeLang(newBase, lang));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pentateuco);
        Log.v("MIBIBLIA","===== Actividad Pentateuco");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MiBibliaSQLiteHelper usdbh =
                new MiBibliaSQLiteHelper(this, null);
        // The helper is opened only to read the BIBLIA_POR_DEFECTO setting and is closed right
        // after. The value names the books and later becomes the toolbar subtitle.
        SQLiteDatabase db= usdbh.getWritableDatabase();

        this.traduccion=usdbh.getConfiguracion(db,"BIBLIA_POR_DEFECTO");
        db.close();
        // ---* Cargando nombres de los libros según la traducción por defecto
        Log.v("MIBIBLIA","===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: "+this.traduccion);

        Obj_capitulo obj_capitulo=new Obj_capitulo();
        // Array order is the list order, and each title uses the index the click handler will send
        // for that row. For example, row 2 is built with getNombre(2, traduccion).
        datos = new Obj_listado[] {
                new Obj_listado(obj_capitulo.getNombre(0,traduccion), getString(R.string.desc_genesis)),
                new Obj_listado(obj_capitulo.getNombre(1,traduccion), getString(R.string.desc_exodo)),
                new Obj_listado(obj_capitulo.getNombre(2,traduccion), getString(R.string.desc_levitico)),
                new Obj_listado(obj_capitulo.getNombre(3,traduccion), getString(R.string.desc_numeros)),
                new Obj_listado(obj_capitulo.getNombre(4,traduccion), getString(R.string.desc_deuteronomio))
        };

        // ---* OBTENIENDO VALORES DE CONFIGURACION PARA FONDO Y TAMANO DE LETRA
        pref= PreferenceManager.getDefaultSharedPreferences(this);
        Config.setFondo(pref,this);
        // A missing pref_sus_prm counts as false, so ads show until the flag is stored as true.
        Boolean suscripcion=pref.getBoolean("pref_sus_prm",false);
        // si el usuario no tiene suscripción mostraremos la publicidad
        if (!suscripcion) {
            Log.v("MIBIBLIA", "===== CLASICO CON ADS");
            // The banner is built in code and added to contenedorAdView, so the container stays
            // empty for subscribed users.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id_atestamento));
            LinearLayout layout = (LinearLayout) findViewById(R.id.contenedorAdView);
            layout.addView(adView);
            // The completion callback is empty, and the ad request below is sent without waiting
            // for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        getSupportActionBar().setTitle(getString(R.string.title_activity_pentateuco));
        getSupportActionBar().setSubtitle(traduccion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Created only after datos is filled, because the constructor hands datos to ArrayAdapter,
        // which sizes the list from it.
        AdaptadorLibros adaptador = new AdaptadorLibros(this);
        ListView lstLibros=(ListView) findViewById(R.id.lstLibros);
        lstLibros.setAdapter(adaptador);
        lstLibros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.v("MIBIBLIA","===== CLICK POSICION: "+i);
                Intent actividadLibro= new Intent(Pentateuco.this,Capitulos.class);
                // The position passes through unchanged. Tapping the first row sends 0 and the
                // fifth sends 4, matching the getNombre indexes used to build datos.
                actividadLibro.putExtra("numero_del_libro",i);
                startActivity(actividadLibro);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pentateuco, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Only the information item is handled here, showing the desc_pentateuco text in a dialog;
        // any other item falls through to the superclass.
        if(id==R.id.action_informacion){
            AlertDialog.Builder dialogoInformacion= new AlertDialog.Builder(this);
            dialogoInformacion.setTitle(R.string.title_activity_pentateuco);
            dialogoInformacion.setMessage(getString(R.string.desc_pentateuco));
            dialogoInformacion.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Closes the dialog; the button does nothing else.
                    dialogInterface.cancel();
                }
            });
            dialogoInformacion.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // ---* ADAPTADOR PARA MOSTRAR LOS LIBROS
    class AdaptadorLibros extends ArrayAdapter{

        /**
         * Holds the activity so that getView can inflate rows with its layout inflater.
         */
        AppCompatActivity context;

        AdaptadorLibros(AppCompatActivity context){
            // Passes datos to ArrayAdapter, which takes the row count from it, here 5.
            super(context,R.layout.item_libro, datos);
            this.context=context;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call with no parent, and convertView is not
            // consulted.
            View item = inflater.inflate(R.layout.item_libro, null);

            // ---* Cambiando el color de relleno para item según las configuraciones
            LinearLayout layoutLibro=(LinearLayout) item.findViewById(R.id.layoutLibro);
            // The row fill follows preferences read through the outer pref field.
            Config.setColorRelleno(pref,layoutLibro);

            // ---* Mostrando el icono del grupo de libros
            ImageView imgIcono=(ImageView) item.findViewById(R.id.iconLibro);
            imgIcono.setImageResource(R.drawable.ic_filter_5_black_24dp);
            // SRC_ATOP paints cyan only over the icon's opaque pixels, so the glyph keeps its
            // shape and loses its black color.
            imgIcono.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

            TextView txtTitulo = (TextView)item.findViewById(R.id.lblTitulo);
            txtTitulo.setText(datos[position].getTitulo());
            // Sizes are stored as strings, and "0" is the fallback for a missing key, meaning the
            // layout's own size is kept. A value such as "12" becomes 12 points. A non-numeric
            // string makes Float.valueOf throw NumberFormatException.
            float tamanoTitulo=Float.valueOf(pref.getString("pref_tamano_letra_titulo","0"));
            // ---* Mostrando tamaño de letra del titulo según las configuraciones
            if (tamanoTitulo!=0){
                txtTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT,tamanoTitulo);
            }
            // ---* Cambiando el color de texto según las configuraciones
            Config.setColorTexto(pref,txtTitulo);

            TextView txtSubTitulo = (TextView)item.findViewById(R.id.lblSubTitulo);
            txtSubTitulo.setText(datos[position].getSubtitulo());
            // The subtitle follows the same rule using the verse-size key, so both lines can
            // differ in size.
            float tamanoVersiculo=Float.valueOf(pref.getString("pref_tamano_letra_versiculo","0"));
            // ---* Mostrando tamaño de letra del versiculo según las configuraciones
            if (tamanoVersiculo!=0){
                txtSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT,tamanoVersiculo);
            }
            // ---* Cambiando el color de texto según las configuraciones
            Config.setColorTexto(pref,txtSubTitulo);

            return(item);
        }
    }
}
