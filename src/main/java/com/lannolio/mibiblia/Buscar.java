/*
 * Shows verse search results for the default Bible translation, with the interface language
 * applied from preferences before the activity is created. onCreate reads the translation from the
 * database configuration and fills the scope spinner, but runs no search itself. A query arrives
 * as the "query" extra in onNewIntent, and buscarTexto runs it. buscarTexto stores the rows in
 * versiculos_all and query in textoBuscado, then attaches a new adapter. The adapter, context-menu
 * header and context-menu actions all index those same rows by list position, so they must stay in
 * step with the adapter.
 */
package com.lannolio.mibiblia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

public class Buscar extends AppCompatActivity {

	/**
	 * Spinner labels; the selected position is passed to get_versiculosSearch as the search scope,
	 * so label order defines scope numbers, with index 0 meaning all books.
	 */
	private String[] buscar_en;
	private Spinner mSpinner;
	/**
	 * Search rows by list position: [0] version, [1] book number, [2] book name, [3] chapter, [4]
	 * a reference split on ":" whose second part is the verse, [5] verse text.
	 */
	private String[][] versiculos_all;
	private String traduccion;
	/**
	 * Set first in attachBaseContext, because that runs before onCreate, and set again in
	 * onCreate; the row adapter reads colours and font sizes from it.
	 */
	SharedPreferences pref;
	private ListView lstBusqueda;
	private AdaptadorBuscar adaptador;
	/**
	 * The last query, which getView highlights in every row, so it is set before the adapter is
	 * built.
	 */
	private String textoBuscado;
	
