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
import com.lannolio.mibiblia.clases.Obj_ayuda;
import com.lannolio.mibiblia.clases.Obj_capitulo;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AyudaDetalle extends AppCompatActivity {

    private Obj_ayuda[] datos;
    private int num_item;
    private String nom_item;
    private String traduccion;
    private Obj_capitulo libro = new Obj_capitulo();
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
        setContentView(R.layout.activity_ayuda_detalle);

        Log.v("MIBIBLIA","===== Actividad AyudaDetalle");
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();

        // Expects the num_item and nom_item extras that Ayuda sets. The zero-based position plus 1
        // is the asset file number, so position 2 reads "ayuda/3.lannolio".
        num_item = extras.getInt("num_item") + 1;
        nom_item = extras.getString("nom_item");

        // ENLAZAMOS CON LA SQLITE
        MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
        // This connection stays open through the JSON loop because get_versiculo reads verses from
        // it. It is closed only after the list is set up.
        SQLiteDatabase db = usdbh.getWritableDatabase();

        // Obtenemos la BIBLIA POR DEFECTO
        traduccion = usdbh.getConfiguracion(db, "BIBLIA_POR_DEFECTO");

        Log.v("MIBIBLIA","===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + traduccion);

        //Titulo de la actividad
        getSupportActionBar().setTitle(nom_item);
        getSupportActionBar().setSubtitle(traduccion);

        //Habilita la opcion de retroceso hacia atras
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // LEER EL ARCHIVO JSON
        try {
            // ABRIMOS EL ARCHIVO JSON
            InputStream is = getAssets().open("ayuda/" + num_item + ".lannolio");

            // LEEMOS EL ARCHIVO JSON LINEA POR LINEA
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line;
            String linesjoin = "";
            // Line breaks are dropped when joining. JSON accepts that between tokens, but a
            // newline inside a string value would merge the two lines.
            while ((line = in.readLine()) != null) {
                linesjoin = linesjoin + line;
            }
            in.close();

            // The file must be a JSON object whose "listaAyudaBiblica" value is an array.
            // Android's getString turns an array into its JSON text, which is parsed again below.
            JSONObject object = new JSONObject(linesjoin);

            // CAPTURAMOS EL LISTADO
            String listadoayudabiblia = object.getString("listaAyudaBiblica");

            JSONArray alListadoAyuda = new JSONArray(listadoayudabiblia);

            // CREAR UN OBJETO CON EL LENGTH (MINIMO 1 ITEM)
            if(alListadoAyuda.length() > 0){
                datos = new Obj_ayuda[alListadoAyuda.length()];
            }

            // LEER LISTADO
            for (int i=0;i< alListadoAyuda.length(); i++){
                // CAPTURA EL OBJETO EN CADA ITEM
                JSONObject alListadoAyudaObj = alListadoAyuda.getJSONObject(i);

                // CAPTURA DESCRIPCION
                String descripcion = alListadoAyudaObj.getString("descripcion");

                // OBTENEMOS EL NOMBRE DE CADA LIBRO DE LA COLECCION
                int esteLibro = alListadoAyudaObj.getInt("numero_libro") - 1;
                String nombre_libro = libro.getNombre(esteLibro, traduccion);

                // CAPTURAMOS LOS DISTINTOS VALORES GUARDADOS
                String numero_libro = alListadoAyudaObj.getString("numero_libro");
                String numero_capitulo = alListadoAyudaObj.getString("numero_capitulo");
                String numero_versiculo = alListadoAyudaObj.getString("numero_versiculo");

                // OBTENEMOS EL VERSICULO DESDE LA SQLITE
                String[] arraCapitulo_valor = usdbh.get_versiculo(db,Integer.parseInt(numero_libro), Integer.parseInt(numero_capitulo), numero_capitulo+":"+numero_versiculo, traduccion);

                // ASIGNAMOS LOS VALORES DE CADA ITEM
                datos[i] = new Obj_ayuda(descripcion, nombre_libro, numero_libro, numero_capitulo, numero_versiculo, arraCapitulo_valor[5]);
            }

        }catch (JSONException j){
            Log.e("MIBIBLIA","===== ERROR: " + j);
        }catch (IOException i){
        }

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Establecer el color de fondo
        Config.setFondo(pref, this);

        //Rellena las filas de contenido
        AdaptadorAyudaDetalle adaptador = new AdaptadorAyudaDetalle(this);

        // Establece el adaptador a la lista
        ListView lista = (ListView) findViewById(R.id.lstAyudaDetalle);
        lista.setAdapter(adaptador);

        //Acciones al hacer CLICK
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int index, long id) {
                Log.v("MIBIBLIA","===== CLICK POSICION: "+index);

                // CUANDO SE HACE CLICK LLAMA A LA SIGUIENTE ACTIVIDAD
                Intent intent = new Intent(AyudaDetalle.this, Versiculos.class);
                intent.putExtra("nombre_libro",datos[index].getNombre_libro());
                // Book and verse go from 1-based in the file to 0-based for Versiculos. The
                // chapter is passed unchanged, so 43, 3, 16 is sent as 42, 3, 15.
                intent.putExtra("libro_seleccionado", Integer.parseInt(datos[index].getNumero_libro()) - 1); // EL INDICE COMIENZA EN 0
                intent.putExtra("capitulo_seleccionado",Integer.parseInt(datos[index].getNumero_capitulo()));
                intent.putExtra("versiculo_seleccionado",Integer.parseInt(datos[index].getNumero_versiculo()) - 1); // EL INDICE COMIENZA EN 0
                startActivity(intent);
            }});

        //CERRAR SQLITE LUEGO DE TERMINAR DE LLENAR LA TABLA
        usdbh.close();
        db.close();
    }

    class AdaptadorAyudaDetalle extends ArrayAdapter{
        AppCompatActivity context;

        AdaptadorAyudaDetalle(AppCompatActivity context) {
            super(context, R.layout.item_ayudadetalle, datos);
            this.context = context;
        }

        /**
         * Each row shows the book name and description as the title, and the verse text as the
         * subtitle. Sizes and colors are read from the preferences every time.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            //TRAE ITEM (PLANTILLA) LISTA PERSONALIZADA
            LayoutInflater inflater = context.getLayoutInflater();
            View item = inflater.inflate(R.layout.item_ayudadetalle, null);

            // Color de texto y relleno a las interfaces
            //Relleno
            LinearLayout layoutRelleno = (LinearLayout) item.findViewById(R.id.layoutRelleno);
            Config.setColorRelleno(pref, layoutRelleno);

            //COLOR DE ICONO MARCADOR
            //COLORES PERSONALIZADOS
            int botonColorAzul   = Color.CYAN;

            ImageView img_btn_icono = (ImageView)item.findViewById(R.id.iconAyuda);
            img_btn_icono.setColorFilter(botonColorAzul, PorterDuff.Mode.SRC_ATOP);

            TextView lblTitulo = (TextView) item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[position].getNombre_libro() + " " + datos[position].getDescripcion());

            // Cambiar tamanio de texto
            float tamano_letra_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
            // The default "0" keeps the layout's size. Any other value is used in sp.
            if(tamano_letra_titulo != 0){
                lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra_titulo);
            }

            // Color de texto y relleno a las interfaces
            Config.setColorTexto(pref, lblTitulo);

            TextView lblSubTitulo = (TextView) item.findViewById(R.id.lblSubTitulo);
            lblSubTitulo.setText(datos[position].getTexto_versiculo());

            // Cambiar tamanio de texto
            float tamano_letra_versiculo = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
            if(tamano_letra_versiculo != 0){
                lblSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra_versiculo);
            }

            // Color de texto y relleno a las interfaces
            Config.setColorTexto(pref, lblSubTitulo);

            return(item);
        }
    }

    //CREANDO EL MENU DE ACCION
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflar el menu lo añade a la ActionBar si existe
        getMenuInflater().inflate(R.menu.ayudadetalle, menu);
        return true; // Retorna true para mostrar el menu
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manejar el click del item seleccionado en la ActionBar
        if (item.getItemId() == R.id.action_informacion) {

            //LLAMAMOS AL MENSAJE DE ALERTA
            AlertDialog.Builder alerta_version = new AlertDialog.Builder(this);

            // Unlike Ayuda, the dialog title is the name of the selected help item, not the app
            // name.
            alerta_version.setTitle(nom_item); //Titulo del mensaje
            alerta_version.setMessage(getString(R.string.app_help_desc)); //El mensaje a mostrar
            alerta_version.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }});
            alerta_version.show();

            return true;

        } else {
            // Consumir cualquier otro evento de la ActionBar de la forma usual
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Up starts a new Ayuda and finishes this one instead of returning to the previous instance.
     * That new Ayuda runs onCreate again and advances its subscription-message counter.
     */
    @Override
    public boolean onSupportNavigateUp() {

        Intent intent = new Intent(AyudaDetalle.this, Ayuda.class);
        startActivity(intent);
        finish();

        return false;
    }
}
