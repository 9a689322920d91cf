/*
 * Lists the five Bible translations that can be installed, marks the ones the database already
 * holds, and installs the chosen one in the background. onCreate reads the installed translations
 * and the default one from MiBibliaSQLiteHelper and fills the list through AdaptadorTitulares. It
 * then either starts an install at once, when the launching intent asks for a reinstall, or waits
 * for a tap. A confirmed tap sets the shared field bibliaInstalar and runs InstalacionTask, which
 * reads that field, hands the progress dialog pd to the helper, and sets instalacionOk only when
 * exactly 66 books were installed. Either outcome ends in a dialog whose accept button closes the
 * activity.
 */
package com.lannolio.mibiblia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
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
import com.lannolio.mibiblia.clases.Obj_listado;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

/**
 * Clase que representa la Actividad de Listado de Biblias
 */
public class Instalacion extends AppCompatActivity {

    /**
     * ProgressDialog para ofrecer al usuario una barra de progressso de la instalacion
     */
    private ProgressDialog pd=null;
    /**
     * Boolean para identificar que la instalacion fue realizada correctamente
     */
    private Boolean instalacionOk=false;
    /**
     * String con el nombre de la Biblia a Instalar
     */
    private String bibliaInstalar="";
    /**
     * Array de Strings que contiene las versiones de libros instalados
     */
    private String[] bibliasInstaladas=null;
    /**
     * Representación del archivo de preferencias de la app
     */
    SharedPreferences pref;
    /**
     * Array con las opciones de biblias disponibles
     */
    private Obj_listado[] datos;
    /**
     * String con la Traduccion instalada indicada como por defecto
     */
    private String traduccion;
    /**
     * String con la bandera si existen errores de sistema y se requiere reinstalar
     */
    private String reinstalar="NO";

