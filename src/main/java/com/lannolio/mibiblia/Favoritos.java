/*
 * Lists the verses saved as favourites for the default translation and lets the user share them,
 * open them in the reader or delete them. onCreate opens the SQLite helper, reads the
 * BIBLIA_POR_DEFECTO setting and loads the favourite rows for that translation into
 * favoritos_registrados. The inner adapter draws each row from that array, styled by the user's
 * preferences. The options menu and the long-press context menu read the same array. After any
 * delete they reload it from the database and install a fresh adapter, because the adapter keeps
 * the array it was built with.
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
import com.lannolio.mibiblia.clases.Obj_capitulo;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

public class Favoritos extends AppCompatActivity {

    /**
     * Filled in attachBaseContext only to pick the language, then read again in onCreate; the
     * adapter reads row colours and text sizes from it, so it must be set before the list draws.
     */
    SharedPreferences pref;
    private String traduccion;
    private ListView lstFavoritos;
    /**
     * One String[] per favourite; the code reads column 0 as the translation id, 1 as the book
     * number, 2 as the chapter, 3 as a "chapter:verse" reference, 4 as the book name and 5 as the
     * verse text.
     */
    private String[][] favoritos_registrados;
    /**
     * Replaced rather than refreshed after deletes, since it is bound to the array it received at
     * construction.
     */
    AdaptadorFavoritos adaptador;

    private Obj_capitulo cap = new Obj_capitulo();

    /**
     * Runs before onCreate, so preferences are read from newBase because the activity's own
     * context is not usable yet.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");

        // GET DATA
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);

        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+ pref.getString("LANG_APP", ""));
        // The base context is wrapped with the stored language, so every getString in this
        // activity returns text in that language.
        super.attachBaseContext(Config.changeLang(newBase, pref.getString("LANG_APP", "")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);

        Log.v("MIBIBLIA","===== Actividad Favoritos");

        // Configuracion del Toolbar para agregar la flecha de regreso
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ************************************************************************************
        MiBibliaSQLiteHelper con = new MiBibliaSQLiteHelper(this,null);
        // One connection serves the configuration read and the favourites query below and is
        // closed at the end of onCreate.
        SQLiteDatabase db = con.getWritableDatabase();

        // OBTENER TRADUCCION PO DEFECTO
        this.traduccion = con.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO : " + this.traduccion);

        // OBTENER DESCRIPCION DE LOS FAVORITOS REGISTRADOS
        this.favoritos_registrados = con.get_favoritosRegistrados(db, this.traduccion);

        // Verificar si la lista contiene registros; de no tenerlos, se muestra un mensaje.
        if(this.favoritos_registrados.length == 0){
            // Only a notice is shown; the empty array still goes to the adapter, so the list
            // simply shows no rows.
            Toast.makeText(getBaseContext(), getString(R.string.app_favourites_empty), Toast.LENGTH_LONG).show();
        }

        // ************************************************************************************

        // Cargar las preferencias configuradas por el usuario
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Cargar fondo de la aplicación
        Config.setFondo(pref, this);

        getSupportActionBar().setTitle(getString(R.string.title_activity_favoritos));
        getSupportActionBar().setSubtitle(this.traduccion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // ************************************************************************************

        adaptador = new AdaptadorFavoritos(this);

        //Lista
        lstFavoritos = (ListView) findViewById(R.id.lstFavoritos);
        // The adapter must be built after favoritos_registrados is assigned, because its
        // constructor hands that array to ArrayAdapter as its data.
        lstFavoritos.setAdapter(adaptador);

        // Long-pressing a row then calls onCreateContextMenu below, which is where share, open and
        // delete are offered.
        registerForContextMenu(lstFavoritos);

        // A plain tap only logs the position; all actions on a favourite go through the context
        // menu.
        lstFavoritos.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("MIBIBLIA","===== CLICK POSICION: "+ position);
            }
        });



        // Cerrar la base de datos
        con.close();
        // Closed here because the list keeps only the loaded array and reads nothing more from the
        // database.
        db.close();
    }


    // Crear menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favoritos, menu);
        return true;
    }

    // Opciones del menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_delete_all) {
            // Dialogo
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Asks for confirmation before deleting every favourite of the current translation.
            builder.setTitle(getString(R.string.title_activity_favoritos));
            builder.setMessage("¿"+getString(R.string.app_deleted_all)+"?");

            // Agregar botones
            builder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ************************************************************************************
                    MiBibliaSQLiteHelper con = new MiBibliaSQLiteHelper(Favoritos.this,null);
                    // A new connection is opened because the one from onCreate was already closed.
                    SQLiteDatabase db = con.getWritableDatabase();

                    // ************************************************************************************
                    if(con.eliminarFavorito(db, traduccion) > 0){
                        // The two-argument eliminarFavorito returns a count; any count above zero
                        // counts as success, and the rows are then queried again for the same
                        // translation.
                        Toast.makeText(getBaseContext(), getString(R.string.app_favourites_deleted_all_success), Toast.LENGTH_SHORT).show();

                        // VOLVER A CARGAR LA LISTA
                        // OBTENER DESCRIPCION DE LOS FAVORITOS REGISTRADOS
                        favoritos_registrados = con.get_favoritosRegistrados(db, traduccion);

                        // A new adapter is needed because the old one still holds the previous
                        // array.
                        adaptador = new AdaptadorFavoritos(Favoritos.this);
                        lstFavoritos.setAdapter(adaptador);

                    }else{
                        // Also reached when there was nothing to delete, since zero removed rows
                        // is not above zero.
                        Toast.makeText(getBaseContext(), getString(R.string.app_favourites_deleted_all_failed), Toast.LENGTH_SHORT).show();
                    }

                    // Cerrar base de datos
                    con.close();
                    db.close();
                    // ************************************************************************************
                    dialog.cancel();
                }
            });
            // Agregar botones
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

            // Returning true marks the item as handled, so the superclass never sees it.
            return true;
        }

        // Other items, such as the Up arrow, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // Adaptador para el ListView
    class AdaptadorFavoritos extends ArrayAdapter{

        /**
         * Kept to reach getLayoutInflater when building rows.
         */
        AppCompatActivity context;

        /**
         * Backed by the current favoritos_registrados; the item count is that array's length.
         */
        AdaptadorFavoritos(AppCompatActivity context){
            super(context, R.layout.item_favoritos,favoritos_registrados);
            this.context = context;
        }

        /**
         * Reads the outer pref and favoritos_registrados directly, so both must be set before the
         * list first draws.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call; convertView is not reused.
            View item  =inflater.inflate(R.layout.item_favoritos, null);

            // Layout relleno
            LinearLayout layoutRelleno = (LinearLayout) item.findViewById(R.id.layoutRelleno);
            Config.setColorRelleno(pref, layoutRelleno);

            // Icono favorito
            ImageView icono = (ImageView) item.findViewById(R.id.iconFavorito);
            icono.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);

            // Titulo
            TextView lblTitulo = (TextView) item.findViewById(R.id.lblTitulo);
            // Column 4 is the book name, shown as the row title.
            lblTitulo.setText(favoritos_registrados[position][4]);

            // CONFIGURACION DE TAMANO DE LETRA PARA EL TITULO
            float tamano_letra_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
            // The preference holds a number as text; the default "0" leaves the layout's size, and
            // any other value is applied in points.
            if(tamano_letra_titulo != 0) lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra_titulo);
            // COLOR DE LETRA
            Config.setColorTexto(pref, lblTitulo);

            // Descripcion
            TextView lblDescripcion = (TextView) item.findViewById(R.id.lblSubTitulo);
            // Column 5 is the verse text, shown under the title.
            lblDescripcion.setText(favoritos_registrados[position][5]);

            // CONFIGURACION DE TAMANO DE LETRA PARA EL VERSICULO
            float tamano_letra_subtitulo = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
            if(tamano_letra_subtitulo != 0) lblDescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra_subtitulo);
            // COLOR DE LETRA
            Config.setColorTexto(pref, lblDescripcion);

            return(item);

        }
    }



    // *****************************************************************
    // Parte del menu contextual
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the favourites list gets this menu.
        if (v.getId() == R.id.lstFavoritos) {

            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // Header joins the book name and reference, e.g. a row with "Juan" and "3:16" gives
            // "Juan 3:16".
            menu.setHeaderTitle(favoritos_registrados[info.position][4] + " " + favoritos_registrados[info.position][3]);

            String[] menuItems = getResources().getStringArray(R.array.menu_list_favourite);
            for (int i = 0; i<menuItems.length; i++) {
                // Each item's id is its index in the string array, which onContextItemSelected
                // relies on to find the name again.
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        String[] menuItems = getResources().getStringArray(R.array.menu_list_favourite);
        // The item id indexes the same resource array used when the menu was built, so ids and
        // names stay in step.
        String menuItemName = menuItems[menuItemIndex];

        // Versiculo escogido
        String versiculo = favoritos_registrados[info.position][5];

        // Datos
        String id_traduccion = favoritos_registrados[info.position][0];
        String id_libro = favoritos_registrados[info.position][1];
        String id_capitulo = favoritos_registrados[info.position][2];
        // Columns read once here and used by the share and open branches below.
        String nombre_libro = favoritos_registrados[info.position][4];

        // ********************************************************************************
        // COMPARTIR
        if(menuItemName.equals(getString(R.string.menu_versiculo_compartir))){
            // Shares text such as "Juan 3:16 - T" plus a newline and the verse, where T is column
            // 0, and a link built as mibiblia/lectura/T/book/chapter/cleaned-name-chapter.html on
            // the app's web address.
            Config.dialogCompartir(
                    this,
                    favoritos_registrados[info.position][4] +" "+ favoritos_registrados[info.position][3] +" - "+ favoritos_registrados[info.position][0]+"\n"+ versiculo,
                    Config.get_app_web() + "mibiblia/lectura/"+ id_traduccion +"/"+ id_libro +"/"+ id_capitulo +"/"+ Config.limpiar_url(nombre_libro) +"-"+ id_capitulo +".html"
            );
        }else if(menuItemName.equals(getString(R.string.menu_versiculo_ir))){

            // Obtener el capitulo en especifico a leer y mostrar el versiculo favorito
            String[] vers = favoritos_registrados[info.position][3].split(":");

            // The reference is split on ":", so "3:16" gives vers[1] = "16" and a verse index of
            // 15; the book number is also lowered by one, so book 43 becomes 42, while the chapter
            // is passed unchanged.
            Intent intent = new Intent(Favoritos.this, Versiculos.class);

            // Nombre del libro
            intent.putExtra("nombre_libro", favoritos_registrados[info.position][4]);

            // Obtener el identificador del libro y disminuirle uno (-1) para que concuerde con la posicion
            // en el ListView de capitulo
            intent.putExtra("libro_seleccionado", (Integer.parseInt(favoritos_registrados[info.position][1]) - 1) );

            // Determinar el capitulo
            intent.putExtra("capitulo_seleccionado", Integer.parseInt(favoritos_registrados[info.position][2]) );

            // Ir al versiculo en especifico
            intent.putExtra("versiculo_seleccionado", (Integer.parseInt(vers[1]) - 1) );

            // Versiculos receives the book name plus the zero-based book and verse indexes and the
            // chapter number.
            startActivity(intent);
        }else if(menuItemName.equals(getString(R.string.menu_versiculo_eliminar))){
            // ELIMINAR FAVORITO
            // Instanciar el metodo de SQLiteOpenHelper
            MiBibliaSQLiteHelper sqlite = new MiBibliaSQLiteHelper(this,null);
            // A fresh connection for this single delete; it is closed after the reload below.
            SQLiteDatabase db = sqlite.getWritableDatabase();

            // Tratar de ELIMINAR el registro de la base de datos
            if( sqlite.eliminarFavorito(db, traduccion, Integer.parseInt(favoritos_registrados[info.position][1]), Integer.parseInt(favoritos_registrados[info.position][2]), favoritos_registrados[info.position][3]) > 0 ){
                // The five-argument eliminarFavorito targets one favourite by translation, book,
                // chapter and reference; a positive count means it was removed.
                Toast.makeText(getBaseContext(), getString(R.string.app_favourites_deleted_success), Toast.LENGTH_SHORT).show();

                // VOLVER A CARGAR LISTA
                // OBTENER DESCRIPCION DE LOS FAVORITOS REGISTRADOS
                favoritos_registrados = sqlite.get_favoritosRegistrados(db, traduccion);

                // Rebuilt for the same reason as after deleting all: the old adapter holds the old
                // array.
                adaptador = new AdaptadorFavoritos(Favoritos.this);
                lstFavoritos.setAdapter(adaptador);

            }else{
                Toast.makeText(getBaseContext(), getString(R.string.app_favourites_deleted_failed), Toast.LENGTH_SHORT).show();
            }

            // Cerrar base de datos
            sqlite.close();
            db.close();
        }else{
            // Reached if a menu name matches none of the three known action strings.
            Toast.makeText(getBaseContext(), getString(R.string.app_option_not_valid), Toast.LENGTH_SHORT).show();
        }

        return true;
    }
}
