/*
 * Shows one verse with an editable note and saves it to the local SQLite database. Before
 * creation, the activity applies the stored app language. onCreate then reads the verse identity
 * from the launching intent's extras and looks up the default translation. It loads any existing
 * note for that translation, book, chapter and verse into the text box. The save action writes the
 * box's text back under the same four keys and reports the outcome in a toast.
 */
package com.lannolio.mibiblia;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

public class NotasDetalle extends AppCompatActivity {

    /**
     * Set from intent extras in onCreate. num_versiculo stays a String and is passed to the
     * database as it arrives, while book and chapter are ints.
     */
    protected String nom_libro, num_versiculo, txt_versiculo;
    protected int num_libro, num_capitulo;
    protected EditText mi_nota;

    /**
     * Set first in attachBaseContext from the base context, then reassigned in onCreate from the
     * activity; both times it is the default shared preferences.
     */
    SharedPreferences pref;

    /**
     * Default translation read from configuration. It prefixes the title and is part of the key
     * for loading and saving, so a note belongs to one translation only.
     */
    private String traduccion;

    /**
     * Runs before onCreate, so the language stored under LANG_APP (empty string if never set) is
     * applied before any resource string is resolved. The context returned by Config.changeLang
     * replaces newBase.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);

        String lenguaje = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + lenguaje);

        super.attachBaseContext(Config.changeLang(newBase, lenguaje));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notas_detalle);
        Log.v("MIBIBLIA", "===== Actividad NotasDetalle");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Keys and types must match what the caller put in the intent; getInt yields 0 for a
        // missing num_libro or num_capitulo.
        Bundle bundle = getIntent().getExtras();

        nom_libro = bundle.getString("nom_libro");
        num_libro = bundle.getInt("num_libro");
        num_capitulo = bundle.getInt("num_capitulo");
        num_versiculo = bundle.getString("num_versiculo");
        txt_versiculo = bundle.getString("txt_versiculo");

        Log.v("MIBIBLIA", "===== nom_libro: " + nom_libro);
        Log.v("MIBIBLIA", "===== num_libro: " + num_libro);
        Log.v("MIBIBLIA", "===== num_capitulo: " + num_capitulo);
        Log.v("MIBIBLIA", "===== num_versiculo: " + num_versiculo);
        Log.v("MIBIBLIA", "===== txt_versiculo: " + txt_versiculo);

        MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
        SQLiteDatabase db = usdbh.getWritableDatabase();

        // Must be read before the title, subtitle and note lookup below, which all use it.
        traduccion = usdbh.getConfiguracion(db, "BIBLIA_POR_DEFECTO");

        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + traduccion);

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        //Color de fondo según configuración
        Config.setFondo(pref, this);

        getSupportActionBar().setTitle(getString(R.string.title_activity_notas_detalle));
        getSupportActionBar().setSubtitle(traduccion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        LinearLayout layout = (LinearLayout) findViewById(R.id.layoutRelleno);
        Config.setColorRelleno(pref, layout);

        ImageView iconNota = (ImageView) findViewById(R.id.iconNota);
        iconNota.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

        TextView lblTitulo = (TextView) findViewById(R.id.lblTitulo);
        TextView lblSubTitulo = (TextView) findViewById(R.id.lblSubTitulo);
        Config.setColorTexto(pref, lblTitulo);
        Config.setColorTexto(pref, lblSubTitulo);

        mi_nota= (EditText) findViewById(R.id.editNota);

        //Cargo Títlo con el nombre del libro (N versiculo)
        lblTitulo.setText(traduccion + " " + nom_libro + " " + num_versiculo);

        // The subtitle shows the verse text exactly as received in the extras.
        lblSubTitulo.setText(txt_versiculo);

        // Looks up the note by translation, book, chapter and verse; element 4 of the returned
        // array is the note text placed in the editor.
        String [] nota = usdbh.get_nota(db, traduccion, num_libro, num_capitulo, num_versiculo);

        mi_nota.setText(nota[4]);

        // Closed once loading ends; each save opens its own helper and database in
        // onOptionsItemSelected.
        usdbh.close();
        db.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notasdetalle, menu);
        return true;
    }

    /**
     * Only the save item is handled here, by writing the editor's current text; every other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_guardar) {

            int estadog;
            // String.valueOf turns the Editable into plain text, so an empty box is sent as an
            // empty string.
            String nota = String.valueOf(mi_nota.getText());

            MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
            SQLiteDatabase db = usdbh.getWritableDatabase();

            // The status code from actualizarNota picks the toast: 1 and 3 both show the added
            // message, 2 the deleted message and 0 the error message. Any other value shows
            // nothing.
            estadog = usdbh.actualizarNota(db, traduccion, num_libro, num_capitulo, num_versiculo, nota);

            if (estadog == 1) {
                Toast.makeText(getBaseContext(), getString(R.string.app_note_add), Toast.LENGTH_SHORT).show();
            } else if (estadog == 2) {
                Toast.makeText(getBaseContext(), getString(R.string.app_note_deleted), Toast.LENGTH_SHORT).show();
            } else if (estadog == 3) {
                Toast.makeText(getBaseContext(), getString(R.string.app_note_add), Toast.LENGTH_SHORT).show();
            } else if (estadog == 0) {
                Toast.makeText(getBaseContext(), getString(R.string.app_note_error), Toast.LENGTH_SHORT).show();
            }

            usdbh.close();
            db.close();

            // Returning true marks the save item as consumed.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
