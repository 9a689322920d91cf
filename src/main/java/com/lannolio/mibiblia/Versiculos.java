package com.lannolio.mibiblia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.clases.Obj_capitulo;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

@SuppressWarnings("all")
public class Versiculos extends AppCompatActivity {
	//Configuración biblia.
	SharedPreferences pref;

	//Declaramos las variables que tendrán los valores.
	protected String nombre_libro;
	protected int numero_libro;
	protected int capitulo_libro;
	protected int versiculo_seleccionado;
	protected String[][] versiculos_all;
	protected ListView lstVersiculos;
	protected AdaptadorVersiculo adaptador;

	private SparseBooleanArray seleccionados;
	private String nombreArchivoMp3;
	private String strUrlAudio;
	private MediaPlayer mMediaPlayer;
	private ProgressBar progress;
	private MenuItem itemPlay;
	private String traduccion;
	private Boolean sus_prm = false;
	private String origen_click_interstitial;
	/**
	 * contadorAds starts equal to contadorMax so the first eligible call can show an ad. After a
	 * show it is reset to 0 and then incremented to 1, so the next ad needs four more calls (1, 2,
	 * 3, 4 skip, the fifth shows). The counter also grows on calls where the ad is not loaded.
	 */
	private int contadorAds = 5;
	private int contadorMax = 5;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void attachBaseContext(Context newBase) {
		Log.v("MIBIBLIA","===== METODO attachBaseContext()");
		//Definimos el objeto SharedPreferences
		pref = PreferenceManager.getDefaultSharedPreferences(newBase);

		// attachBaseContext runs before onCreate, so pref is assigned here first in order to read
		// the language before any resources are loaded.
		String laguaje = pref.getString("LANG_APP","");
		Log.v("MIBIBLIA","===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+laguaje);

		super.attachBaseContext(Config.changeLang(newBase,laguaje));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_versiculos);
		Log.v("MIBIBLIA","===== Actividad Versiculos");

		// Añadir de actionBar propio.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The extras are required. Navigation inside this class always sends nombre_libro,
		// libro_seleccionado and capitulo_selecionado.
		Bundle bundle = getIntent().getExtras();
		nombre_libro = bundle.getString("nombre_libro");
		// libro_seleccionado arrives zero-based and numero_libro is one-based for queries and
		// URLs. Every intent that sends the book back out subtracts 1 to restore the zero-based
		// form.
		numero_libro = (bundle.getInt("libro_seleccionado")+1);
		capitulo_libro = bundle.getInt("capitulo_seleccionado");
		versiculo_seleccionado = bundle.getInt("versiculo_seleccionado");

		Log.v("MIBIBLIA","===== nombre_libro: "+nombre_libro);
		Log.v("MIBIBLIA","===== numero_libro: "+numero_libro);
		Log.v("MIBIBLIA","===== capitulo_libro: "+capitulo_libro);
		Log.v("MIBIBLIA","===== versiculo_seleccionado: "+versiculo_seleccionado);

		//Abrir Base de datos en modo escritura.
		MiBibliaSQLiteHelper mibiblia = new MiBibliaSQLiteHelper(this,null);
		SQLiteDatabase db = mibiblia.getWritableDatabase();
		traduccion = mibiblia.getConfiguracion(db,"BIBLIA_POR_DEFECTO");
		Log.v("MIBIBLIA","===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: "+traduccion);

		//Definimos el objeto SharedPreferences
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		//Establecemos Fondo.
		Config.setFondo(pref,this);

		//Verificamos si posee la suscripcion premiun.
		sus_prm = pref.getBoolean("pref_sus_prm",false);
		if(!sus_prm){
			Log.v("MIBIBLIA","===== CLASICO CON ADS");
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {}
			});
			mInterstitialAd = createAndLoadInterstitial();

