/*
 * Stores and reads everything in one SQLite database with four tables: verse text for each
 * installed translation, key/value settings, favourite verses and per-verse notes.
 * instalarTraduccion loads a translation from packaged asset text files with one line per verse.
 * Every later read filters BIBLIAS by the translation's sigla, the book number, the chapter number
 * and a verse key of the form "chapter:verse". Favourites, notes and the MARCADOR setting are
 * joined onto verse rows in Java, not in SQL. get_versiculos calls get_favorito, get_nota and
 * getConfiguracion once per verse, and the two listing methods call get_versiculo to add the book
 * name and verse text. Each data method works on the SQLiteDatabase the caller passes in and
 * closes its own cursor before returning.
 */
package com.lannolio.mibiblia.data;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannolio.mibiblia.clases.Obj_capitulo;
import com.lannolio.mibiblia.clases.Obj_pan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Apart from the open-helper callbacks, the class keeps the Context only so it can reach the asset
 * files read during installation.
 */
public class MiBibliaSQLiteHelper extends SQLiteOpenHelper {
	
	/**
	 * File name and schema version passed to SQLiteOpenHelper. Raising VERSION makes the framework
	 * call onUpgrade on existing installs, and that callback currently only logs.
	 */
	private static final String BD_NOMBRE  = "DB_MI_BIBLIA";
	private static final int    VERSION    = 1; 
	
	private String[] versiculos;
    private final String TBL_BIBLIAS  = "BIBLIAS";
	/**
	 * One row per verse per translation. NUM_VERSICULO is text of the form "chapter:verse", for
	 * example "3:16", not a bare number, and FAVORITOS and NOTAS reuse that same text as part of
	 * their key.
	 */
	private final String sqlCreateBiblia  = "create table if not exists BIBLIAS "
	                              + "(TXT_SIGLA TEXT, NUM_LIBRO INTEGER, NOM_LIBRO TEXT, NUM_CAPITULO INTEGER, NUM_VERSICULO TEXT, TXT_VERSICULO TEXT)";
	private final String TBL_CONFIG   = "CONFIG";
	/**
	 * Key/value settings. Nothing makes TXT_PARAM unique, so several rows may share a parameter,
	 * and getConfiguracion returns the value of whichever matching row the cursor yields last.
	 */
	private final String sqlCreateConfig  = "create table if not exists CONFIG "
					              + "(TXT_PARAM TEXT, TXT_VALOR TEXT) ";
	private final String TBL_FAVORITOS = "FAVORITOS";
	/**
	 * Favourite verses, keyed by the same four columns as BIBLIAS but without the text. The book
	 * name and text are fetched again through get_versiculo when favourites are listed.
	 */
	private final String sqlCreateFavoritos  = "create table if not exists FAVORITOS "
						              + "( TXT_SIGLA TEXT, NUM_LIBRO INTEGER, NUM_CAPITULO INTEGER, NUM_VERSICULO TEXT ) ";
	private final String TBL_NOTAS     = "NOTAS";
	/**
	 * Notes per verse, using the same four key columns as FAVORITOS plus the note text.
	 */
	private final String sqlCreateNotas  = "create table if not exists NOTAS "
		                         + "( TXT_SIGLA TEXT, NUM_LIBRO INTEGER, NUM_CAPITULO INTEGER, NUM_VERSICULO TEXT, TXT_NOTA TEXT ) "; 

	/**
	 * Read only in instalarTraduccion, to reach the AssetManager.
	 */
	private Context contexto;
	
