/*
 * Lists the user's notes for the current default translation and lets them be shared, opened,
 * edited or deleted. onCreate reads the translation and loads the notes into notas_registradas,
 * and AdaptadorNotas draws that array. The options menu deletes every note of the translation,
 * while a long-press context menu acts on one note. After any deletion the array is reloaded and a
 * new adapter is set, because each adapter is built over the array it was given. The actions open
 * Versiculos or NotasDetalle, or use Config to share a link built from the note's columns.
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

/**
 * Lists the notes stored for the current default translation. Each row of notas_registradas is
 * indexed by column: [0] translation, [1] book number, [2] chapter, [3] reference containing ":",
 * [4] note text, [5] book title, [6] verse text.
 */
public class Notas extends AppCompatActivity {

    private ListView lstNotas;
    private Obj_capitulo cap; 
    /**
     * Each row holds one note, in the column layout described above. The array is replaced, not
     * changed in place, after each deletion.
     */
    private String[][] notas_registradas;
    private String traduccion;
    AdaptadorNotas adaptador;
    SharedPreferences pref;
    
    public Notas() {
    cap = new Obj_capitulo();
  }
    
    /**
     * Applies the saved app language before onCreate inflates any layout. An unset LANG_APP is
     * passed to Config.changeLang as "".
     */
    @Override
    protected void attachBaseContext(Context base) {
        Log.v( "MIBIBLIA", "===== METODO attachBaseContext()");
        pref = PreferenceManager.getDefaultSharedPreferences(base);
        String Idioma = pref.getString("LANG_APP", "");        
        Log.v( "MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + Idioma);
        super.attachBaseContext(Config.changeLang(base, Idioma));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notas);
        Log.v( "MIBIBLIA", "===== Actividad Notas");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //RECUPERAR TRADUCCION ACTUAL
        MiBibliaSQLiteHelper mantenimiento = new MiBibliaSQLiteHelper(this, null);
        SQLiteDatabase bd = mantenimiento.getWritableDatabase();
        String clave_global = "BIBLIA_POR_DEFECTO";
        traduccion = mantenimiento.getConfiguracion(bd, clave_global);
        Log.v( "MIBIBLIA", "===== BIBLIA POR DEFECTO : " + traduccion);  
        // Notes are loaded only for the translation just read. The toast on an empty result is
        // informational only; the adapter is still created over the empty array, so the list
        // simply shows nothing.
        notas_registradas = mantenimiento.get_notasRegistradas(bd, traduccion);
        if(notas_registradas.length == 0){Toast.makeText(getBaseContext(), getString(R.string.app_note_empty), Toast.LENGTH_LONG).show();}
        
        //+++++ FONDO Y LETRAS +++++++        
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Reloads pref from this activity's context. The adapter's getView reads this instance.
        Config.setFondo(pref, this);
        
        getSupportActionBar().setTitle(getString(R.string.title_activity_notas));
        getSupportActionBar().setSubtitle(traduccion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        adaptador = new AdaptadorNotas(this);        
        lstNotas = (ListView) findViewById(R.id.lstNotas);
        lstNotas.setAdapter(adaptador);
        // Long-pressing a row opens the menu built in onCreateContextMenu. A normal tap only logs
        // the position.
        registerForContextMenu(lstNotas);
         
        lstNotas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int p, long id) {
                Log.v( "MIBIBLIA", "===== CLICK POSICION: " + p);
            }
        });
        // Both the helper and the database are closed here, so the menu and context-menu actions
        // open their own helper each time.
        mantenimiento.close();
        bd.close(); 
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();  
        // Deleting all notes asks for confirmation first, and only the positive button touches the
        // database.
        if (id == R.id.action_delete_all) {
            AlertDialog.Builder aviso = new AlertDialog.Builder(this);
            aviso.setTitle(getString(R.string.title_activity_notas));
            aviso.setMessage("¿" + getString(R.string.app_deleted_all) + "?");
            aviso.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Eliminar notas por traduccion
                    MiBibliaSQLiteHelper usuario = new MiBibliaSQLiteHelper(Notas.this, null);
                    SQLiteDatabase bd = usuario.getWritableDatabase();
                    // A result of 0 shows the failure toast. This includes the case where the
                    // translation had no notes to delete.
                    if(usuario.eliminarNotas(bd, traduccion) > 0){
                        Toast.makeText(getBaseContext(), getString(R.string.app_note_deleted_all_success), Toast.LENGTH_SHORT).show();
                        notas_registradas = usuario.get_notasRegistradas(bd, traduccion);
                        // A new adapter is needed because the old one still refers to the array
                        // that was just replaced.
                        adaptador = new AdaptadorNotas(Notas.this);
                        lstNotas.setAdapter(adaptador);
                    }else{Toast.makeText(getBaseContext(), getString(R.string.app_note_deleted_all_failed), Toast.LENGTH_SHORT).show();}
                    usuario.close();
                    bd.close();
                dialog.cancel();
                }
            });
            aviso.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {dialog.cancel();}
            });
            aviso.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }  

    //CONTEXT MENU
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The header is the book title followed by the reference, for example "Juan 3:16". Each
        // item's id is its index in menu_list_note, which lets onContextItemSelected map the id
        // back to the same array.
        if(v.getId() == R.id.lstNotas) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            String titulo = notas_registradas[info.position][5] + " " + notas_registradas[info.position][3];            
            menu.setHeaderTitle(titulo);
            String[] menuItems = getResources().getStringArray(R.array.menu_list_note);
            for (int i = 0; i<menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {  
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
       
        int menuItemIndex = item.getItemId();
        String[] menu = getResources().getStringArray(R.array.menu_list_note);
        // The id indexes the same string array that built the menu. The action is then chosen by
        // comparing that item's text with the action strings, so any text that matches none of
        // them falls through to the "not valid" toast.
        String menuItemName = menu[menuItemIndex];
        
        //DATOS DE LA NOTA SELECCIONADA
        String _traduccion = notas_registradas[info.position][0];
        String _libro = notas_registradas[info.position][1];
        String _capitulo = notas_registradas[info.position][2];
        String _versiculo = notas_registradas[info.position][3];
        String _titulo = notas_registradas[info.position][5];
        String _textoVersiculo = notas_registradas[info.position][6];
        
        if (menuItemName.equals(getString(R.string.menu_versiculo_compartir))) {
            String url_libro = Config.limpiar_url(_titulo);
            String web_site = Config.get_app_web();
            // Builds the link from the note's own translation, book, chapter and the cleaned
            // title. For example, translation X, book 43, chapter 3 and a cleaned title "juan"
            // give web_site + "mibiblia/lectura/X/43/3/juan-3.html".
            String url = web_site + "mibiblia/lectura/"+_traduccion+"/"+_libro+"/"+_capitulo+"/"+url_libro+"-"+_capitulo+".html";
            String msg_share = _titulo +" "+_versiculo+" - "+traduccion+"\n"+_textoVersiculo;            
            Config.dialogCompartir(this, msg_share, url);
        }else if (menuItemName.equals(getString(R.string.menu_versiculo_ir))) {
            // The reference is split on ":" and the part after it is the verse. For example,
            // "3:16" gives v1[1]="16", which is sent as zero-based verse 15. A reference without
            // ":" makes v1[1] throw ArrayIndexOutOfBoundsException.
            String v1[] = notas_registradas[info.position][3].split(":");	
            Intent i = new Intent(this, Versiculos.class);
            i.putExtra("nombre_libro", notas_registradas[info.position][5]);
            // The book is sent zero-based (book minus 1), while the chapter is sent as stored.
            i.putExtra("libro_seleccionado", Integer.parseInt(notas_registradas[info.position][1])-1);
            i.putExtra("capitulo_seleccionado", Integer.parseInt(notas_registradas[info.position][2]));
            i.putExtra("versiculo_seleccionado", Integer.parseInt(v1[1])-1);
            startActivity(i); 
        }else if (menuItemName.equals(getString(R.string.menu_versiculo_eliminar))) {
            MiBibliaSQLiteHelper usuario = new MiBibliaSQLiteHelper(this, null);
            SQLiteDatabase bd = usuario.getWritableDatabase();
            // A note is identified by translation, book number, chapter and the full reference
            // string. On success, the list is reloaded and rebound in the same way as after
            // deleting all notes.
            if(usuario.eliminarNota(bd, traduccion, Integer.parseInt(notas_registradas[info.position][1]), Integer.parseInt(notas_registradas[info.position][2]), notas_registradas[info.position][3]) > 0){
                Toast.makeText(getBaseContext(), getString(R.string.app_note_deleted_success), Toast.LENGTH_SHORT).show();
                notas_registradas = usuario.get_notasRegistradas(bd, traduccion);
                adaptador = new AdaptadorNotas(this);
                lstNotas.setAdapter(adaptador);
            }else{Toast.makeText(getBaseContext(), getString(R.string.app_note_deleted_failed), Toast.LENGTH_SHORT).show();}
            usuario.close();
            bd.close(); 
        }else if (menuItemName.equals(getString(R.string.menu_versiculo_nota_editar))) {	
            // num_libro is passed unadjusted, unlike the zero-based book sent to Versiculos.
            // txt_versiculo carries the verse text from [6].
            Intent i = new Intent(this, NotasDetalle.class);
            i.putExtra("nom_libro", notas_registradas[info.position][5]);
            i.putExtra("num_libro", Integer.parseInt(notas_registradas[info.position][1]));
            i.putExtra("num_capitulo", Integer.parseInt(notas_registradas[info.position][2]));
            // num_versiculo is the whole reference string, such as "3:16", not a parsed verse
            // number.
            i.putExtra("num_versiculo", notas_registradas[info.position][3]);
            i.putExtra("txt_versiculo", notas_registradas[info.position][6]);
            startActivity(i); 
        }else{Toast.makeText(getBaseContext(), getString(R.string.app_option_not_valid), Toast.LENGTH_SHORT).show();}    
        return true;
    }

    /*ADAPTADOR*/
    class AdaptadorNotas extends ArrayAdapter{
        AppCompatActivity context;
        AdaptadorNotas(AppCompatActivity context){
            super(context, R.layout.item_notas, notas_registradas);
            this.context = context;
        }

        /**
         * Inflates a new row on every call. The title is the book title plus the reference, and
         * the subtitle is the note text from column 4.
         */
        public View getView(int position, View convertView,   ViewGroup parent){
            //items
            View item = context.getLayoutInflater().inflate(R.layout.item_notas, null);
            
            //+++++ FONDO Y LETRAS +++++++
            LinearLayout fondo = (LinearLayout) item.findViewById(R.id.layoutRelleno);
            Config.setColorRelleno(pref, fondo);
            
            ImageView icon = (ImageView)item.findViewById(R.id.iconNota);
            icon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            
            TextView lblTitulo = (TextView)item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(notas_registradas[position][5] + " " + notas_registradas[position][3]);
            
            //TAMAÑO Y COLOR DE LETRAS
            float tamano = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
            // The default "0" keeps the layout's size, and any other value sets the title size in
            // points; for example, "10" gives 10pt.
            if(tamano != 0){lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano);}
            Config.setColorTexto(pref, lblTitulo);
            
            TextView lblSubTitulo = (TextView)item.findViewById(R.id.lblSubTitulo);
            lblSubTitulo.setText(notas_registradas[position][4]);
            
            //TAMAÑO Y COLOR DE LETRAS
            float tamano_letra = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
            // The note text follows the verse size setting, using the same "0 means unchanged"
            // rule as the title.
            if(tamano_letra != 0){lblSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano_letra);}   
            Config.setColorTexto(pref, lblSubTitulo);
            return(item);
        }
    } 
    
}