    /**
     * Runs before onCreate, so the language stored under LANG_APP is applied to the base context
     * before any layout or string is loaded. pref is assigned here because it is needed this
     * early; onCreate assigns it again from the activity itself.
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
        setContentView(R.layout.activity_instalacion);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        //DEFINICION BIBLIAS DISPONIBLES PARA INSTALAR
        datos =new Obj_listado[]{
                new Obj_listado("RVR1960","Reina valera 1960 (Espa\u00f1ol)"),
                new Obj_listado("RVR1909","Reina valera 1909 (Espa\u00f1ol)"),
                new Obj_listado("KJV","King James Version KJV (English)"),
                new Obj_listado("CUV","\u5723\u7ecf \u7b80\u4f53\u4e2d\u6587\u548c\u5408\u672c CUV (Chinese)"),
                new Obj_listado("TLA","Traducci\u00f3n en Lenguaje Actual TLA (Espa\u00f1ol)")
        };

        // TEXTO DE FONDO PERSONALIZADO OPCIONAL
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        Config.setFondo(pref, this);

        //DETECTAMOS SI LA BIBLIA ESTA INSTALADA O NO RECUPERANDO LOS LIBROS
        MiBibliaSQLiteHelper bh=new MiBibliaSQLiteHelper(this,null);
        // The database is opened once to read the installed translation codes and the
        // BIBLIA_POR_DEFECTO setting, then closed. bibliasInstaladas is not read again afterwards,
        // so the check marks and the already-installed test below reflect the state when the
        // screen was created.
        SQLiteDatabase db=bh.getWritableDatabase();
        bibliasInstaladas=bh.traduccionesInstaladas(db);
        traduccion=bh.getConfiguracion(db,"BIBLIA_POR_DEFECTO");
        db.close();
        Log.v("MIBIBLIA","===== TOTAL BIBLIAS INSTALADAS: "+bibliasInstaladas.length);

        //ADAPTADOR PERSONALIZADO
        AdaptadorTitulares adaptador=new AdaptadorTitulares(this);

        //LISTADO DE BIBLIAS
        ListView lstInstalaciones=findViewById(R.id.lstInstalaciones);
        // The adapter reads datos, bibliasInstaladas and pref, so it must be attached only after
        // all three are set above.
        lstInstalaciones.setAdapter(adaptador);

        //ACTION BAR ADD BACK
        getSupportActionBar().setTitle(getString(R.string.title_activity_instalacion));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //BUNDLE
        Bundle extras = getIntent().getExtras();
        // A launch whose extras carry reinstalar equal to SI reinstalls the default translation
        // immediately, without the confirmation dialog that a tap would show. A launch without
        // extras keeps reinstalar at its initial NO and only waits for a tap.
        if(extras !=null){
            reinstalar=extras.getString("reinstalar");
            if(reinstalar.equals("SI")){

                //CLICK PARA INSTALAR
                Log.v("MIBIBLIA","===== REINSTALACION PARA CORREGIR ERRORES DE "+traduccion+": "+reinstalar);
                // bibliaInstalar must be set before execute, because onPreExecute uses it for the
                // dialog title and doInBackground uses it as the translation to install.
                bibliaInstalar=traduccion;
                new InstalacionTask().execute();

            }

        }else{
            Log.v("MIBIBLIA","===== REINSTALACION PARA CORREGIR ERRORES DE "+traduccion+": "+reinstalar);

        }


        // Position i indexes datos directly, and its title, a code such as RVR1960, is compared
        // with the installed codes to choose between the reinstall prompt and the install prompt.
        // Both prompts start the same InstalacionTask on accept and differ only in their texts.
        lstInstalaciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemselected, int i, long id) {

                //obtener el item seleccionado
                bibliaInstalar= datos[i].getTitulo();
                boolean accion=false;
                for (int x=0; x< bibliasInstaladas.length; x++){
                    if (bibliasInstaladas[x].equals(bibliaInstalar)){
                        accion=true;
                    }
                }
                if(accion){

                    Log.v("MIBIBLIA","===== LA TRADUCCION YA ESTA INSTALADA ACTUALMENTE: "+ bibliaInstalar);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Instalacion.this);
                    alertDialogBuilder.setTitle(getString(R.string.app_reinstall_bible));
                    alertDialogBuilder.setMessage("¿ "+getString(R.string.app_reinstall_bible_selected)+" "+ bibliaInstalar +" ?");
                    // bibliaInstalar was already set from the tapped row, so accepting installs
                    // that translation over the existing copy; cancelling only closes the prompt.
                    alertDialogBuilder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            Log.v("MIBIBLIA","===== SI REINSTALAR");
                            new InstalacionTask().execute();
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.v("MIBIBLIA","===== NO REINSTALAR");
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();

                }else{
                    //CLICK PARA INSTALAR
                    Log.v("MIBIBLIA","===== LA TRADUCCION NO INSTALADA ACTUALMENTE: "+ bibliaInstalar);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Instalacion.this);
                    alertDialogBuilder.setTitle(getString(R.string.app_install_bible));
                    alertDialogBuilder.setMessage("¿ "+getString(R.string.app_install_bible_selected)+" "+ bibliaInstalar +" ?");
                    alertDialogBuilder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            Log.v("MIBIBLIA","===== SI INSTALAR");
                            new InstalacionTask().execute();
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.v("MIBIBLIA","===== NO INSTALAR");
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();

                }

            }
        });


    }

    //HOME BOTON ATRAS
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press, so the home arrow leaves this screen the same
        // way the back button does.
        onBackPressed();
        return false;
    }


    /**
     * Tarea que permite instalar los libros en background
     */
    private class InstalacionTask extends AsyncTask<String, Integer, Integer>{

        /**
         * Returns the number of books the helper reports as installed, or 0 when instalacionOk is
         * already true or a SQLiteException occurs. Only exactly 66 counts as success: a run that
         * installs 66 books sets instalacionOk to true and publishes 66, while a run that installs
         * 65 leaves it false and leads to the error dialog.
         */
        @Override
        protected Integer doInBackground(String... params) {
            int instalados=0;
            SQLiteDatabase db=null;

            try{
                // Skips the install while a previous success flag is still set; onPostExecute
                // clears that flag so later runs proceed.
                if(!instalacionOk) {

                    //INICIO EL PROCESO DE INSTALACION
                    Log.v("MIBIBLIA","===== VERIFICACION DE INSTALACION TRADUCCION: "+ bibliaInstalar);
                    MiBibliaSQLiteHelper bh=new MiBibliaSQLiteHelper(Instalacion.this,null);
                    db=bh.getWritableDatabase();
                    // pd, created in onPreExecute before this method runs, is handed to the helper
                    // together with the translation code.
                    instalados=bh.instalarTraduccion(db, bibliaInstalar,pd);
                    Log.v("MIBIBLIA","===== LIBROS INSTALADOS: "+instalados);
                    if(instalados==66){
                        instalacionOk=true;
                    }else{
                        instalacionOk=false;
                    }
                    // The final count is published so onProgressUpdate can move the bar on the UI
                    // thread before the database is closed.
                    publishProgress(instalados);
                    db.close();


                }
            }catch (SQLiteException se){
                // A failed install reports 0 and leaves instalacionOk unchanged; the database is
                // closed only if it had been opened before the failure.
                instalados=0;
                if(db!=null) db.close();
                Log.e("MIBIBLIA", "SQLiteException EXCEPCION EN InstalacionTask: "+se.getMessage());
            }

            return instalados;
        }

