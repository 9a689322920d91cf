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

import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.clases.Obj_ayudaListado;
import com.lannolio.mibiblia.clases.Obj_listado;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

public class Ayuda extends AppCompatActivity {

    /**
     * Row positions in the list match indexes in this array. Both the click handler and the
     * adapter index into it.
     */
    private Obj_listado[] datos;
    private String traduccion;
    SharedPreferences pref; //Obtendremos la referencia de las preferencias

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA","===== METODO attachBaseContext()");
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lenguaje = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA","===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + lenguaje);
        super.attachBaseContext(Config.changeLang(newBase,lenguaje));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayuda);

        Log.v("MIBIBLIA","===== Actividad Ayuda");

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ENLAZAMOS CON LA SQLITE
        MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
        // The database is opened only to read the default translation and is closed right after.
        // The translation is used as the toolbar subtitle.
        SQLiteDatabase db = usdbh.getWritableDatabase();

        // Obtenemos la BIBLIA POR DEFECTO
        traduccion = usdbh.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
        db.close();

        Log.v("MIBIBLIA","===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + traduccion);

        //Titulo de la actividad
        getSupportActionBar().setTitle(getString(R.string.title_activity_ayuda));
        getSupportActionBar().setSubtitle(traduccion);

        //Habilita la opcion de retroceso hacia atras
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Obj_ayudaListado objListadoAyuda = new Obj_ayudaListado(this);
        datos = objListadoAyuda.getListado();

        // Reassigned with the activity's own context. The adapter reads colors and sizes from this
        // instance.
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Establecer el color de fondo
        Config.setFondo(pref, this);

        //Rellena las filas de contenido
        AdaptadorTitulares adaptador = new AdaptadorTitulares(this);

        // Establece el adaptador a la lista
        ListView lista = (ListView) findViewById(R.id.lstAyuda);
        lista.setAdapter(adaptador);

        //Acciones al hacer CLICK
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int index, long id) {
                Log.v("MIBIBLIA","===== CLICK POSICION: "+index);

                // CUANDO SE HACE CLICK LLAMA A LA SIGUIENTE ACTIVIDAD
                Intent intent = new Intent(Ayuda.this, AyudaDetalle.class);
                // Passes the zero-based row position. AyudaDetalle adds 1 to choose the asset
                // file, so row 0 opens "ayuda/1.lannolio".
                intent.putExtra("num_item", index);
                intent.putExtra("nom_item", datos[index].getTitulo());
                startActivity(intent);
            }});

        // ACTIVAR EL MENSAJE QUE INVITA A SUSCRIBIRSE
        int sus_prm_contador = pref.getInt("pref_cont_sus_prm", 0);
        sus_prm_contador++;

        // commit() writes synchronously, so the new count is on disk before the dialog is built.
        SharedPreferences.Editor editor = pref.edit();
        if(sus_prm_contador < 15){
            //Guardando el contador
            editor.putInt("pref_cont_sus_prm", sus_prm_contador);
            editor.commit();
        }else{
            //VOLVER A CONTAR DESDE 0
            editor.putInt("pref_cont_sus_prm", 0);
            editor.commit();

            // VENTANA DE MENSAJE AL USUARIOS
            AlertDialog.Builder alerta_suscribete = new AlertDialog.Builder(this);
            alerta_suscribete.setTitle(getString(R.string.widget_dialog_titulo)); //Titulo del mensaje
            alerta_suscribete.setMessage(getString(R.string.widget_dialog_suscribete)); //El mensaje a mostrar

            alerta_suscribete.setNegativeButton(R.string.widget_dialog_btn_despues, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("RVR60","===== CANCELAR");

                    // Cierra el dialogo
                    dialog.cancel();
                }});

            // Opens Remover. Clicking the button also closes the dialog.
            alerta_suscribete.setPositiveButton(R.string.widget_dialog_btn_info, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("RVR60","===== MOSTRAR ACTIVIDAD SUSCRIPCION");

                    // LLAMAR AL ACTIVITI SUSCRIBIRSE
                    Intent intent = new Intent(Ayuda.this, Remover.class);
                    startActivity(intent);
                }});
            alerta_suscribete.show();
        }

        // On the dialog run this logs 15 even though 0 was stored.
        Log.v("RVR60","===== CONTADOR: "+sus_prm_contador);
    }

    //CREANDO EL MENU DE ACCION
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflar el menu lo añade a la ActionBar si existe
        getMenuInflater().inflate(R.menu.ayuda, menu);
        return true; // Retorna true para mostrar el menu
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manejar el click del item seleccionado en la ActionBar
        if (item.getItemId() == R.id.action_informacion) {

            //LLAMAMOS AL MENSAJE DE ALERTA
            AlertDialog.Builder alerta_ayuda = new AlertDialog.Builder(this);

            alerta_ayuda.setTitle(R.string.app_name); //Titulo del mensaje
            alerta_ayuda.setMessage(getString(R.string.app_help_desc)); //El mensaje a mostrar
            alerta_ayuda.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }});
            alerta_ayuda.show();

            return true;

        } else {
            // Consumir cualquier otro evento de la ActionBar de la forma usual
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds one row per entry of datos. Every call inflates a new row and reads the preferences
     * again.
     */
    class AdaptadorTitulares extends ArrayAdapter{
        AppCompatActivity context;

        //COLORES PERSONALIZADOS
        int botonColorAzul   = Color.CYAN;

        AdaptadorTitulares(AppCompatActivity context) {
            // Passing datos makes the row count follow its length, so datos has to be filled
            // before this constructor runs.
            super(context, R.layout.item_ayuda, datos);
            this.context = context;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            //TRAE ITEM (PLANTILLA) LISTA PERSONALIZADA
            LayoutInflater inflater = context.getLayoutInflater();
            View item = inflater.inflate(R.layout.item_ayuda, null);

            // Color de texto y relleno a las interfaces
            //Relleno
            LinearLayout layoutRelleno = (LinearLayout) item.findViewById(R.id.layoutRelleno);
            Config.setColorRelleno(pref, layoutRelleno);

            //COLOR DE ICONO MARCADOR
            ImageView img_btn_icono = (ImageView)item.findViewById(R.id.iconAyuda);
            // SRC_ATOP tints only the icon's opaque pixels, so its shape is kept.
            img_btn_icono.setColorFilter(botonColorAzul, PorterDuff.Mode.SRC_ATOP);

            TextView lblTitulo = (TextView) item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[position].getTitulo());

            // Cambiar tamanio de texto
            float tamano_letra_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
            if(tamano_letra_titulo != 0){
                lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra_titulo);
            }

            // Color de texto y relleno a las interfaces
            Config.setColorTexto(pref, lblTitulo);

            return(item);
        }
    }
}