	public MiBibliaSQLiteHelper(Context context, SQLiteDatabase.CursorFactory factory) 
	{
		// SQLiteOpenHelper opens the file lazily. onCreate runs when a database is first obtained
		// and the file does not exist yet, not during this constructor.
		super(context, BD_NOMBRE, factory, VERSION);
		this.contexto=context;
		Log.v("MIBIBLIA", "===== MiBibliaSQLiteHelper Metodo Constructor");
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		Log.v("MIBIBLIA", "===== MiBibliaSQLiteHelper Metodo onCreate"); 

		Log.v("MIBIBLIA", "===== CREANDO TABLA BIBLIAS");
		// The "if not exists" clause in each create statement leaves an already existing table
		// untouched instead of failing.
		db.execSQL(sqlCreateBiblia);
		
		Log.v("MIBIBLIA", "===== CREANDO TABLA CONFIG");
		db.execSQL(sqlCreateConfig);
		
		Log.v("MIBIBLIA", "===== CREANDO TABLA FAVORITOS");
		db.execSQL(sqlCreateFavoritos);
		
		Log.v("MIBIBLIA", "===== CREANDO TABLA NOTAS");
		db.execSQL(sqlCreateNotas);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.v("MIBIBLIA", "===== MiBibliaSQLiteHelper Metodo onUpgrade");		
	}
	
	
	/**
	 * método public INSTALAR TRADUCCION
	 * Si la traduccion existe instalada la borramos y la instalamos de nuevo
	 * @param String Traduccion
	 * @param ProgressDialog my_pDialog
	 * @return int
	 */
	public int instalarTraduccion(SQLiteDatabase db, String traduccion, ProgressDialog my_pDialog) 
	{		
		// Deleting first means a reinstall replaces the translation's verse rows instead of
		// duplicating them. Rows are inserted one at a time through execSQL, and no transaction is
		// opened in this method. After the book loop ends, iLibro is 66, so that is the value
		// returned.
		Log.v("MIBIBLIA", "===== MiBibliaSQLiteHelper Metodo instalarTraduccion: " + traduccion );
		eliminarTraduccion(db, traduccion);
		
		// Supplies the chapter count for each book index, which bounds the inner loop, and the
		// book name that is stored with every verse row.
		Obj_capitulo libros = new Obj_capitulo();
		
	    /*-------------------------------------------------------
	     * bucle de LIBROS
		 *-----------------------------------------------------*/
		int iLibro;
		// The book index runs from 0 to 65, while the stored NUM_LIBRO and the asset folder name
		// use index + 1. The progress dialog advances by one for each book, so a full install adds
		// 66 to it.
		for (iLibro = 0; iLibro < 66; iLibro++){
			
		my_pDialog.incrementProgressBy(1);
		  	
		/*-------------------------------------------------------
         * bucle de capitulos por LIBRO
		 *-----------------------------------------------------*/
	    for (int iCapitulo = 0; iCapitulo < libros.getCapitulos(iLibro); iCapitulo++) {
	    	// Reset for each chapter because each chapter's asset file starts again at its first
	    	// verse.
	    	int iVersiculo = 0; 
	    	
	    	/*------------------------------------------------------------------
             * Montamos la ruta y cargamos el capitulo en un InputStreamReader
			 *----------------------------------------------------------------*/
	    	try {
	    		AssetManager am = contexto.getAssets();
                // For translation sigla "X", iLibro 0 and iCapitulo 2, the file opened is
                // traducciones/X/1/3.txt. The loop never reads the chapter count from the files
                // themselves; it comes from Obj_capitulo.
                InputStream is = am.open("traducciones/"+traduccion+"/"+ String.valueOf(iLibro+1) +"/"+String.valueOf(iCapitulo+1)+".txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                // bucle de VERSICULOS por CAPITULO
                String linea;
                // Each line of the chapter file is one verse, in order. A blank line still becomes
                // a verse row and shifts the numbering of every later verse in that chapter.
                while ( ( linea = reader.readLine() )!= null) {
                	// The verse key is built from the chapter and this counter: the fifth line of
                	// 3.txt is stored as "3:5". sqlEscapeString wraps the line in single quotes
                	// and doubles any quotes inside it, so apostrophes in the verse text do not
                	// end the SQL literal.
                	iVersiculo++;
			   
                	// insertamos la cadena SQL para el capitulo y repetimos para cada versiculo (iVersiculo)
   				    db.execSQL("insert into " + TBL_BIBLIAS + " (TXT_SIGLA, NUM_LIBRO , NOM_LIBRO , NUM_CAPITULO , NUM_VERSICULO , TXT_VERSICULO ) "
                            + "values (" 
                            +   "'" + traduccion + "' , " 
                            +   (iLibro+1) + ", " 
                            +   "'" + libros.getNombre(iLibro, traduccion) + "' , "
                            +   (iCapitulo+1) + " , " 
                            +   "'"+ String.valueOf(iCapitulo+1) + ":" + iVersiculo + "' , " 
                            +   DatabaseUtils.sqlEscapeString(linea) 
                            +   " )" ); }
                // fin bucle VERSICULOS
                reader.close();
                
	    	} catch (IOException e) {
	    		// A missing or unreadable chapter file only skips that chapter. The loops carry on
	    		// with the next chapter and book, so the install can finish with some chapters
	    		// absent.
	    		Log.e("MIBIBLIA", "===== ERROR: " + e);
	    	}
	    } 
	    // fin bucle CAPITULOS    
		}
		// fin bucle LIBROS
		return iLibro;
	} 
	// fin metodo INSTALAR TRADUCCION


	/**
	 * método private ELIMINAR ALL TRADUCCION
	 * @param String traduccion
	 * @return int
	 */
	private int eliminarTraduccion(SQLiteDatabase db, String traduccion) 
	{		
		Log.v("MIBIBLIA", "===== Metodo eliminarTraduccion(): " + traduccion );
		// Removes every verse row with this sigla and returns the number removed, which is 0 when
		// the translation was not installed. Favourites and notes stored for the sigla are not
		// touched.
		int filas_eliminadas = db.delete( TBL_BIBLIAS, "TXT_SIGLA = ?", new String[] { String.valueOf( traduccion ) });
		Log.v("MIBIBLIA", "===== FILAS ELIMINADAS DE TRADUCCION: " + traduccion + " " + filas_eliminadas );
		return filas_eliminadas;
	}
	// fin metodo ELIMINAR TRADUCCION
	
	/**
	 * método public TRADUCCIONES INSTALADAS
	 * @return String[]
	 */
	public String[] traduccionesInstaladas(SQLiteDatabase db )
	{
		Log.v("MIBIBLIA", "===== Metodo traduccionesInstaladas()" );
		String[] traducciones = null;
		String rawQuery = "select distinct(TXT_SIGLA) " + 
	    	  	  		  "from " + TBL_BIBLIAS;

		// distinct yields one row per sigla present in BIBLIAS, whatever the number of verses each
		// sigla has.
		Cursor cr = db.rawQuery(rawQuery, new String[] {});
		
		// The array is sized from the cursor count, so when no translation is installed the result
		// is an empty array, not null.
		traducciones = new String[cr.getCount()];
		int cont = 0;
		if( cr.moveToFirst() ){
			do {
				traducciones[cont] = cr.getString(0);
				cont++;
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS DE BIBLIAS INSTALADAS, RETORNA String[] vacio" );
			cr.close();
		}
			
		return traducciones ;
	} 
	// fin metodo traduccionesInstaladas
	
	
	/**
	 * método public INSERTAR BIBLIA POR DEFECTO
	 * @param SQLiteDatabase db
	 * @param String biblia
	 * @return void
	 */
	public void insertarBibliaPorDefecto( SQLiteDatabase db , String biblia) 
	{
		Log.v("MIBIBLIA", "===== Metodo insertarBibliaPorDefecto(): " + biblia );

		// Inserts a new BIBLIA_POR_DEFECTO row without checking for an existing one. Repeated
		// calls therefore leave several rows, and getConfiguracion then reports whichever one it
		// reads last.
		db.execSQL("insert into " + TBL_CONFIG + " (TXT_PARAM, TXT_VALOR ) "
		   + "values ( 'BIBLIA_POR_DEFECTO' , '" + biblia + "' )" );
	}
	// fin metodo insertarBibliaPorDefecto()	
	
	
	/**
	 * método public ACTUALIZAR CONFIGURACION
	 * @param SQLiteDatabase db
	 * @param String param, @param String valor
	 * @return int
	 */
	public int actualizarConfiguracion( SQLiteDatabase db , String param, String valor) 
	{
		// Update, then insert if needed. An existing parameter has its value changed in every
		// matching row, and the number of changed rows is returned. When no row matched,
		// crearConfiguracion inserts one, and its result of 1 or 0 becomes the return value.
		Log.v("MIBIBLIA", "===== Metodo actualizarConfiguracion(): " + param + " = " + valor );
		
		ContentValues newValues = new ContentValues();		
		newValues.put("TXT_VALOR", valor);
		
		String where = "TXT_PARAM = ? ";
		int filas_afectadas = db.update( TBL_CONFIG , newValues, where, new String[] { String.valueOf(param) });

		 // Si el param no existe creamos el registro
		 if( filas_afectadas==0 ){
			 filas_afectadas = crearConfiguracion( db , param, valor);
		 }
		return filas_afectadas;
	}
	// fin metodo actualizarConfiguracion()
	
	
	/**
	 * método private CREAR CONFIGURACION
	 * @param SQLiteDatabase db
	 * @param String param, @param String valor
	 * @return int
	 */
	private int crearConfiguracion( SQLiteDatabase db , String param, String valor) 
	{
		Log.v("MIBIBLIA", "===== Metodo crearConfiguracion(): " + param + " = " + valor );
		int filas_afectadas = 0;
		try{
			// Both values are bound as arguments, so quotes in them need no escaping. The method
			// returns 1 when the insert succeeds; a SQLiteException is logged and reported as 0
			// instead of being thrown.
			db.execSQL("insert into " + TBL_CONFIG + " (TXT_PARAM, TXT_VALOR ) "
					   + "values ( ? , ? )", new Object[] { String.valueOf(param), String.valueOf(valor) } );
			filas_afectadas = 1;
		} catch (SQLiteException e) {
			Log.e("MIBIBLIA", "===== SQLiteException crearConfiguracion(): " + e.getMessage() );
		}	
		return filas_afectadas;
	}
	// fin metodo crearConfiguracion()

	
	/**
	 * método public GET CONFIGURACION
	 * @param SQLiteDatabase db
	 * @param String param
	 * @return String
	 */
	public String getConfiguracion( SQLiteDatabase db ,String param)
	{
		Log.v("MIBIBLIA", "===== Metodo getConfiguracion(): " + param );
		// An empty string is the not-found result. get_versiculos relies on this, treating "" for
		// MARCADOR as no marker set.
		String valor = "";
		String rawQuery = "select TXT_VALOR " + 
	    	  	  		  "from " + TBL_CONFIG + " " +
	    	  	  		  "where TXT_PARAM = ? ";

		Cursor cr = db.rawQuery(rawQuery, new String[] { String.valueOf(param) });
		
		// If several rows share the parameter, each one overwrites valor in turn, so the last row
		// read wins.
		if( cr.moveToFirst() ){
			do {
				valor = cr.getString(0);
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS DE PARAMETRO CONFIG: " + param);
			cr.close();
		}	
		return valor;
	} 
	// fin metodo getConfiguracion()


	
	/**
	 * método public EXISTE TRADUCCION
	 * @param String nombre_traduccion
	 * @return int
	 */
	public int existeTraduccion( SQLiteDatabase db, String nombre_traduccion)
	{
		Log.v("MIBIBLIA", "===== Metodo existeTraduccion(): " + nombre_traduccion );
		int existe = 0;
		// count() always produces exactly one row, so the result is the number of verse rows for
		// the sigla. 0 means the translation is not installed, and any positive value means at
		// least part of it is.
		String rawQuery = "select count(TXT_SIGLA) " + 
	    	  	  		  "from " + TBL_BIBLIAS + " " +
	    	  	  		  "where TXT_SIGLA = ? ";

		Cursor cr = db.rawQuery(rawQuery, new String[] { String.valueOf(nombre_traduccion) });
		
		if( cr.moveToFirst() ){
			do {
				existe = cr.getInt(0);
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS CON ESTA TRADUCCION");
			cr.close();
		}	
		return existe;
	} 
	// fin metodo existeTraduccion
	
	
	/**
	 * método public GET VERSICULO DEL DIA
	 * @param SQLiteDatabase db
	 * @param String nombre_traduccion, @param String txt_error
	 * @return String[]
	 */
	public String[] getVersiculoDelDia( SQLiteDatabase db, String nombre_traduccion, String txt_error) 
	{	
		Log.v("MIBIBLIA", "===== Metodo getVersiculoDelDia(): " + nombre_traduccion );
		String[] datos = null;
		// Obj_pan chooses the book, chapter, verse key and a random index. This method only looks
		// that verse up in the requested translation.
		Obj_pan objpan = new Obj_pan();
		int NUM_LIBRO   = objpan.getPan().get_num_libro();
		int NUM_CAPITULO   = objpan.getPan().get_num_capitulo();
		String NUM_VERSICULO   = objpan.getPan().get_num_versiculo();
		int indice_random = objpan.getIndiceRandom();
		
		String rawQuery = "select TXT_SIGLA, NUM_LIBRO, NOM_LIBRO, NUM_CAPITULO, NUM_VERSICULO, TXT_VERSICULO " + 
        	  	  		  "from " + TBL_BIBLIAS + " " +
        	  	  		  "where TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ?";

		// The book and chapter are bound as text, but the INTEGER affinity of those columns makes
		// SQLite compare them numerically, so "43" matches the stored 43.
		Cursor cr = db.rawQuery(rawQuery, new String[] { String.valueOf(nombre_traduccion) , String.valueOf(NUM_LIBRO), String.valueOf(NUM_CAPITULO), String.valueOf(NUM_VERSICULO) });
	
		// Nine slots. Slots 0-5 hold the table columns, 6 the requested translation, 7 the picked
		// verse as "book,chapter,verse" and 8 the random index as text. For example, book 43,
		// chapter 3 and verse key "3:16" give slot 7 the value "43,3,3:16".
		datos = new String[9];
		
		if( cr.moveToFirst() ){
			do {
				Log.v("MIBIBLIA", "===== VERSICULO DEL DIA: " + "'" + cr.getString(0)+ "' - " + cr.getString(1)+ " - "+ cr.getString(2)+ " - " + cr.getString(3) + " -  - " + cr.getString(4) + " - " + cr.getString(5));
				datos[0] = cr.getString(0);
				datos[1] = cr.getString(1);
				datos[2] = cr.getString(2);
				datos[3] = cr.getString(3);
				datos[4] = cr.getString(4);
				datos[5] = cr.getString(5);
				datos[6] = nombre_traduccion;
				datos[7] = String.valueOf(NUM_LIBRO)+","+String.valueOf(NUM_CAPITULO)+","+String.valueOf(NUM_VERSICULO);
				datos[8] = String.valueOf(indice_random);
			
			} while (cr.moveToNext());
			cr.close();
		} else { // sino ha encontrado ningun versiculo para el pan
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS getVersiculoDelDia()");
			// The fallback keeps the same nine-slot layout so callers need no null checks. Book
			// and chapter are "0", the name and verse key are empty, and txt_error sits in the
			// verse-text slot, where the caller shows it in place of the verse.
			datos[0] = nombre_traduccion;
			datos[1] = "0";
			datos[2] = "";
			datos[3] = "0";
			datos[4] = "";
			datos[5] = txt_error;
			datos[6] = nombre_traduccion;
			datos[7] = String.valueOf(NUM_LIBRO)+","+String.valueOf(NUM_CAPITULO)+","+String.valueOf(NUM_VERSICULO);
			datos[8] = String.valueOf(indice_random);
			cr.close();
		}
		return datos;
	}
	// fin metodo getVersiculoDelDia
	
	
	/**
	 * método public GET VERSICULOS
	 * @param SQLiteDatabase db
	 * @param int NUM_LIBRO, @param int NUM_CAPITULO  
	 * @return String[][]
	 */
	public String[][] get_versiculos( SQLiteDatabase db, int NUM_LIBRO, int NUM_CAPITULO, String nombre_traduccion ) 
	{
		Log.v("MIBIBLIA", "===== Metodo get_versiculos(): LIBRO: " + NUM_LIBRO +", CAPITULO: " + NUM_CAPITULO +", TRADUCCION: " + nombre_traduccion );

		String[][] versiculos = null;
		
		String rawQuery = "select TXT_SIGLA, NUM_LIBRO, NOM_LIBRO, NUM_CAPITULO, NUM_VERSICULO, TXT_VERSICULO " + 
	    	  	  		  "from " + TBL_BIBLIAS + " " +
	    	  	  		  "where TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? ";

		// Rows come back in whatever order SQLite scans them, because the query has no order by.
		// Installation inserts verses in order, and that insertion order is what the caller
		// usually sees.
		Cursor cr = db.rawQuery(rawQuery, new String[] { String.valueOf(nombre_traduccion) , String.valueOf(NUM_LIBRO), String.valueOf(NUM_CAPITULO) });
		
		// Nine columns per verse. Columns 0-5 come from BIBLIAS, 6 is the favourite's verse key or
		// "", 7 is the note text or "", and 8 is "MARCADOR" or "". A chapter that is not installed
		// gives zero rows.
		versiculos = new String[cr.getCount()][9];
		
		int iRow = 0;
		if( cr.moveToFirst() ){
			do {
				versiculos[iRow][0] = cr.getString(0);
				versiculos[iRow][1] = cr.getString(1);
				versiculos[iRow][2] = cr.getString(2);
				versiculos[iRow][3] = cr.getString(3);
				versiculos[iRow][4] = cr.getString(4);
				versiculos[iRow][5] = cr.getString(5);
				// get_favorito returns a four-slot array whose entries stay null when the verse is
				// not a favourite, so a null in slot 3 is the not-favourite test. The book and
				// chapter come back from the cursor as text and are parsed to int for that lookup.
				String[] getfavorito = get_favorito( db, nombre_traduccion, Integer.parseInt(cr.getString(1)), Integer.parseInt(cr.getString(3)), cr.getString(4) ); 
				if( getfavorito[3]==null){
					versiculos[iRow][6] = "";
				} else {
					versiculos[iRow][6] = getfavorito[3];
				}
				// Same pattern for notes: get_nota leaves slot 4 null when the verse has no note,
				// and otherwise slot 4 holds the note text that is copied here.
				String[] getnota = get_nota( db, nombre_traduccion, Integer.parseInt(cr.getString(1)), Integer.parseInt(cr.getString(3)), cr.getString(4) ); 
				if( getnota[4]==null){
					versiculos[iRow][7] = "";
				} else {
					versiculos[iRow][7] = getnota[4];
				}
				// COMPROBAMOS SI ESTE VERSICULO ES EL MARCADOR
				String get_marcador = getConfiguracion(db , "MARCADOR");
				if( get_marcador.equals("") ){
					versiculos[iRow][8] = "";
				} else {
					String[] marcador = get_marcador.split(";");
					// The comparison is string equality on the text the cursor returns. For
					// example, "043" would not match book 43, so the stored marker must use the
					// same text as those columns.
					if( marcador[0].equals(versiculos[iRow][1]) && marcador[1].equals(versiculos[iRow][3]) && marcador[2].equals(versiculos[iRow][4]) ){
						versiculos[iRow][8] = "MARCADOR";
					} else {
						versiculos[iRow][8] = "";
					}
				}
				
				iRow++;
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS get_versiculos()");
			cr.close();
		}

		return versiculos;
	}
	// fin metodo get_versiculos()


	/**
	 * método public GET VERSICULO
	 * @param SQLiteDatabase db
	 * @param int NUM_LIBRO, @param int NUM_CAPITULO, @param String NUM_VERSICULO, @param String nombre_traduccion  
	 * @return String[]
	 */
	public String[] get_versiculo( SQLiteDatabase db, int NUM_LIBRO, int NUM_CAPITULO, String NUM_VERSICULO, String nombre_traduccion ) 
	{
		Log.v("MIBIBLIA", "===== Metodo get_versiculos(): LIBRO: " + NUM_LIBRO +", CAPITULO: " + NUM_CAPITULO +", TRADUCCION: " + nombre_traduccion );

		String[] versiculo = null;
		
		String rawQuery = "select TXT_SIGLA, NUM_LIBRO, NOM_LIBRO, NUM_CAPITULO, NUM_VERSICULO, TXT_VERSICULO " + 
	    	  	  		  "from " + TBL_BIBLIAS + " " +
	    	  	  		  "where TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ?";

		// Looks up a single verse by the full four-part key, the same key used by favourites and
		// notes.
		Cursor cr = db.rawQuery(rawQuery, new String[] { String.valueOf(nombre_traduccion) , String.valueOf(NUM_LIBRO), String.valueOf(NUM_CAPITULO), String.valueOf(NUM_VERSICULO) });
		
		// Six slots, all left null when the verse is missing. The favourite and note listings copy
		// those nulls into their own results.
		versiculo = new String[6];
		
		if( cr.moveToFirst() ){
			// If several rows match, for example when a translation was loaded twice, each row
			// overwrites the last and the final one wins.
			do {
				versiculo[0] = cr.getString(0);
				versiculo[1] = cr.getString(1);
				versiculo[2] = cr.getString(2);
				versiculo[3] = cr.getString(3);
				versiculo[4] = cr.getString(4);
				versiculo[5] = cr.getString(5);
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS get_versiculos()");
			cr.close();
		}

		return versiculo;
	}
	// fin metodo get_versiculo()
	
	
	/**
	 * método public GET VERSICULOS COMPARAR
	 * @param SQLiteDatabase db
	 * @param int NUM_LIBRO, @param int NUM_CAPITULO, @param String NUM_VERSICULO  
	 * @return String[][]
	 */
	public String[][] get_versiculosComparar( SQLiteDatabase db, int NUM_LIBRO, int NUM_CAPITULO, String NUM_VERSICULO ) {
		
		Log.v("MIBIBLIA", "===== Metodo get_versiculosComparar(): LIBRO: " + NUM_LIBRO +", CAPITULO: " + NUM_CAPITULO +", VERSICULO: " + NUM_VERSICULO );

		String[][] versiculos_comparar = null;
		
		// There is no TXT_SIGLA filter, so the result holds one row for each installed translation
		// that has this verse, letting the caller show the translations side by side.
		String rawQuery = "select TXT_SIGLA, NUM_LIBRO, NOM_LIBRO, NUM_CAPITULO, NUM_VERSICULO, TXT_VERSICULO " + 
	    	  	  		  "from " + TBL_BIBLIAS + " " +
	    	  	  		  "where NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ? ";

		Cursor cr = db.rawQuery(rawQuery, new String[] { String.valueOf(NUM_LIBRO), String.valueOf(NUM_CAPITULO), String.valueOf(NUM_VERSICULO) });
		
		// Sized from the cursor count. A verse that no installed translation has gives a
		// zero-length array.
		versiculos_comparar = new String[cr.getCount()][6];
		
		int iRow = 0;
		if( cr.moveToFirst() ){
			do {
				versiculos_comparar[iRow][0] = cr.getString(0);
				versiculos_comparar[iRow][1] = cr.getString(1);
				versiculos_comparar[iRow][2] = cr.getString(2);
				versiculos_comparar[iRow][3] = cr.getString(3);
				versiculos_comparar[iRow][4] = cr.getString(4);
				versiculos_comparar[iRow][5] = cr.getString(5);
				iRow++;
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS get_versiculosComparar()");
			cr.close();
		}
		return versiculos_comparar;
	}
	// fin metodo get_versiculosComparar()
	

	/**
	 * Método public GET VERSICULOS SEARCH 
	 * @param SQLiteDatabase db
	 * @param String str_search, @param int buscar_en, @param String TRADUCCION   
	 * @return String[][]
	 */
	public String[][] get_versiculosSearch( SQLiteDatabase db, String str_search, int buscar_en,
			                                String TRADUCCION ) {
		Log.v("MIBIBLIA", "===== Metodo get_versiculosSearch(): ");
		Log.v("MIBIBLIA", "===== PARAM texto      = " + str_search );
		Log.v("MIBIBLIA", "===== PARAM BUSCAR_EN  = " + buscar_en );
		Log.v("MIBIBLIA", "===== PARAM TRADUCCION = " + TRADUCCION );

		String[][] versiculos = null;
		// OBJETO BUSQUEDA CON SELECCION DE LIBROS DE BUSQUEDA
		String[] var_where = null;
		// buscar_en selects an inclusive range of book numbers. Values 1 and 2 split the books
		// into 1-39 and 40-66, and 3 to 12 pick narrower ranges. Any other value, including 0 or a
		// negative number, searches all 66 books.
		if( buscar_en == 1 ){ 
			var_where = new String[] { TRADUCCION , "1", "39"};
		} else if( buscar_en == 2 ){
			var_where = new String[] { TRADUCCION , "40", "66"};
		} else if( buscar_en == 3 ){
			var_where = new String[] { TRADUCCION , "1", "5"};
		} else if( buscar_en == 4 ){
			var_where = new String[] { TRADUCCION , "6", "17"};
		} else if( buscar_en == 5 ){
			var_where = new String[] { TRADUCCION , "18", "22"};
		} else if( buscar_en == 6 ){
			var_where = new String[] { TRADUCCION , "23", "27"};
		} else if( buscar_en == 7 ){
			var_where = new String[] { TRADUCCION , "28", "39"};
		} else if( buscar_en == 8 ){
			var_where = new String[] { TRADUCCION , "40", "43"};
		} else if( buscar_en == 9 ){
			var_where = new String[] { TRADUCCION , "44", "44"};
		} else if( buscar_en == 10 ){
			var_where = new String[] { TRADUCCION , "45", "57"};
		} else if( buscar_en == 11 ){
			var_where = new String[] { TRADUCCION , "58", "65"};
		} else if( buscar_en == 12 ){
			var_where = new String[] { TRADUCCION , "66", "66"};
		} else {
			var_where = new String[] { TRADUCCION , "1", "66"};
		}
		
		// el texto buscado se pasa como parametro del LIKE
		String[] var_args = { var_where[0], var_where[1], var_where[2], "%" + str_search + "%" };
		
		// The range bounds are bound as text, but NUM_LIBRO's INTEGER affinity makes SQLite
		// compare them as numbers, so "5" is not treated as greater than "40". The search text is
		// wrapped in % and matches anywhere in the verse. NOCASE folds only ASCII letters, so
		// accented letters still have to match case exactly, and any % or _ in the search text act
		// as wildcards.
		String rawQuery = "select TXT_SIGLA, NUM_LIBRO, NOM_LIBRO, NUM_CAPITULO, NUM_VERSICULO, TXT_VERSICULO " + 
        	  	  		  "from " + TBL_BIBLIAS + " " +
        	  	  		  "where TXT_SIGLA = ? and NUM_LIBRO >= ? and NUM_LIBRO <= ? and TXT_VERSICULO like ? COLLATE NOCASE";
		
		Cursor cr = db.rawQuery(rawQuery, var_args );
		
		// Six columns per matching verse, in the same order as the select list. No match gives a
		// zero-length array.
		versiculos = new String[cr.getCount()][6];
		
		int iRow = 0;
		if( cr.moveToFirst() ){
			do {
				versiculos[iRow][0] = cr.getString(0);
				versiculos[iRow][1] = cr.getString(1);
				versiculos[iRow][2] = cr.getString(2);
				versiculos[iRow][3] = cr.getString(3);
				versiculos[iRow][4] = cr.getString(4);
				versiculos[iRow][5] = cr.getString(5);
				iRow++;
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS DE BUSQUEDA");
			cr.close();
		}

		return versiculos;
	}
	// fin metodo get_versiculosSearch()


	
	/**
	 * método public ACTUALIZAR FAVORITO
	 * @param SQLiteDatabase db
	 * @param Strings TRADUCCION, NUM_LIBRO, NUM_CAPITULO, NUM_VERSIUCULO
	 * @return int
	 */
	public int actualizarFavorito( SQLiteDatabase db , String traduccion, int NUM_LIBRO, int NUM_CAPITULO, String NUM_VERSIUCULO ) {
		Log.v("MIBIBLIA", "===== Metodo actualizarFavorito():" );
		
		int filas_afectadas = 0;
		
		// Works as a toggle. A count of 0 inserts the favourite and returns 2. Otherwise the
		// matching rows are deleted and their count is returned, normally 1. The count query
		// always yields one row, so the loop body runs once.
		String[] var_where = { String.valueOf(traduccion), String.valueOf(NUM_LIBRO), String.valueOf(NUM_CAPITULO), String.valueOf(NUM_VERSIUCULO) };
		
		String rawQuery = "select count(NUM_VERSICULO) " + 
		          	  	  "from " + TBL_FAVORITOS + " " +
		          	  	  "where TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ?";

		Cursor cr = db.rawQuery(rawQuery, var_where );
		
		if( cr.moveToFirst() ){
			do {
				// no existe favorito lo insertamos
				if( cr.getInt(0)==0 ){
					Log.v("MIBIBLIA", "===== NO EXISTE FAVORITO, LO INSERTAMOS");
					// Book and chapter are written as quoted text, but INTEGER affinity stores
					// '43' as the integer 43, so later lookups with bound arguments still match.
					db.execSQL("insert into " + TBL_FAVORITOS + " (TXT_SIGLA, NUM_LIBRO, NUM_CAPITULO, NUM_VERSICULO ) "
	                        + "values ( " 
	                        + "'" + traduccion + "' , '" 
	                        +   NUM_LIBRO  + "' , '" 
	                        +   NUM_CAPITULO + "' , '" 
	                        +   NUM_VERSIUCULO + "' )" );
					filas_afectadas = 2;
				// existe favorito lo borramos
				} else {
					Log.v("MIBIBLIA", "===== EXISTE FAVORITO, LO ELIMINAMOS");
					filas_afectadas = db.delete( TBL_FAVORITOS, "TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ?", var_where );
				}
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS actualizarFavorito()");
			cr.close();
		}	
		return filas_afectadas;
	} 
	// fin metodo actualizarFavorito()
	
	
	/**
	 * método public GET FAVORITOS REGISTRADOS
	 * @param SQLiteDatabase db
	 * @param String mi_traduccion
	 * @return String[][]
	 */
	public String[][] get_favoritosRegistrados( SQLiteDatabase db, String mi_traduccion ) 
	{	
		Log.v("MIBIBLIA", "===== Metodo get_favoritosRegistrados(): " + mi_traduccion );
	
		String[][] favoritos_registrados = null;
		
		String rawQuery = "select TXT_SIGLA, NUM_LIBRO, NUM_CAPITULO, NUM_VERSICULO " + 
	    	  	  		  "from " + TBL_FAVORITOS + " " +
	    	  	  		  "where TXT_SIGLA = ? ";

		Cursor cr = db.rawQuery(rawQuery, new String[] { mi_traduccion });
		
		// Six columns per favourite. Columns 0-3 come from FAVORITOS, and 4 and 5 are the book
		// name and verse text taken from BIBLIAS. Both are null when the translation has no row
		// for that verse.
		favoritos_registrados = new String[cr.getCount()][6];
		
		int cont = 0;
		if( cr.moveToFirst() ){
			do {
				Log.v("===== MIBIBLIA", cr.getString(0) + " " + cr.getString(1) + " " + cr.getString(2) + " " + cr.getString(3) );
				favoritos_registrados[cont][0] = cr.getString(0);  // Sigla
				favoritos_registrados[cont][1] = cr.getString(1);  // NumLibro
				favoritos_registrados[cont][2] = cr.getString(2);  // NumCapitulo
				favoritos_registrados[cont][3] = cr.getString(3);  // NumVersiculo
				// Runs one extra query for each favourite. getInt reads the stored integer book
				// and chapter directly for the lookup.
				String[] versiculo = get_versiculo( db, cr.getInt(1), cr.getInt(2), cr.getString(3), mi_traduccion );
				favoritos_registrados[cont][4] = versiculo[2];  // nombre del libro del versiculo
				favoritos_registrados[cont][5] = versiculo[5];  // texto del versiculo
				Log.v("===== MIBIBLIA", "NOMBRE Y TEXTO DE VERSICULO: " + favoritos_registrados[cont][4] + " " + favoritos_registrados[cont][5] );
				cont++;
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS DE FAVORITOS");
			cr.close();
		}
		return favoritos_registrados;
	} 
	// fin metodo get_favoritosRegistrados


	/**
	 * método public ELIMINAR FAVORITOS
	 * @param String TRADUCCION
	 * @return int
	 */
	public int eliminarFavorito( SQLiteDatabase db, String TRADUCCION ) {
		Log.v("MIBIBLIA", "===== Metodo eliminarFavorito() TODOS: " + TRADUCCION );
		// Removes every favourite of the translation and returns how many rows were deleted.
		int filas_eliminadas = db.delete( TBL_FAVORITOS, "TXT_SIGLA = ?", new String[] { String.valueOf( TRADUCCION ) });
		Log.v("MIBIBLIA", "===== FILAS ELIMINADAS DE FAVORITOS: " + filas_eliminadas );
		return filas_eliminadas;
	}
	// fin metodo eliminarFavoritos
	
	
	/**
	 * método public GET FAVORITO
	 * @param SQLiteDatabase db
	 * @param String TRADUCCION, @param int NUM_LIBRO, @param int NUM_CAPITULO, @param String NUM_VERSICULO
	 * @return String[]
	 */
	public String[] get_favorito( SQLiteDatabase db, String TRADUCCION, int NUM_LIBRO, int NUM_CAPITULO, String NUM_VERSICULO  ) {
		Log.v("MIBIBLIA", "===== Metodo get_favorito()" );

		String[] versiculo = null;
		
		String rawQuery = "select TXT_SIGLA, NUM_LIBRO, NUM_CAPITULO, NUM_VERSICULO " + 
          	  		  	  "from " + TBL_FAVORITOS + " " + 
          	  		  	  "where TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ? ";

		// The same four-column key as in actualizarFavorito, bound as arguments.
		Cursor cr = db.rawQuery(rawQuery, new String[] { String.valueOf(TRADUCCION) , String.valueOf(NUM_LIBRO), String.valueOf(NUM_CAPITULO), String.valueOf(NUM_VERSICULO) });
		
		// Four slots, all left null when the verse is not a favourite. get_versiculos depends on
		// slot 3 being null in that case.
		versiculo = new String[4];
		
		if( cr.moveToFirst() ){
			do {
				versiculo[0] = cr.getString(0);
				versiculo[1] = cr.getString(1);
				versiculo[2] = cr.getString(2);
				versiculo[3] = cr.getString(3);
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS get_favorito()");
			cr.close();
		}

		return versiculo;
	}
	// fin metodo get_favorito()
	
	
	/**
	 * método public ELIMINAR FAVORITO
	 * @param String TRADUCCION
	 * @return int
	 */
	public int eliminarFavorito( SQLiteDatabase db, String TRADUCCION, int NUM_LIBRO, int NUM_CAPITULO, String NUM_VERSICULO ) {
		Log.v("MIBIBLIA", "===== Metodo eliminarFavorito(): " + TRADUCCION );
		// Removes the favourite of one verse and returns the rows deleted, 0 if it was not a
		// favourite.
		int filas_eliminadas = db.delete( TBL_FAVORITOS, "TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ? ", 
				                          new String[] { String.valueOf( TRADUCCION ) , String.valueOf( NUM_LIBRO ), String.valueOf( NUM_CAPITULO ), String.valueOf( NUM_VERSICULO )  } );
		Log.v("MIBIBLIA", "===== FILAS ELIMINADAS DE FAVORITOS: " + filas_eliminadas );
		return filas_eliminadas;
	} 
	// fin metodo eliminarfavorito
	
	
	/**
	 * método public ACTUALIZAR NOTA
	 * @param SQLiteDatabase db
	 * @param Strings TRADUCCION, NUM_LIBRO, NUM_CAPITULO, NUM_VERSIUCULO, nota
	 * @return int
	 */
	public int actualizarNota( SQLiteDatabase db , String TRADUCCION, int NUM_LIBRO, int NUM_CAPITULO, String NUM_VERSIUCULO, String nota ) {
		
		Log.v("MIBIBLIA", "===== Metodo actualizarNota():" );
		int filas_afectadas = 0;
		
		// Return codes: 1 means inserted, 2 means deleted because the new text is blank, and 3
		// means updated. Blank text is checked only when a note already exists, so a blank note
		// for a verse without one is still inserted.
		String[] var_where = { String.valueOf(TRADUCCION), String.valueOf(NUM_LIBRO), String.valueOf(NUM_CAPITULO), String.valueOf(NUM_VERSIUCULO) };
		
		String rawQuery = "select count(NUM_VERSICULO) " + 
		          	  	  "from " + TBL_NOTAS + " " +
		          	  	  "where TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ?";

		Cursor cr = db.rawQuery(rawQuery, var_where );
		
		if( cr.moveToFirst() ){
			do {
				// no existe nota la insertamos
				if( cr.getInt(0)==0 ){
					Log.v("MIBIBLIA", "===== NO EXISTE FAVORITO, LO INSERTAMOS");
					// sqlEscapeString wraps the note in single quotes and doubles any quotes
					// inside it, so apostrophes in the note keep the statement intact.
					db.execSQL("insert into " + TBL_NOTAS + " (TXT_SIGLA, NUM_LIBRO, NUM_CAPITULO, NUM_VERSICULO, TXT_NOTA ) "
	                        + "values ( " 
	                        + "'" + TRADUCCION + "' , '" 
	                        +   NUM_LIBRO  + "' , '" 
	                        +   NUM_CAPITULO + "' , '" 
	                        +   NUM_VERSIUCULO + "' , " 
	                        +   DatabaseUtils.sqlEscapeString(nota) 
	                        + " )" );
					filas_afectadas = 1;
					
				// eliminamos la nota si esta vacia
				} else if( nota.trim().equals("") ) { 
					// Reached only when a note already exists and the new text is empty after
					// trimming. Deleting the row here keeps blank notes out of the listings.
					Log.v("MIBIBLIA", "===== EXISTE NOTA, LA ELIMINAMOS");
					 db.delete( TBL_NOTAS, "TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ?", var_where );
					 filas_afectadas = 2;
				// sino actualizamos la nota
				} else {
					Log.v("MIBIBLIA", "===== EXISTE NOTA, LA ACTUALIZAMOS");
					ContentValues valores = new ContentValues();
					valores.put("TXT_NOTA", nota);
					// Changes only the text, through a bound value. The four key columns stay as
					// they were.
					db.update( TBL_NOTAS, valores, "TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ?", var_where);
					filas_afectadas = 3;
				}
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS actualizarNota()");
			cr.close();
		}	
		return filas_afectadas;
	} 
	// fin metodo actualizarNota()
	
	
	/**
	 * método public GET NOTA
	 * @param SQLiteDatabase db, String TRADUCCION, int NUM_LIBRO, int NUM_CAPITULO, String NUM_VERSICULO
	 * @return String[]
	 */
	public String[] get_nota( SQLiteDatabase db, String TRADUCCION, int NUM_LIBRO, int NUM_CAPITULO, String NUM_VERSICULO  ) {
		Log.v("MIBIBLIA", "===== Metodo get_nota()" );

		String[] nota = null;
		
		String rawQuery = "select TXT_SIGLA, NUM_LIBRO, NUM_CAPITULO, NUM_VERSICULO, TXT_NOTA " + 
          	  		  	  "from " + TBL_NOTAS + " " + 
          	  		  	  "where TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ? ";

		Cursor cr = db.rawQuery(rawQuery, new String[] { String.valueOf(TRADUCCION) , String.valueOf(NUM_LIBRO), String.valueOf(NUM_CAPITULO), String.valueOf(NUM_VERSICULO) });
		
		// Five slots, with slot 4 holding the note text. All five stay null when the verse has no
		// note.
		nota = new String[5];
		
		if( cr.moveToFirst() ){
			do {
				nota[0] = cr.getString(0);
				nota[1] = cr.getString(1);
				nota[2] = cr.getString(2);
				nota[3] = cr.getString(3);
				nota[4] = cr.getString(4);
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS get_nota()");
			cr.close();
		}

		return nota;
	}
	// fin metodo get_nota()
	
	
	/**
	 * método public GET NOTAS REGISTRADAS
	 * @param SQLiteDatabase db
	 * @param String mi_traduccion
	 * @return String[][]
	 */
	public String[][] get_notasRegistradas( SQLiteDatabase db, String mi_traduccion ) 
	{	
		Log.v("MIBIBLIA", "===== Metodo get_notasRegistradas(): " + mi_traduccion );
	
		String[][] notas_registradas = null;
		
		String rawQuery = "select TXT_SIGLA, NUM_LIBRO, NUM_CAPITULO, NUM_VERSICULO, TXT_NOTA " + 
	    	  	  		  "from " + TBL_NOTAS + " " +
	    	  	  		  "where TXT_SIGLA = ? ";

		Cursor cr = db.rawQuery(rawQuery, new String[] { mi_traduccion });
		
		// Seven columns per note. Columns 0-4 come from NOTAS, and 5 and 6 are the book name and
		// verse text taken from BIBLIAS, which are null when that verse is missing from the
		// translation.
		notas_registradas = new String[cr.getCount()][7];
		
		int cont = 0;
		if( cr.moveToFirst() ){
			do {
				Log.v("===== MIBIBLIA", cr.getString(0) + " " + cr.getString(1) + " " + cr.getString(2) + " " + cr.getString(3) );
				notas_registradas[cont][0] = cr.getString(0);  // Sigla
				notas_registradas[cont][1] = cr.getString(1);  // NumLibro
				notas_registradas[cont][2] = cr.getString(2);  // NumCapitulo
				notas_registradas[cont][3] = cr.getString(3);  // NumVersiculo
				notas_registradas[cont][4] = cr.getString(4);  // TextoNota
				// Runs one extra verse query for each note, the same way the favourites listing
				// does.
				String[] versiculo = get_versiculo( db, cr.getInt(1), cr.getInt(2), cr.getString(3), mi_traduccion );
				notas_registradas[cont][5] = versiculo[2];  // nombre del libro del versiculo
				notas_registradas[cont][6] = versiculo[5];  // texto del versiculo
				Log.v("===== MIBIBLIA", "NOMBRE Y TEXTO DE VERSICULO: " + notas_registradas[cont][5] + " " + notas_registradas[cont][6] );
				cont++;
			} while (cr.moveToNext());
			cr.close();
		}else{
			Log.v("MIBIBLIA", "===== NO SE HAN ENCONTRADO RESULTADOS DE NOTAS");
			cr.close();
		}
		return notas_registradas;
	} 
	// fin metodo get_notasRegistradas
	
	
	/**
	 * método public ELIMINAR NOTAS
	 * @param String TRADUCCION
	 * @return int
	 */
	public int eliminarNotas( SQLiteDatabase db, String TRADUCCION ) {
		Log.v("MIBIBLIA", "===== Metodo eliminarNotas() TODOS: " + TRADUCCION );
		// Removes every note of the translation and returns how many rows were deleted.
		int filas_eliminadas = db.delete( TBL_NOTAS, "TXT_SIGLA = ?", new String[] { String.valueOf( TRADUCCION ) });
		Log.v("MIBIBLIA", "===== FILAS ELIMINADAS DE NOTAS: " + filas_eliminadas );
		return filas_eliminadas;
	}
	// fin metodo eliminarNotas
	
	
	/**
	 * método public ELIMINAR NOTA
	 * @param String TRADUCCION
	 * @return int
	 */
	public int eliminarNota( SQLiteDatabase db, String TRADUCCION, int NUM_LIBRO, int NUM_CAPITULO, String NUM_VERSICULO ) {
		Log.v("MIBIBLIA", "===== Metodo eliminarNota(): " + TRADUCCION );
		// Removes the note of one verse and returns the rows deleted, 0 if that verse had no note.
		int filas_eliminadas = db.delete( TBL_NOTAS, "TXT_SIGLA = ? and NUM_LIBRO = ? and NUM_CAPITULO = ? and NUM_VERSICULO = ? ", 
				                          new String[] { String.valueOf( TRADUCCION ) , String.valueOf( NUM_LIBRO ), String.valueOf( NUM_CAPITULO ), String.valueOf( NUM_VERSICULO )  } );
		Log.v("MIBIBLIA", "===== FILAS ELIMINADAS DE NOTAS: " + filas_eliminadas );
		return filas_eliminadas;
	} 
	// fin metodo eliminarNota


}
