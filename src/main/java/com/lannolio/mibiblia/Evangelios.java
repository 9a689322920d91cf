/*
 * Lists the four gospels by name in the default translation, each with a description, and opens
 * Capitulos for the one tapped. onCreate reads the default translation from the database, builds
 * the datos array that the inner adapter draws its rows from, and applies the background from
 * preferences. Unless pref_sus_prm is set, it also adds and loads a banner ad. A list position
 * becomes a book number by adding 39, so datos must keep its order. Row styling reads pref, first
 * set in attachBaseContext and set again in onCreate.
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

public class Evangelios extends AppCompatActivity {
	private AdView mAdView;
	//Definir Array con los datos básicos.
	private Obj_listado[] datos;
	SharedPreferences pref;
	private String traduccion;
	
	@Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate; the base is wrapped by Config.changeLang with the LANG_APP
        // language, so the gospel descriptions taken from string resources come out in that
        // language.
        Log.v("MIBIBLIA","===== METODO attachBaseContext()");
        // Asignamos las preferencias
		pref = PreferenceManager.getDefaultSharedPreferences(base);
		// Cargar el idioma establecido en la aplicación
        String idioma_app = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA","===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+idioma_app);
        super.attachBaseContext(Config.changeLang(base,idioma_app));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evangelios);
		
		Log.v("MIBIBLIA","===== Actividad Evangelios");
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		MiBibliaSQLiteHelper dbHelper = new MiBibliaSQLiteHelper(this,null);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		traduccion = dbHelper.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
		
		// Closed straight after reading the translation, since nothing else in this screen queries
		// the database.
		db.close();
		Log.v("MIBIBLIA","===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: "+traduccion);
		
		//Instanciar un objeto Obj_capitulo para traer el nombre del libro en la traducción establecida por defecto.
		Obj_capitulo capitulo = new Obj_capitulo();
		
		//Llenar Array con los nombres de los evangelios y sus descripciones
		datos = new Obj_listado[] {		
			new Obj_listado(capitulo.getNombre(39,traduccion),getString(R.string.desc_mateo)), 
			new Obj_listado(capitulo.getNombre(40,traduccion),getString(R.string.desc_marcos)),
		new Obj_listado(capitulo.getNombre(41,traduccion),getString(R.string.desc_lucas)), 
		new Obj_listado(capitulo.getNombre(42,traduccion),getString(R.string.desc_juan))};
		
		// Asignamos las preferencias
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		//Establecer el fondo
		Config.setFondo(pref, this);
		
		// Admob
        if(Boolean.valueOf(pref.getBoolean("pref_sus_prm",false)) == false){  		
			// This branch runs when pref_sus_prm is false, which is also the result when the key
			// is absent.
			Log.v("MIBIBLIA","===== CLASICO CON ADS");
			// The banner is created in code with a smart size and this screen's ad unit id, then
			// placed in the contenedorAdView container.
			AdView mAdView = new AdView(this);
	        mAdView.setAdSize(AdSize.SMART_BANNER);
	        mAdView.setAdUnitId(this.getString(R.string.banner_ad_unit_id_ntestamento));
	
	        LinearLayout contenedor = (LinearLayout)this.findViewById(R.id.contenedorAdView);
	        contenedor.addView(mAdView);
	
	        // Inicializar Ads.
	        MobileAds.initialize(this, new OnInitializationCompleteListener() {
	            @Override
	            public void onInitializationComplete(InitializationStatus initializationStatus) {
	            }
	        });
			// The request is sent right after initialize is called, not from its callback, whose
			// body is empty.
			AdRequest adRequest = new AdRequest.Builder().build(); 
	  		mAdView.loadAd(adRequest);    	
        }
		
		// Se muestra el título de la actividad y la traducción en la barra
		this.getSupportActionBar().setTitle(this.getString(R.string.title_activity_evangelios));
		this.getSupportActionBar().setSubtitle(traduccion);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		// Built after datos is filled, because the adapter passes datos to ArrayAdapter in its
		// constructor.
		AdaptadorLibros adaptador = new AdaptadorLibros(this);
		ListView lstLibros = (ListView) findViewById(R.id.lstLibros);
				
        lstLibros.setAdapter(adaptador);
        
        /* Se define un escuchador del evento click sobre la lista */
		lstLibros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
				// Position 0 maps to book 39 and position 3 to 42, the same numbers used for the
				// names in datos.
				Log.v("MIBIBLIA","===== CLICK POSICION: "+(position+39));
				
				Intent intent = new Intent(Evangelios.this, Capitulos.class);
				// Capitulos receives the book number under the key numero_del_libro.
				intent.putExtra("numero_del_libro", position + 39);
				startActivity(intent);
			}
		});
		
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.evangelios, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
	  if (item.getItemId() == R.id.action_informacion) {
	        // The info action shows the gospels description in a dialog whose accept button only
	        // dismisses it.
	        AlertDialog.Builder alert=new AlertDialog.Builder(this);
		    alert.setTitle(R.string.title_activity_evangelios);
		    alert.setMessage(this.getString(R.string.desc_evangelios));
		    alert.setPositiveButton(R.string.btn_accept,new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int whichButton){
		        dialog.cancel();
		      }
		    });
		    alert.show();
	         
	         return true;
	 
		} else {
			// Any other item, including Up, goes to the default handling.
			return super.onOptionsItemSelected(item);
		}
		
	}
	
	// Adaptador de listas
class AdaptadorLibros extends ArrayAdapter {
		AppCompatActivity context;
		 
		 AdaptadorLibros(AppCompatActivity context) {
			 // Row count is the four entries of datos.
			 super(context, R.layout.item_libro,	datos);
			 this.context = context;	 
		 }

		 @Override
		 public View getView(int posicion, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// A fresh row is inflated on each call, so colours and sizes are applied from the
			// current preferences every time.
			View item = inflater.inflate(R.layout.item_libro, null);
			
			LinearLayout contenedor = (LinearLayout)item.findViewById(R.id.layoutLibro);
			Config.setColorRelleno(pref, contenedor);
			
			ImageView imagen = (ImageView)item.findViewById(R.id.iconLibro);
			// Every row uses the same icon, tinted cyan over its own pixels.
			imagen.setImageResource(R.drawable.ic_accessibility_black_24dp);
			imagen.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);
			
			TextView lblTitulo = (TextView)item.findViewById(R.id.lblTitulo);
			lblTitulo.setText(datos[posicion].getTitulo());
			
			//Establecer el tamaño de la letra de los títulos
			float tamano_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
			// Sizes are stored as strings; the default "0" keeps the layout's size, and any other
			// value, such as "8", is applied in points.
			if(tamano_titulo != 0){
				lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_titulo);
			}
			// Establecer el color de los títulos
			Config.setColorTexto(pref, lblTitulo);
			
			TextView lblSubtitulo = (TextView)item.findViewById(R.id.lblSubTitulo);
			lblSubtitulo.setText(datos[posicion].getSubtitulo());
			
			float tamano_subtitulo = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
			// Same rule for the description, read from pref_tamano_letra_versiculo.
			if(tamano_subtitulo != 0){
				lblSubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_subtitulo);
			}
			// Establecer el color de los subtitulos
			Config.setColorTexto(pref, lblSubtitulo);

			return(item);
		}
	}
	
}