			// Each creation of this screen without a subscription counts one visit. When the
			// stored value reaches 14, this visit makes it 15, so the subscribe prompt shows and
			// the counter restarts at 0.
			int guardado =  pref.getInt("pref_cont_sus_prm",0);
			guardado++;
			SharedPreferences.Editor editor = pref.edit();
			if(guardado >= 15){
				editor.putInt("pref_cont_sus_prm",0);
				editor.commit();

				//Mostramos un dialogo  preguntando si desea quitar la publicidad.
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(getString(R.string.widget_dialog_titulo));
				dialog.setMessage(getString(R.string.widget_dialog_suscribete));
				dialog.setNegativeButton(R.string.widget_dialog_btn_despues, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.v("MIBIBLIA", "===== CANCELAR" );
						dialog.cancel();
					}
				});

				dialog.setPositiveButton(R.string.widget_dialog_btn_info, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.v("MIBIBLIA", "MOSTRAR ACTIVIDAD SUSCRIPCION");

						Intent dialogIntento = new Intent(Versiculos.this, Remover.class);
						startActivity(dialogIntento);
					}
				});
				dialog.show();
			}else{
				editor.putInt("pref_cont_sus_prm",guardado);
				editor.commit();
			}
		}

		//Definimos el titulo
		getSupportActionBar().setTitle(nombre_libro+" "+capitulo_libro );
		getSupportActionBar().setSubtitle(capitulo_libro + " " +traduccion);

		//usar la actividad como boton para ir a la actividad padre
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		try{
			versiculos_all = mibiblia.get_versiculos(db,numero_libro,capitulo_libro,traduccion);
			lstVersiculos = (ListView) findViewById(R.id.lstVersiculos);
			lstVersiculos.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			// With no rows there is no adapter and no context menu. The click listener and the
			// share button are still set, and the share button then finds nothing selected.
			if(versiculos_all.length == 0){
				//Cargar mensaje de no encontrado mas biblia.
				Config.msgNoEncontrado(this, traduccion);
			}else{
				// Asignar la lista de versiculos que esta guardada en un array bidimensional.
				adaptador = new AdaptadorVersiculo(this);
				lstVersiculos.setAdapter(adaptador);

				//Habilitar menu contextual con mas opciones sobre el versiculo.
				registerForContextMenu(lstVersiculos);

				//Seleccionar versiculo desde marcador.
				lstVersiculos.setSelection(versiculo_seleccionado);
			}

			//Selector de versiculos
			lstVersiculos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.v("MIBIBLIA","===== VERSICULO: "+position);

					// The click listener toggles the row's visible check mark. The share button
					// reads the ListView's own check state, which CHOICE_MODE_MULTIPLE keeps
					// separately.
					CheckedTextView ctv = (CheckedTextView) view.findViewById(R.id.lblVersiculo);
					if(ctv.isChecked()){
						ctv.setChecked(false);
					}else{
						ctv.setChecked(true);
					}
				}
			});

			//Crear los parametros para reproduccion de audio.
			nombreArchivoMp3 =  numero_libro + "-" + capitulo_libro + ".mp3";
			// The page address follows the form translation/book/chapter/name-chapter.html, and it
			// is opened in the browser for non-subscribers or after a streaming error.
			strUrlAudio = "http://www.app-host.example/mibiblia/audio-app/"+traduccion+"/"+numero_libro+"/"+capitulo_libro+"/"+Config.limpiar_url(nombre_libro)+"-"+capitulo_libro+".html";
			Log.v("MIBIBLIA","URL AUDIO: "+strUrlAudio);

			progress = (ProgressBar) findViewById(R.id.barraProgreso);
			progress.setVisibility(View.GONE);
		}catch(Exception e){
			Log.e("MIBIBLIA","===== EXCEPCION: "+e);
			//Mostramos un dialogo con el mensaje de la excepcion.
			androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
			dialog.setTitle("EXCEPCION");
			dialog.setMessage(e.getMessage());
			dialog.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog.show();
		}


		//Programar Floating button (Compartir)... fab
		//El evento click para el floating button
		FloatingActionButton fab_compartir = (FloatingActionButton) findViewById(R.id.fab);
		fab_compartir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			//Cargar el objeto con los elementos seleccionados.
				seleccionados=lstVersiculos.getCheckedItemPositions();

				if(seleccionados == null || seleccionados.size() == 0){
					Toast.makeText(Versiculos.this,getString(R.string.app_desc_no_selected),Toast.LENGTH_SHORT).show();
				}else{
					StringBuilder versiculos = new StringBuilder();
					int arrayTamano = seleccionados.size();
					int cont =0;
					for(int i=0; i<arrayTamano; i++){
						// getCheckedItemPositions keeps entries for rows that were checked and
						// later unchecked, stored as false, so a non-empty array can still mean
						// nothing is selected. Only true values are collected, and cont tells the
						// two cases apart.
						if( seleccionados.valueAt(i) ){
							versiculos.append( versiculos_all[seleccionados.keyAt(i)][5] + "\n" );
							cont++;
						}
					}

					if(cont==0){
						seleccionados.clear();
						Toast.makeText(Versiculos.this,getString(R.string.app_desc_no_selected),Toast.LENGTH_SHORT).show();
					}else{
						//Contruir el texto con los datos a cargar.
						String mensaje = nombre_libro+" - "+traduccion+"\n"+versiculos.toString();

						//Compartir texto seleccionado.
						String Url = Config.get_app_web()+"mibiblia/lectura/"+traduccion+"/"+numero_libro+"/"+capitulo_libro+"/"+Config.limpiar_url(nombre_libro)+"-"+capitulo_libro+".html";
						Config.dialogCompartir(Versiculos.this,mensaje,Url);
					}
				}
			}
		});

		//Para cerrar la base de datos.
		mibiblia.close();
		db.close();

		// For subscribers mInterstitialAd is never created and stays null, so the listener is not
		// attached and the exception is logged here instead.
		try{
			//Eventos del anuncio intersticial.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.v("MIBIBLIA", "===== onAdLoaded() - Ads cargado...");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.v("MIBIBLIA", "===== onAdFailedToLoad() ERROR: " + errorCode);
				}

				@Override
				public void onAdOpened() {
					Log.v("MIBIBLIA", "===== onAdOpened()");
				}

				@Override
				public void onAdClicked() {
					Log.v("MIBIBLIA", "===== onAdClicked()");
				}

				@Override
				public void onAdLeftApplication() {
					Log.v("MIBIBLIA", "===== onAdLeftApplication()");
				}

				@Override
				public void onAdClosed() {
					Log.v("MIBIBLIA", "===== onAdClosed()");
					//Genera otro anuncio y lo pre cache.
					mInterstitialAd = createAndLoadInterstitial();
					mInterstitialAd.setAdListener(this);

					// Only a play request records opcion_reproducir. Closing an ad opened for that
					// request goes on to open the audio page, and any other close just clears the
					// flag.
					if(origen_click_interstitial == "opcion_reproducir"){
						audioClasico();
					}
					origen_click_interstitial = "";
				}
			});
		}catch(Exception e){
			Log.e("RVR60","===== EXCEPCION DE ADS INTERSICIAL: ",e);
		}
	}

	private InterstitialAd createAndLoadInterstitial() {
		InterstitialAd mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		return mInterstitialAd;
	}

	private void mostrarAds(){
		Log.v("MIBIBLIA","===== contadorAds: "+contadorAds);
		if(!sus_prm) {
			// Ads are skipped entirely for subscribers. Otherwise an ad shows only when it is
			// loaded and the counter has reached contadorMax.
			if (mInterstitialAd != null && mInterstitialAd.isLoaded() && (contadorAds >= contadorMax)) {
				mInterstitialAd.show();
				contadorAds = 0;
			} else {
				Log.d("MIBIBLIA", "===== El anuncio no estaba listo para mostrar en pantalla");
			}
			contadorAds++;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.versiculos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();

		if(id == R.id.action_play){
			itemPlay = item;

			//Cargar mensaje sobre de este elemento no esta disponible en esta version.
			if(traduccion.equals("TLA")){
				//Mostrar mensaje de audio no disponible.
				Toast.makeText(getBaseContext(),getString(R.string.app_audio_not_available,traduccion),Toast.LENGTH_LONG).show();
			}else{
				// The play item cycles through three states: pause when playing, resume when
				// paused, and create a new player when mMediaPlayer is null.
				if(mMediaPlayer != null && mMediaPlayer.isPlaying())
				{
					mMediaPlayer.pause();
					item.setIcon(R.drawable.ic_action_play);
				}else if(mMediaPlayer != null && !mMediaPlayer.isPlaying()){
					mMediaPlayer.start();
					item.setIcon(R.drawable.ic_action_pause);
				}else{
					// A ProgressBar action view serves as the loading spinner. Every branch below
					// clears it, or onPrepared does once streaming starts.
					item.setActionView(new ProgressBar(this));
					//Verificamos si existe una conexión a Internet.
					boolean disponible = coneccion_internet();
					//Si no está disponible.
					if(!disponible){
						//Mensaje Internet no está disponible internet para reproducir audio.
						Toast.makeText(getBaseContext(),getString(R.string.app_audio_not_conection),Toast.LENGTH_LONG).show();
						item.setActionView(null);
					}else{
						if(!sus_prm) {
							//Mostrar Interstitial
							item.setActionView(null);
							// The ad shows under the same counter rule as mostrarAds. When it
							// shows, the audio opens from onAdClosed; otherwise the audio page
							// opens at once.
							if (mInterstitialAd != null && mInterstitialAd.isLoaded() && (contadorAds >= contadorMax) ) {
								mInterstitialAd.show();
								origen_click_interstitial = "opcion_reproducir";
								contadorAds = 0;
							} else {
								Log.d("MIBIBLIA", "===== El anuncio no estaba listo, cargamos audio sin publicidad.");
								audioClasico();
							}
							contadorAds++;
						}else{
							//Definimos la URL para reproducir.
							String AudioTrackUrl = "http://www.app-host.example/biblia/" + traduccion + "/" + nombreArchivoMp3;
							mMediaPlayer = new MediaPlayer();
							mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

							try{
								//Mostrar barra de progreso.
								item.setEnabled(false);
								progress.setVisibility(View.VISIBLE);
								// The maximum is 100 because buffering updates report a percentage
								// from 0 to 100.
								progress.setMax(100);
								progress.setProgress(0);
								Toast.makeText(getBaseContext(),getString(R.string.app_audio_preparar_descarga),Toast.LENGTH_LONG).show();
								mMediaPlayer.setDataSource(AudioTrackUrl);
								mMediaPlayer.prepareAsync();
								item.setIcon(R.drawable.ic_action_pause);
							}catch (IllegalArgumentException e){
								Log.e("MIBIBLIA", "===== AudioTrackUrl parece estar formateado incorrectamente",e);
							}catch (IllegalStateException e){
								Log.e("MIBIBLIA", "===== MediaPlayer está en un estado ilegal",e);
							}catch (IOException e){
								Log.e("MIBIBLIA", "===== MediaPlayer falló debido a una excepción",e);
							}

							//Cuando esta listo comienza a reproducir...
							mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									Log.v("MIBIBLIA", "===== mMediaPlayer onPrepared()" );
									mp.start();
									//Quitamos la barra de progreso del menu y habilitamos la opcion.
									item.setActionView(null);
									item.setEnabled(true);
								}
							});

							// Escuchar actualización a través de la barra de progreso.
							mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
								public void onBufferingUpdate(MediaPlayer mp, int percent) {
									Log.v("MIBIBLIA", "===== mMediaPlayer setOnBufferingUpdateListener(): " + percent);
									progress.setProgress(percent);
								}
							});

							//Al completar la reproduccion de todo el audio.
							mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									Log.v("MIBIBLIA", "===== mMediaPlayer onCompletion()");
									/*Release the media player since the audio clip has completed playing. */
									mMediaPlayer.release();
									mMediaPlayer = null;
									itemPlay.setIcon(R.drawable.ic_action_play);
								}
							});

							//Si ocurre algun error al reproducir audio.
							mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									Log.v("MIBIBLIA", "===== mMediaPlayer onError()");
									//Detener todo el proceso y ocultar barra de progreso.
									Toast.makeText(getBaseContext(), getString(R.string.app_audio_preparar_error), Toast.LENGTH_LONG).show();
									progress.setVisibility(View.GONE);
									item.setEnabled(true);
									if (mMediaPlayer != null) {
										mMediaPlayer.release();
										mMediaPlayer = null;
										item.setActionView(null);
										itemPlay.setIcon(R.drawable.ic_action_play);
									}

									//Mostramos un dialogo preguntando si desea abrir el audio en el navegador o cancelar.
									AlertDialog.Builder dialog = new AlertDialog.Builder(Versiculos.this);
									dialog.setTitle(getString(R.string.app_audio_dialog_titulo));
									dialog.setMessage(getString(R.string.app_audio_dialog_desc));
									dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});

									dialog.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Log.v("MIBIBLIA", "===== URL AUDIO A CARGAR: "+strUrlAudio);
											//Si, abrir el enlace del audio en el navegador.
											Intent browserIntento = new Intent(Intent.ACTION_VIEW);
											browserIntento.setData(Uri.parse(strUrlAudio));
											startActivity(browserIntento);
										}
									});
									dialog.show();
									return false;
								}
							});
						}
					}
				}
			}
			return true;
		}else if(id == R.id.action_navigation_previous){
			item.setActionView(new ProgressBar(this));
			//Si no es el primer capitulo.
			if(capitulo_libro > 1){
				//Detener audio si está reproduciéndose.
				detenerAudio();

				Intent intent = new Intent(this, Versiculos.class);
				intent.putExtra("nombre_libro", nombre_libro);
				intent.putExtra("libro_seleccionado", numero_libro-1);
				intent.putExtra("capitulo_seleccionado", capitulo_libro-1);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(getBaseContext(),getString(R.string.app_first_chapter),Toast.LENGTH_LONG).show();
				item.setActionView(null);
			}
			return true;
		}else if(id == R.id.action_navigation_next){
			item.setActionView(new ProgressBar(this));
			Obj_capitulo ob = new Obj_capitulo();
			//Si no es el ultimo capitulo.
			if(capitulo_libro < ob.getCapitulos(numero_libro-1)){
				//Detener audio si está reproduciéndose.
				detenerAudio();
				Intent intent = new Intent(this, Versiculos.class);
				intent.putExtra("nombre_libro", nombre_libro);
				intent.putExtra("libro_seleccionado", numero_libro-1);
				intent.putExtra("capitulo_seleccionado", capitulo_libro+1);
				startActivity(intent);
				finish();
			}else{
				//Mostrar mensaje de ultimo capitulo.
				Toast.makeText(getBaseContext(),getString(R.string.app_last_chapter),Toast.LENGTH_LONG).show();
				item.setActionView(null);
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void audioClasico(){
		Intent browserIntento = new Intent(Intent.ACTION_VIEW);
		browserIntento.setData(Uri.parse(strUrlAudio));
		startActivity(browserIntento);
	}

	//Se carga un menu contextual al mantener pulsado en el listView.
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(v.getId() == R.id.lstVersiculos){
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// Column layout used throughout: 0 translation, 1 book number, 2 book name, 3 chapter,
			// 4 verse, 5 verse text, 6 favourite, 7 note, 8 bookmark. Columns 1 and 3 must hold
			// integers because they are parsed.
			menu.setHeaderTitle(versiculos_all[info.position][2]+" "+versiculos_all[info.position][4]+" - "+versiculos_all[info.position][0]);
			String[] menuItems = getResources().getStringArray(R.array.menu_list_versiculos);
			for(int i = 0; i<menuItems.length; i++){
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	//Procedemos con las acciones del menu (Opciones)
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final int menuItemIndex = item.getItemId();
		String[] menuItems = getResources().getStringArray(R.array.menu_list_versiculos);
		// Context menu item ids are the indexes given in onCreateContextMenu, and the action is
		// chosen by comparing labels. Each entry of menu_list_versiculos must equal one of the
		// menu_versiculo_* strings, or the final else branch runs.
		final String menuItemName = menuItems[menuItemIndex];
		final String versiculo = versiculos_all[info.position][5];

		//Definimos la variable inicial
		versiculo_seleccionado = info.position;

		if(menuItemName.equals(getString(R.string.menu_versiculo_compartir))){
			//Compartir texto seleccionado.
			String mensaje = versiculos_all[info.position][2]+" "+versiculos_all[info.position][4]+" - "+versiculos_all[info.position][0]+"\n"+versiculo;
			String Url = Config.get_app_web()+"mibiblia/lectura/"+traduccion+"/"+numero_libro+"/"+capitulo_libro+"/"+Config.limpiar_url(nombre_libro)+"-"+capitulo_libro+".html";
			Config.dialogCompartir(this,mensaje,Url);
		}else if(menuItemName.equals(getString(R.string.menu_versiculo_copiar))){
			//Construir el texto a copiar.
			String mensaje = versiculos_all[info.position][2]+" "+versiculos_all[info.position][4]+" - "+versiculos_all[info.position][0]+"\n"+versiculo;
			//Obtenemos una referencia al ClipboardManager
			ClipboardManager portapapeles = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("COPIAR",mensaje);
			portapapeles.setPrimaryClip(clip);
			Toast.makeText(getBaseContext(),getString(R.string.app_copy_text),Toast.LENGTH_SHORT).show();
			mostrarAds();
		}else if(menuItemName.equals(getString(R.string.menu_versiculo_comparar))){
			Intent Intentcomparar = new Intent(this,Comparar.class);
			// Comparar receives book and chapter as integers and the verse as a string, the same
			// types passed to NotasDetalle below.
			Intentcomparar.putExtra("num_libro",Integer.parseInt(versiculos_all[info.position][1]));
			Intentcomparar.putExtra("num_capitulo",Integer.parseInt(versiculos_all[info.position][3]));
			Intentcomparar.putExtra("num_versiculo",versiculos_all[info.position][4]);
			startActivity(Intentcomparar);
		}else if(menuItemName.equals(getString(R.string.menu_versiculo_marcador))){
			/* CONSTRUIR UN STRING CON EL LIBRO, CAPITULO Y VERSÍCULO PARA GUARDARLO  */
			String valorMarcador = versiculos_all[info.position][1]+";"+versiculos_all[info.position][3]+";"+versiculos_all[info.position][4];

			MiBibliaSQLiteHelper mibiblia = new MiBibliaSQLiteHelper(this,null);
			SQLiteDatabase db = mibiblia.getWritableDatabase();
			// The bookmark is stored as "book;chapter;verse", for example "1;3;16".
			int resultado = mibiblia.actualizarConfiguracion(db,"MARCADOR",valorMarcador);
			mibiblia.close();
			db.close();

			// After saving, onRestart reloads the rows so the bookmark icons reflect the new
			// bookmark.
			if(resultado > 0){
				//Cargar mensaje alerta con valor del marcador
				Toast.makeText(getBaseContext(),getString(R.string.app_bookmark_save_success),Toast.LENGTH_SHORT).show();
			}else{
				//Cargar mensaje de error.
				Toast.makeText(getBaseContext(),getString(R.string.app_bookmark_save_failed),Toast.LENGTH_SHORT).show();
			}

			//Recargar el View.
			onRestart();
		}else if(menuItemName.equals(getString(R.string.menu_versiculo_favorito))){
			//Definir los 4 valores basicos de la consulta.
			String sigla = versiculos_all[info.position][0];
			int num_libro = Integer.parseInt(versiculos_all[info.position][1]);
			int num_capitulo = Integer.parseInt(versiculos_all[info.position][3]);
			String num_versiculo = versiculos_all[info.position][4];


			//Actualizar los favoritos seleccionados.
			MiBibliaSQLiteHelper mibiblia = new MiBibliaSQLiteHelper(this,null);
			SQLiteDatabase db = mibiblia.getWritableDatabase();
			// The result codes are 1 for removed, 2 for added and 0 for error. Any other value
			// shows no message.
			int resultado = mibiblia.actualizarFavorito(db,sigla,num_libro,num_capitulo,num_versiculo);
			mibiblia.close();
			db.close();

			//Mensaje luego de insertar favorito.
			if(resultado == 1) Toast.makeText(getBaseContext(),getString(R.string.app_favourite_deleted),Toast.LENGTH_SHORT).show();
			else if (resultado == 2) Toast.makeText(getBaseContext(),getString(R.string.app_favourite_add),Toast.LENGTH_SHORT).show();
			else if (resultado == 0) Toast.makeText(getBaseContext(),getString(R.string.app_favourite_error),Toast.LENGTH_SHORT).show();

			//Recargar el View.
			onRestart();
		}else if(menuItemName.equals(getString(R.string.menu_versiculo_nota))){
			//Enviar parametros requerido para la nota seleccionada.
			Intent Intentnotas = new Intent(this,NotasDetalle.class);
			Intentnotas.putExtra("nom_libro",versiculos_all[info.position][2]);
			Intentnotas.putExtra("num_libro",Integer.parseInt(versiculos_all[info.position][1]));
			Intentnotas.putExtra("num_capitulo",Integer.parseInt(versiculos_all[info.position][3]));
			Intentnotas.putExtra("num_versiculo",versiculos_all[info.position][4]);
			Intentnotas.putExtra("txt_versiculo",versiculos_all[info.position][5]);
			startActivity(Intentnotas);
		}else if(menuItemName.equals(getString(R.string.menu_versiculo_notif_error))){
			Intent intent = new Intent(Intent.ACTION_SEND);
			// EXTRA_EMAIL must be a String array, even when there is a single address.
			intent.setType("text/html");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Config.get_app_mail_bug()});
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_error_title));
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_error_subjet) +" "+traduccion+" "+versiculos_all[info.position][2]+" "+versiculos_all[info.position][4]);
			intent.putExtra(Intent.EXTRA_TEXT, traduccion+" "+versiculos_all[info.position][2]+"\n"+versiculos_all[info.position][5]+"\n"+Config.get_app_version());
			try {
				// createChooser lets the user pick a mail app. ActivityNotFoundException is caught
				// so the screen stays open when no app can send.
				startActivity(Intent.createChooser(intent, "E-mail:"));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, getString(R.string.app_error_mail_client), Toast.LENGTH_SHORT).show();
			}
		}else{
			//Cargar mensaje de error por menu.
			Toast.makeText(getBaseContext(),"OPCION NO VALIDA DE MENU",Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	//Detener reproduccion de audio.
	private void detenerAudio(){
		// mMediaPlayer is only created after play was pressed, so a non-null player means itemPlay
		// is already set.
		if(mMediaPlayer!=null){
			mMediaPlayer.release();
			mMediaPlayer = null;
			itemPlay.setIcon(R.drawable.ic_action_play);
		}
	}

	//Boton de navegacion hacia arriba de la barra.
	@Override
	public boolean onSupportNavigateUp() {
		//Volver a la actividad anterior.
		if(numero_libro>0){
			// This converts the book back to the zero-based index that Capitulos expects. The
			// field itself changes, and the activity finishes right after.
			numero_libro = numero_libro-1;

			//Listado de capitulos por libro.
			Intent Intentcapitulos = new Intent(this,Capitulos.class);
			Intentcapitulos.putExtra("numero_del_libro",numero_libro);
			startActivity(Intentcapitulos);

			//Detener audio si está reproduciéndose.
			detenerAudio();

			//Cerrar la actividad.
			finish();
		}

		// The method returns false even after finishing, so no further up-navigation is requested.
		return false;
	}

	@Override
	public void onBackPressed() {
		// The audio is released before leaving so it does not keep playing after the screen
		// closes.
		detenerAudio();
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.v("MIBIBLIA", "===== onStart" );
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v("MIBIBLIA", "===== onRestart" );

		//Actualizar elementos.
		MiBibliaSQLiteHelper mibiblia = new MiBibliaSQLiteHelper(this,null);
		SQLiteDatabase db = mibiblia.getWritableDatabase();

		// Asignar la lista de versiculos que esta guardada en un array bidimensional.
		versiculos_all = mibiblia.get_versiculos(db,numero_libro,capitulo_libro,traduccion);
		adaptador = new AdaptadorVersiculo(this);
		lstVersiculos.setAdapter(adaptador);
		// versiculo_seleccionado holds the position last acted on from the context menu, so after
		// a refresh the list scrolls back to that verse.
		lstVersiculos.setSelection(versiculo_seleccionado);

		mibiblia.close();
		db.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("MIBIBLIA","===== onResume");
		// Every resume, including returning from another screen or an ad, counts toward the ad
		// counter.
		mostrarAds();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("MIBIBLIA", "===== onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v("MIBIBLIA", "===== onStop" );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("MIBIBLIA", "===== onDestroy" );
		detenerAudio();
	}

	//Crear una clase personalizada para los nodos (ITEMS)
	class AdaptadorVersiculo extends ArrayAdapter{
		AppCompatActivity context;

		AdaptadorVersiculo(AppCompatActivity context) {
			// The adapter's item count comes from the array passed here. Rows are drawn from the
			// versiculos_all field, so both must be the same array.
			super(context, R.layout.item_versiculos, versiculos_all);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated for every call and convertView is not reused, so colours and
			// icons are applied from scratch each time.
			View item = inflater.inflate(R.layout.item_versiculos, null);

			LinearLayout layoutRelleno = (LinearLayout) item.findViewById(R.id.layoutRelleno);

			//Asignar color de fondo desde preferencias.
			Config.setColorRelleno(pref,layoutRelleno);

			ImageView vFavorito = (ImageView) item.findViewById(R.id.iconFavorito);

			//Cargar color amarillo al icono de favorito.
			vFavorito.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);

			//Ocultar favoritos que estan en blanco
			if(versiculos_all[position][6].equals("")) vFavorito.setVisibility(View.INVISIBLE);
			else vFavorito.setVisibility(View.VISIBLE);

			ImageView vNota = (ImageView) item.findViewById(R.id.iconNota);

			//Cargar color rojo al icono de nota.
			vNota.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

			//Ocultar notas que estan en blanco
			if(versiculos_all[position][7].equals("")) vNota.setVisibility(View.INVISIBLE);
			else vNota.setVisibility(View.VISIBLE);

			ImageView vMarcador = (ImageView) item.findViewById(R.id.iconMarcador);
			//Cargar color cyan al icono de marcador.
			vMarcador.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

			//Ocultar marcadores que estan en blanco
			if(versiculos_all[position][8].equals("")) vMarcador.setVisibility(View.INVISIBLE);
			else vMarcador.setVisibility(View.VISIBLE);

			TextView lblVersiculo = (TextView)item.findViewById(R.id.lblVersiculo);
			lblVersiculo.setText(versiculos_all[position][5]);
			((CheckedTextView) lblVersiculo).setChecked(lstVersiculos.isItemChecked(position));

			//Recuperamos el tamaño de letra guardado en las preferencias.
			String tamano_letra = pref.getString("pref_tamano_letra_versiculo","0");
			// The preference must hold a number, otherwise Float.valueOf throws. A value of 0
			// keeps the layout's size, and any other value is applied in points.
			Float texto_tamano = Float.valueOf(tamano_letra);

			//Si tiene un valor a estar definido.
			if(texto_tamano != 0){
				lblVersiculo.setTextSize(TypedValue.COMPLEX_UNIT_PT, texto_tamano);
			}

			//Color de texto para versiculos.
			Config.setColorTexto(pref,lblVersiculo);

			return(item);
		}
	}

	//Función para determinar la coneccion a internet.
	private boolean coneccion_internet(){
		//Objeto para conección a internet... FALSE NO ESTA CONECTADO
		boolean disponible = false;
		//Primer paso con el ConnectivityManager
		ConnectivityManager connec = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connec.getActiveNetworkInfo();

		//Variable 'disponible' será el resultado de la ejecución del hilo.
		FutureTask<Boolean> future = new FutureTask<>(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The probe is only attempted when the active network reports both available and
				// connected.
				if(networkInfo.isAvailable() && networkInfo.isConnected()){
					try{
						URL url = new URL(Config.get_app_web());
						HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
						urlConnection.setRequestProperty("User-Agent", "Test");
						urlConnection.setRequestProperty("Connection", "close");
						// Connecting and reading the response code each have a 1500 ms limit.
						urlConnection.setConnectTimeout(1500);
						urlConnection.setReadTimeout(1500);
						urlConnection.connect();
						// Only an HTTP 200 from the app web root counts as connected. Redirects,
						// other codes, IO errors and an interrupted wait all yield false.
						return (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK);
					} catch(IOException e){
						Log.e("MIBIBLIA", "===== Error chequeando coneccion a internet",e);
					}
				}else{
					Log.d("MIBIBLIA", "===== No hay red disponible!");
				}
				return false;
			}
		});

		new Thread(future).start();

		try{
			disponible = future.get();
		}catch( InterruptedException | ExecutionException e){
			e.printStackTrace();
		}
		//Retornar si hay conexion disponible.
		return disponible;
	}

}
