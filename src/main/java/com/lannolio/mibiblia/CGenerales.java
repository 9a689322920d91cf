/*
 * Lists eight books, numbers 57 to 64, each with a localized description. Book names come from
 * Obj_capitulo for the default translation read from the database configuration. A tap opens
 * Capitulos for the chosen book number. A banner ad is added unless the pref_sus_prm preference is
 * true. The interface language is applied from preferences in attachBaseContext before creation.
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

public class CGenerales extends AppCompatActivity {

	/**
	 * One entry per book in ascending order, so list position i is book 57 + i; the click handler
	 * relies on this order.
	 */
	private Obj_listado[] datos;
	private String traduccion;
	/**
	 * Filled in attachBaseContext and again in onCreate; the adapter reads row colours and font
	 * sizes from it.
	 */
	SharedPreferences pref;
	private AdView mAdView;

	@Override
	protected void attachBaseContext(Context newBase) {
		Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
		pref = PreferenceManager.getDefaultSharedPreferences(newBase);

		// An empty default is passed to Config.changeLang when no language has been saved.
		String lang = pref.getString("LANG_APP", "");
		Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+lang);     
		super.attachBaseContext(Config.changeLang(newBase, lang));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cgenerales);  
		Log.v("MIBIBLIA", "===== Actividad CGenerales");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
		SQLiteDatabase db = usdbh.getWritableDatabase();
		// The translation code picks the book-name variant in getNombre and is shown as the
		// toolbar subtitle.
		traduccion = usdbh.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
		db.close();
		Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + traduccion);

		Obj_capitulo obj_capitulo = new Obj_capitulo();

		// Numbers 57 to 64 must stay contiguous and in order to match the fixed offset in the
		// click handler.
		datos =  new Obj_listado[]{
				new Obj_listado(obj_capitulo.getNombre(57, traduccion), getString(R.string.desc_hebreos)),
				new Obj_listado(obj_capitulo.getNombre(58, traduccion), getString(R.string.desc_santiago)),
				new Obj_listado(obj_capitulo.getNombre(59, traduccion), getString(R.string.desc_pedro1)),
				new Obj_listado(obj_capitulo.getNombre(60, traduccion), getString(R.string.desc_pedro2)),
				new Obj_listado(obj_capitulo.getNombre(61, traduccion), getString(R.string.desc_juan1)),
				new Obj_listado(obj_capitulo.getNombre(62, traduccion), getString(R.string.desc_juan2)),
				new Obj_listado(obj_capitulo.getNombre(63, traduccion), getString(R.string.desc_juan3)),
				new Obj_listado(obj_capitulo.getNombre(64, traduccion), getString(R.string.desc_judas))
		};		


		pref = PreferenceManager.getDefaultSharedPreferences(this);  
		Config.setFondo(pref, this);

		// A missing preference reads as false, so ads are shown unless the preference is
		// explicitly true.
		if(!Boolean.valueOf(pref.getBoolean("pref_sus_prm", false))){	
			Log.v("MIBIBLIA", "===== CLASICO CON ADS");
			
			// The banner is created in code and appended to the contenedorAdView container instead
			// of being declared in the layout.
			AdView mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id_ntestamento));						
			LinearLayout layout = (LinearLayout)findViewById(R.id.contenedorAdView);
			layout.addView(mAdView);
			
			// initialize the AdMob app and load the adRequest.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override public void onInitializationComplete(InitializationStatus initializationStatus) {} });

			AdRequest adRequest = new AdRequest.Builder().build();	
			mAdView.loadAd(adRequest);					
			
		}
		
		
		getSupportActionBar().setTitle(getString(R.string.title_activity_cgenerales));
		getSupportActionBar().setSubtitle(traduccion);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);


		AdaptadorLibros adaptador = new AdaptadorLibros(this);
		ListView lstOpciones = (ListView) findViewById(R.id.lstLibros);
		lstOpciones.setAdapter(adaptador);

		lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View vista, int posicion, long l) {
				// Turns a list position into a book number: position 0 gives 57 and position 7
				// gives 64.
				posicion = posicion + 57; // Desde Hebreos
				Log.v("MIBIBLIA", "===== CLICK POSICION: " + posicion);     		
				Intent mibibliaIntent = new Intent(CGenerales.this, Capitulos.class);
				// Capitulos receives only the book number; the translation is not passed.
				mibibliaIntent.putExtra("numero_del_libro", posicion);
				startActivity(mibibliaIntent);		
			}
		});

	}    


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cgenerales, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();


		// Only the information item is handled here, showing a dialog with the description; any
		// other item goes to the superclass.
		if (id == R.id.action_informacion) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_activity_cgenerales);
			builder.setMessage( getString(R.string.desc_cgenerales));
			builder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.show();				
			return true;
		}		

		return super.onOptionsItemSelected(item); 
	}


	/**
	 * Row adapter over datos; position indexes that array directly.
	 */
	class AdaptadorLibros extends ArrayAdapter{
		AppCompatActivity context;

		AdaptadorLibros(AppCompatActivity context) {
			super(context, R.layout.item_libro, datos);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// Inflates a fresh row on every call instead of reusing convertView.
			View item = inflater.inflate(R.layout.item_libro, null);

			LinearLayout layoutLibro = (LinearLayout)item.findViewById(R.id.layoutLibro);
			Config.setColorRelleno(pref, layoutLibro);

			ImageView iconView = (ImageView)item.findViewById(R.id.iconLibro);		        

			// Every row gets the same icon, tinted cyan.
			iconView.setImageResource(R.drawable.ic_public_black_24dp);
			iconView.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

			TextView txtTitulo = (TextView)item.findViewById(R.id.lblTitulo);
			txtTitulo.setText(datos[position].getTitulo());		
			// Font sizes are stored as strings; "0" keeps the layout's size, and other values are
			// applied in points.
			float tamano_letra_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
			if (tamano_letra_titulo != 0) txtTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra_titulo);	
			Config.setColorTexto(pref, txtTitulo);

			TextView txtSubTitulo = (TextView)item.findViewById(R.id.lblSubTitulo);
			txtSubTitulo.setText(datos[position].getSubtitulo());
			float tamano_letra = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
			if (tamano_letra != 0) txtSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra);	
			Config.setColorTexto(pref, txtSubTitulo);

			return (item);
		}
	}

}