	@Override
	protected void attachBaseContext(Context newBase) {
		Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
		pref = PreferenceManager.getDefaultSharedPreferences(newBase);

		// An empty default is passed to Config.changeLang when no language has been chosen.
		String lang = pref.getString("LANG_APP", "");
		Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+lang);     
		super.attachBaseContext(Config.changeLang(newBase, lang));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buscar);     
		Log.v("MIBIBLIA", "===== Actividad Buscar");     

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
		SQLiteDatabase db = usdbh.getWritableDatabase();
		// The translation code read here is used both as the search filter and in the subtitles.
		traduccion = usdbh.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
		usdbh.close();
		db.close();
		Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + traduccion);
		
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		Config.setFondo(pref, this);

		getSupportActionBar().setSubtitle(traduccion);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		buscar_en = new String[]{
				getString(R.string.app_search_in)+" "+getString(R.string.app_search_all),
				getString(R.string.nav_atestamento),
				getString(R.string.nav_ntestamento),
				getString(R.string.nav_pentateuco),
				getString(R.string.nav_historicos),
				getString(R.string.nav_poeticos),
				getString(R.string.nav_pmayores),
				getString(R.string.nav_pmenores),
				getString(R.string.nav_evangelios),				
				getString(R.string.nav_historicos_nt),
				getString(R.string.nav_cartas_paulinas),
				getString(R.string.nav_cartas_generales),
				getString(R.string.nav_profeticos) 
				};
	
		ArrayAdapter<String> adapter = 
				new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, buscar_en);		
		mSpinner = (Spinner)findViewById(R.id.spinnerBuscarEn);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);

	}	


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);//must store the new intent unless getIntent() will return the old one
		// Only the "query" extra is read; the spinner scope comes from its current position at
		// search time.
		textoBuscado = intent.getStringExtra("query");
		buscarTexto(textoBuscado);
	}	


	private void buscarTexto(String textoBuscado){
		// The scope is sampled once per search, so changing the spinner afterwards does not rerun
		// the query.
		int donde_buscar = mSpinner.getSelectedItemPosition();
		// Tomo el el Texto enviado			
		MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
		SQLiteDatabase db = usdbh.getWritableDatabase();
		versiculos_all = usdbh.get_versiculosSearch(db, textoBuscado, donde_buscar, traduccion);
		usdbh.close();
		db.close();
		// The result count is the row count, shown in the subtitle and in a toast.
		int total_registros = versiculos_all.length;
		getSupportActionBar().setTitle(textoBuscado);
		getSupportActionBar().setSubtitle(traduccion+" - "+total_registros + " "+getString(R.string.app_search_result));				
		Toast.makeText(getBaseContext(),total_registros + " "+getString(R.string.app_search_result), Toast.LENGTH_SHORT).show();		
		// Each search builds a new adapter over the new rows, replacing the previous list
		// contents.
		adaptador = new AdaptadorBuscar(this);
		lstBusqueda = (ListView) findViewById(R.id.lstBusqueda);
		lstBusqueda.setAdapter(adaptador);
		registerForContextMenu(lstBusqueda);

		// A tap only logs the position; the share and go-to actions are reached through the
		// long-press context menu.
		lstBusqueda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View vista, int posicion, long l) {
				Log.v("MIBIBLIA", "===== CLICK POSICION: " + posicion);     		
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.buscar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		switch (id) {
		case R.id.action_search:
			// Opens the system search UI; this activity reads a submitted query only in
			// onNewIntent.
			onSearchRequested();
			return true;
		}

		return super.onOptionsItemSelected(item); 
	}	


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId()==R.id.lstBusqueda) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// Header built from book name, reference and version, for example "Juan 3:16 - X".
			menu.setHeaderTitle(
					versiculos_all[info.position][2]+" "+
							versiculos_all[info.position][4]+" - "+
							versiculos_all[info.position][0]
					);

			String[] menux = getResources().getStringArray(R.array.menu_list_search);
			for(int i = 0; i<menux.length; i++){
				// Each item's id and order equal its index in menu_list_search, which lets
				// onContextItemSelected map the id back to its label.
				menu.add(Menu.NONE, i, i, menux[i]);
			}	
		}  

	}

	@Override 
	public boolean onContextItemSelected(MenuItem item) {  

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		String[] menuItems = getResources().getStringArray(R.array.menu_list_search);
		String menuItemName = menuItems[menuItemIndex];

		String versiculo = versiculos_all[info.position][5];

		String version 	        = versiculos_all[info.position][0];
		String numero_del_libro = versiculos_all[info.position][1];
		String nombre_del_libro = versiculos_all[info.position][2];
		String numero_capitulo  = versiculos_all[info.position][3];

		// The action is chosen by comparing the label text with localized strings, so the array
		// entries must match these strings exactly.
		if (menuItemName.equals(getString(R.string.menu_versiculo_compartir))){	

			String contenidoCompartir = 
					versiculos_all[info.position][2]+" "+versiculos_all[info.position][4]+" - "+versiculos_all[info.position][0]+"\n"+
							versiculo;

			// Example: version "X", book 43, chapter 3 gives a path ending
			// "mibiblia/lectura/X/43/3/" plus the cleaned book name plus "-3.html".
			String url_compartir = Config.get_app_web()+"mibiblia/lectura/"+version+"/"+numero_del_libro+"/"+numero_capitulo+"/"+Config.limpiar_url(nombre_del_libro)+"-"+numero_capitulo+".html";

			Config.dialogCompartir(this, contenidoCompartir, url_compartir);													

		}else if(menuItemName.equals(getString(R.string.menu_versiculo_ir))){

			String[] datos; 
			// Example: a reference "3:16" splits into ["3","16"]; datos[1] gives verse 16, sent as
			// 15.
			datos = versiculos_all[info.position][4].split(":");
			Intent mibibliaIntent = new Intent(this, Versiculos.class);
			mibibliaIntent.putExtra("nombre_libro", versiculos_all[info.position][2] );
			// The stored book number is one-based; Versiculos gets it zero-based, so book 1
			// becomes 0.
			mibibliaIntent.putExtra("libro_seleccionado", Integer.parseInt(versiculos_all[info.position][1]) -1 );
			// The chapter is passed as stored, without an offset, unlike the book and verse.
			mibibliaIntent.putExtra("capitulo_seleccionado", Integer.parseInt(versiculos_all[info.position][3]));
			mibibliaIntent.putExtra("versiculo_seleccionado", Integer.parseInt(datos[1]) -1);
			startActivity(mibibliaIntent);

		} else {
			
			Toast.makeText(getBaseContext(), getString(R.string.app_option_not_valid), Toast.LENGTH_SHORT).show();		
					
		}	

		// Reports the item as handled even when the label matched no action.
		return true;  

	} 




	/**
	 * Row adapter bound to the versiculos_all array that exists when it is constructed; a later
	 * search needs a new adapter.
	 */
	class AdaptadorBuscar extends ArrayAdapter{
		AppCompatActivity context;

		AdaptadorBuscar(AppCompatActivity context) {
			super(context, R.layout.item_busqueda, versiculos_all);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated on every call, and convertView is not reused.
			View item = inflater.inflate(R.layout.item_busqueda, null);

			LinearLayout layoutRelleno = (LinearLayout)item.findViewById(R.id.layoutRelleno);
			Config.setColorRelleno(pref, layoutRelleno);

			ImageView iconView = (ImageView)item.findViewById(R.id.iconBusqueda);		        
			iconView.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);


			TextView txtTitulo = (TextView)item.findViewById(R.id.lblTitulo);
			txtTitulo.setText(versiculos_all[position][2]);
			// Sizes are stored as strings; "0" keeps the layout's size, and any other value is
			// applied in points. Float.valueOf throws NumberFormatException on a non-numeric
			// string.
			float tamano_letra_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
			if (tamano_letra_titulo != 0) txtTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra_titulo);	
			Config.setColorTexto(pref, txtTitulo);	

			TextView txtSubTitulo = (TextView)item.findViewById(R.id.lblSubTitulo);
			// String.replace is literal and case-sensitive, so only exact matches are wrapped.
			// Example: query "luz" in "la luz" gives "la <font color='red'>luz</font>", which is
			// then parsed as HTML.
			String texto_buscado = versiculos_all[position][5].replace(textoBuscado, "<font color='red'>"+textoBuscado+"</font>");			
			// Html.fromHtml(String, int) exists only from API 24 (N). FROM_HTML_MODE_LEGACY gives
			// the result of the older one-argument call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				txtSubTitulo.setText(Html.fromHtml(texto_buscado, Html.FROM_HTML_MODE_LEGACY));
			}else{
				txtSubTitulo.setText(Html.fromHtml(texto_buscado));
			}

			// The verse-size preference follows the same rule: "0" means keep the layout size.
			float tamano_letra = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
			if (tamano_letra != 0) txtSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra);	
			Config.setColorTexto(pref, txtSubTitulo);

			return (item);
		}
	}	

}
