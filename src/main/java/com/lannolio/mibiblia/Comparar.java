/*
 * Shows one verse as it reads in each translation returned by the database helper, in a list whose
 * rows can be long-pressed to share or copy them. onCreate reads the book, chapter and verse from
 * the launching intent, loads the default translation for the toolbar subtitle and fills
 * versiculos_all. That table is read by the inner adapter, the context-menu header and the menu
 * handler, each by list position. Each row is read here as translation, book number, book title,
 * chapter, verse number and text, in columns 0 to 5. Row styling comes from the default shared
 * preferences held in pref.
 */
package com.lannolio.mibiblia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

public class Comparar extends AppCompatActivity {
	protected ListView lstVersiculos;
	protected AdaptadorComparar adaptador;
	private String traduccion;
	/**
	 * Filled once in onCreate; it stays null if the query throws, and then the list never gets an
	 * adapter.
	 */
	protected String[][] versiculos_all;
	
	protected String nombre_libro,num_versiculo;
	protected int num_libro,num_capitulo;
	
	SharedPreferences pref;
	
	@Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so pref is first assigned here from the base context to read
        // LANG_APP. The context returned by Config.changeLang becomes the activity's base, so
        // resources follow that language.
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
		setContentView(R.layout.activity_comparar);
		
		Log.v("MIBIBLIA","===== Actividad Comparar");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		
		//Obtiene los datos enviado de la actividad anterior.
		Bundle bundle = this.getIntent().getExtras();
		// The caller must put num_libro and num_capitulo as ints and num_versiculo as a String; a
		// missing int key reads as 0.
		num_libro = bundle.getInt("num_libro");
		num_capitulo = bundle.getInt("num_capitulo");
		num_versiculo = bundle.getString("num_versiculo");
		
		MiBibliaSQLiteHelper dbHelper = new MiBibliaSQLiteHelper(this,null);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Used only for the toolbar subtitle; each compared row carries its own translation in
		// column 0.
		traduccion = dbHelper.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
		Log.v("MIBIBLIA","===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: "+traduccion);
		
		// Asignamos las preferencias
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		//Establecer el fondo
		Config.setFondo(pref, this);
		