        @Override
        protected void onPreExecute() {
            // The maximum of 66 matches the book count that doInBackground treats as success. The
            // dialog is not cancelable, so the user cannot dismiss it while the install runs.
            pd=new ProgressDialog(Instalacion.this);
            pd.setTitle(getString(R.string.app_install_title)+" "+ bibliaInstalar);
            pd.setMessage(getString(R.string.app_install_description));
            pd.setProgressStyle(pd.STYLE_HORIZONTAL);
            pd.setProgress(0);
            pd.setMax(66);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onPostExecute(Integer resultado) {
            pd.dismiss();

            if (instalacionOk) {

                // The flag is reset before the dialog is shown so that a later task on this
                // activity is not skipped by the guard in doInBackground.
                instalacionOk=false;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Instalacion.this);
                alertDialogBuilder.setTitle(bibliaInstalar);
                alertDialogBuilder.setMessage(R.string.app_install_finish_ok);
                alertDialogBuilder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.cancel();
                        finish();
                    }
                });
                alertDialogBuilder.show();

            } else {

                // Failure is reported twice, as a short toast and as a dialog. Both outcome
                // dialogs finish the activity when accepted.
                Toast.makeText(getBaseContext(), R.string.app_install_finish_error, Toast.LENGTH_SHORT).show();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Instalacion.this);
                alertDialogBuilder.setTitle(bibliaInstalar);
                alertDialogBuilder.setMessage(R.string.app_install_finish_error);
                alertDialogBuilder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.cancel();
                        finish();
                    }
                });
                alertDialogBuilder.show();

            }
        }

        protected void onProgressUpdate(Integer...a){
            super.onProgressUpdate(a);
            // The bar is only moved while it is below its maximum. With a maximum of 66, the count
            // published by doInBackground sets the final value, and any value arriving after the
            // bar already shows 66 is ignored.
            if(pd.getProgress() <pd.getMax()) {
                pd.setProgress(a[0]);
            }
        }
    }

    /**
     * Adaptador personalizado para el listado de biblias disponibles
     */
    class AdaptadorTitulares extends ArrayAdapter{

        /**
         * Contexto para la creación de adaptadores personalidados
         */
        AppCompatActivity context;

        /**
         * Constructor del adaptador personalizado de la pantalla
         * @param context Definicion el contexto para el adaptador
         */
        AdaptadorTitulares(AppCompatActivity context){
            // Backs the list with datos, so the row count equals its five entries; getView
            // inflates its own rows rather than relying on the layout passed here.
            super(context, R.layout.item_instalacion, datos);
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

            // A new row is inflated for every position, without using convertView, so no icon or
            // color from a previous row carries over.
            View item = context.getLayoutInflater().inflate(R.layout.item_instalacion, null);
            LinearLayout layoutRelleno=item.findViewById(R.id.layoutRelleno);
            Config.setColorRelleno(pref,layoutRelleno);

            ImageView imagen = item.findViewById(R.id.iconInstalacion);
            // Red marks a translation that is not installed. The loop below switches the icon to
            // the check mark in green on the first installed code that matches this row, then
            // stops.
            imagen.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

            for (int x=0; x< bibliasInstaladas.length; x++){
                if (bibliasInstaladas[x].equals(datos[position].getTitulo())){
                    imagen.setImageResource(R.drawable.ic_check_black_24dp);
                    imagen.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
                    break;
                }
            }

            TextView lblTitulo = item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[position].getTitulo());

            // Size preferences are stored as strings. The default 0 keeps the size from the
            // layout, while any other value, such as 12, is applied in points.
            float tamanoTitulo=Float.valueOf(pref.getString("pref_tamano_letra_titulo","0"));
            if(tamanoTitulo!=0){
                lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT,tamanoTitulo);
            }
            // Text color, like the row fill above, comes from the shared preferences through
            // Config.
            Config.setColorTexto(pref,lblTitulo);

            TextView lblSubtitulo = item.findViewById(R.id.lblSubTitulo);
            lblSubtitulo.setText(datos[position].getSubtitulo());

            // The subtitle follows the same rule as the title, but uses the verse size preference
            // instead.
            float tamanoSubtitulo=Float.valueOf(pref.getString("pref_tamano_letra_versiculo","0"));
            if(tamanoSubtitulo!=0){
                lblSubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT,tamanoSubtitulo);
            }
            Config.setColorTexto(pref,lblSubtitulo);

            return(item);
        }
    }

}