		// Se muestra el título de la actividad y la traducción en la barra
		this.getSupportActionBar().setTitle(this.getString(R.string.title_activity_comparar));
		this.getSupportActionBar().setSubtitle(traduccion);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		try{
			// Must come before the adapter is built, because AdaptadorComparar passes
			// versiculos_all to ArrayAdapter in its constructor.
			versiculos_all = dbHelper.get_versiculosComparar(db, num_libro, num_capitulo, num_versiculo);
			
			db.close();
			
			adaptador = new AdaptadorComparar(this);
			lstVersiculos = (ListView) findViewById(R.id.lstVersiculos);
			lstVersiculos.setAdapter(adaptador);
			// Registering the list makes a long press call onCreateContextMenu with the pressed
			// row's position in the menu info.
			registerForContextMenu(lstVersiculos);
			
			/* Se define un escuchador del evento click sobre la lista */
			lstVersiculos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
					Log.v("MIBIBLIA","===== CLICK POSICION: "+position);
				}
			});
			
		}catch (Exception ex){
			Log.e("MIBIBLIA","===== EXCEPCION: "+ex);
		}
		
		// Runs whether or not the query threw, since the catch block only logs.
		db.close();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.comparar, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
	  if (item.getItemId() == R.id.action_add) {
	        // The add action opens Instalacion; any other item, including Up, falls through to the
	        // default handling.
	        Intent i_instalacion = new Intent(this, Instalacion.class);
	         startActivity(i_instalacion);
	         return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
		
	}
	
	
	// Creación del Menu contextual
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {   
      if (v.getId() == R.id.lstVersiculos) {
           AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
           // The header joins book title and verse number, for example "Juan 16".
           menu.setHeaderTitle(versiculos_all[info.position][2]+" "+versiculos_all[info.position][4]);
           String[] opc_menu = getResources().getStringArray(R.array.menu_list_compare);
           for (int i = 0; i< opc_menu.length; i++) {
	           // Each item's id and order equal its index in menu_list_compare, so
	           // onContextItemSelected can turn the id back into the same array entry.
	           menu.add(Menu.NONE, i, i, opc_menu[i]);
           }
       }
	}
	
	// Acción en el menu contextual en la vista Lista Simple
	@Override
	public boolean onContextItemSelected(MenuItem item) {	  
	  // info.position is the same index the adapter used in getView, so the columns read below
	  // belong to the pressed row.
	  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
      int menuItemIndex = item.getItemId();
      String[] opc_menu = getResources().getStringArray(R.array.menu_list_compare);
      // The action is chosen by comparing this label with string resources, not by index, so
      // menu_list_compare must hold those same strings; any other label shows the not-valid toast.
      String menuItemName = opc_menu[menuItemIndex];
      String titulo_libro = versiculos_all[info.position][2];
      String traduccion_version = versiculos_all[info.position][0];
      String numero_capitulo = versiculos_all[info.position][3];
      String numero_versiculo = versiculos_all[info.position][4];
      String texto_versiculo = versiculos_all[info.position][5];
      String numero_libro = versiculos_all[info.position][1];
      
      // Opcion compartir
      if(menuItemName.equals(getString(R.string.menu_versiculo_compartir))){
         // With title "Juan", verse "16" and translation "RVR", the text starts "Juan 16 - RVR",
         // then a newline and the verse text.
         String texto_compartir = titulo_libro+" "+numero_versiculo+" - "+traduccion_version+"\n"+
		  texto_versiculo;
		 // The path is translation/book number/chapter/ and then the cleaned title with
		 // "-chapter.html"; for book 43, chapter 3 it contains "43/3/" and ends in "-3.html".
		 String url = Config.get_app_web()+"mibiblia/lectura/"+traduccion_version+"/"+numero_libro+"/"+numero_capitulo+"/"
		 +Config.limpiar_url(titulo_libro)+"-"+numero_capitulo+".html";
		 Config.dialogCompartir(this, texto_compartir, url);

      // Opcion copiar    
	  }else if(menuItemName.equals(getString(R.string.menu_versiculo_copiar))){
		String texto_compartir = titulo_libro+" "+numero_versiculo+" - "+traduccion_version+"\n"+
		texto_versiculo;
		ClipboardManager portapapeles =
		(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Copies the same text the share option builds, under the label COPIAR, then confirms with
		// a short toast.
		ClipData clip = ClipData.newPlainText("COPIAR",texto_compartir);
		portapapeles.setPrimaryClip(clip);
		Toast.makeText(getBaseContext(), getString(R.string.app_copy_text), Toast.LENGTH_SHORT).show();
		
      // Opcion no valida
	  }else{
		Toast.makeText(getBaseContext(), getString(R.string.app_option_not_valid), Toast.LENGTH_SHORT).show();
	  }
	// Returns true for every item, so the selection counts as handled here.
	return true;	
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up is handled as Back.
		onBackPressed();
		return false;
	}
	
	
	// Adaptador de listas
	class AdaptadorComparar extends ArrayAdapter{
		AppCompatActivity context;
		 
		 /**
		  * Hands versiculos_all to ArrayAdapter, so the row count is the number of rows the query
		  * returned.
		  */
		 AdaptadorComparar(AppCompatActivity context){
			 super(context, R.layout.item_comparar, versiculos_all);
			 this.context = context;	 
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent){
			LayoutInflater inflater = context.getLayoutInflater();
			// A fresh row is inflated on each call, so every style below is applied from the
			// current preferences whenever a row is shown.
			View item = inflater.inflate(R.layout.item_comparar, null);
			
			LinearLayout contenedor = (LinearLayout)item.findViewById(R.id.layoutRelleno);
			Config.setColorRelleno(pref, contenedor);
			
			ImageView imagen = (ImageView)item.findViewById(R.id.iconComparar);
			// The icon is tinted cyan over its own pixels, which is what SRC_ATOP keeps.
			imagen.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);
			
			TextView lblTitulo = (TextView)item.findViewById(R.id.lblTitulo);
			// Title is book title, verse number and translation, for example "Juan 16 - RVR".
			lblTitulo.setText(versiculos_all[position][2]+" "+versiculos_all[position][4]+" - "+versiculos_all[position][0]);
			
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
			lblSubtitulo.setText(versiculos_all[position][5]);
			
			float tamano_subtitulo = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
			// Same rule for the verse text, read from pref_tamano_letra_versiculo.
			if(tamano_subtitulo != 0){
				lblSubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_subtitulo);
			}
			// Establecer el color de los subtitulos
			Config.setColorTexto(pref, lblSubtitulo);
			
			return(item);
		}
	}
	
}
