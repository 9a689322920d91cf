/*
 * Builds the app's home list and sends each tap to a screen. onCreate reads the default
 * translation from the database for the toolbar subtitle. It then fills the parallel arrays datos
 * (row texts) and destinos (targets) and hands datos to AdaptadorNavegacion, which draws each row
 * in the colours and sizes stored in pref. A tap on a row whose target is null goes to
 * abrirMarcador, which turns the saved bookmark into a Versiculos intent. The options menu picks
 * the default translation; the choice is saved and updates traduccion, the subtitle and later
 * bookmark names.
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
import com.lannolio.mibiblia.clases.Obj_listado;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

import java.util.Arrays;

/**
 * Main screen: one row per part of the app. Row i of datos opens destinos[i]; the bookmark row
 * has no fixed destination (null) and is built from MARCADOR when tapped.
 */
public class Navegacion extends AppCompatActivity {

    /**
     * Row texts. Its order and length must match destinos, because a tap's position indexes both;
     * each array holds 22 entries, with the bookmark at index 15.
     */
    private Obj_listado[] datos;
    private Intent[] destinos;
    /**
     * Sigla of the default translation. It is shown as the subtitle and passed to
     * Obj_capitulo.getNombre, so KJV gives English book names, CUV gives Chinese and anything else
     * gives Spanish.
     */
    private String traduccion;
    /**
     * Default shared preferences. They are set first in attachBaseContext and set again in
     * onCreate before the adapter reads them for colours and sizes.
     */
    SharedPreferences pref;

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
        // This runs before onCreate, so the language must be read from newBase. With LANG_APP
        // unset, the empty default makes Config.changeLang return newBase unchanged and the device
        // language stays; every getString in onCreate resolves in the language chosen here.
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lang = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + lang);
        super.attachBaseContext(Config.changeLang(newBase, lang));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navegacion);
        Log.v("MIBIBLIA", "===== Actividad NAVEGACION");

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        MiBibliaSQLiteHelper miBibliaDB = new MiBibliaSQLiteHelper(this, null);
        // The database is opened for this one read and closed at once; abrirMarcador and the
        // translation dialog use the same open, read, close pattern.
        SQLiteDatabase db = miBibliaDB.getWritableDatabase();
        traduccion = miBibliaDB.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
        db.close();

        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setSubtitle(traduccion);

        datos = new Obj_listado[] {
                new Obj_listado(getString(R.string.nav_atestamento), getString(R.string.desc_atestamento)),
                new Obj_listado(getString(R.string.nav_ntestamento), getString(R.string.desc_ntestamento)),
                new Obj_listado(getString(R.string.nav_pentateuco), getString(R.string.desc_pentateuco)),
                new Obj_listado(getString(R.string.nav_historicos), getString(R.string.desc_historicos)),
                new Obj_listado(getString(R.string.nav_poeticos), getString(R.string.desc_poeticos)),
                new Obj_listado(getString(R.string.nav_pmayores), getString(R.string.desc_pmayores)),
                new Obj_listado(getString(R.string.nav_pmenores), getString(R.string.desc_pmenores)),
                new Obj_listado(getString(R.string.nav_evangelios), getString(R.string.desc_evangelios)),
                new Obj_listado(getString(R.string.nav_historicos_nt), getString(R.string.desc_iglesia)),
                new Obj_listado(getString(R.string.nav_cartas_paulinas), getString(R.string.desc_cpaulinas)),
                new Obj_listado(getString(R.string.nav_cartas_generales), getString(R.string.desc_cgenerales)),
                new Obj_listado(getString(R.string.nav_profeticos), getString(R.string.desc_profetico)),
                new Obj_listado(getString(R.string.nav_buscar), getString(R.string.nav_buscar_desc)),
                new Obj_listado(getString(R.string.title_activity_favoritos), getString(R.string.nav_favoritos_desc)),
                new Obj_listado(getString(R.string.title_activity_notas), getString(R.string.nav_notas_desc)),
                new Obj_listado(getString(R.string.nav_marcador), getString(R.string.nav_marcador_desc)),
                new Obj_listado(getString(R.string.title_activity_ayuda), getString(R.string.nav_ayuda_desc)),
                new Obj_listado(getString(R.string.title_activity_medidas), getString(R.string.nav_atestamento)),
                new Obj_listado(getString(R.string.title_activity_medidas), getString(R.string.nav_ntestamento)),
                new Obj_listado(getString(R.string.title_activity_instalacion), getString(R.string.nav_instalacion_desc)),
                new Obj_listado(getString(R.string.title_activity_ajustes), getString(R.string.nav_ajustes_desc)),
                new Obj_listado(getString(R.string.title_activity_remover), getString(R.string.nav_remover_desc)),
        };

        // Same order as datos. Buscar opens empty: its search item delivers the query to it by
        // onNewIntent, the only place it reads one.
        destinos = new Intent[] {
                new Intent(this, ATestamento.class),
                new Intent(this, NTestamento.class),
                new Intent(this, Pentateuco.class),
                new Intent(this, LibrosHistoricos.class),
                new Intent(this, Poeticos.class),
                new Intent(this, PMayores.class),
                new Intent(this, PMenores.class),
                new Intent(this, Evangelios.class),
                new Intent(this, HIglesia.class),
                new Intent(this, CPaulinas.class),
                new Intent(this, CGenerales.class),
                new Intent(this, Profeticos.class),
                new Intent(this, Buscar.class),
                new Intent(this, Favoritos.class),
                new Intent(this, Notas.class),
                null,
                new Intent(this, Ayuda.class),
                new Intent(this, Medidas.class).putExtra("testamento", "AT"),
                new Intent(this, Medidas.class).putExtra("testamento", "NT"),
                new Intent(this, Instalacion.class),
                new Intent(this, Ajustes.class),
                new Intent(this, Remover.class),
        };

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Config.setFondo paints the window with the first colour of the theme in pref_tema_fondo,
        // which is white when unset.
        Config.setFondo(pref, this);

        ListView lstNavegacion = (ListView) findViewById(R.id.lstNavegacion);
        // The adapter reads datos and pref, so both must be set before this line.
        lstNavegacion.setAdapter(new AdaptadorNavegacion(this));
        lstNavegacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Log.v("MIBIBLIA", "===== CLICK POSICION: " + position);
                // position is the row index, so destinos[position] is the matching target. Only
                // the bookmark row (index 15) is null; its intent is built on each tap from the
                // value stored at that moment.
                if (destinos[position] == null) {
                    abrirMarcador();
                } else {
                    // The same Intent object is reused on every tap of a row. The two Medidas rows
                    // carry testamento AT or NT as an extra.
                    startActivity(destinos[position]);
                }
            }
        });
    }

    /**
     * MARCADOR is "libro;capitulo;capitulo:versiculo" with the book 1-based, e.g. "1;3;3:16".
     * Versiculos takes the book and the verse 0-based.
     */
    private void abrirMarcador() {
        MiBibliaSQLiteHelper miBibliaDB = new MiBibliaSQLiteHelper(this, null);
        SQLiteDatabase db = miBibliaDB.getWritableDatabase();
        String marcador = miBibliaDB.getConfiguracion(db, "MARCADOR");
        db.close();
        Log.v("MIBIBLIA", "===== MARCADOR: " + marcador);

        // An empty bookmark would make the split and parseInt below throw, so the user only gets a
        // toast.
        if (marcador.equals("")) {
            Toast.makeText(this, getString(R.string.nav_marcador_vacio), Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: "43;3;3:16" splits into ["43", "3", "3:16"]. libro becomes 42 and the name is
        // Juan (John under KJV); capitulo_seleccionado is 3 and versiculo_seleccionado is 16 - 1 =
        // 15. A value with fewer parts, or with non-numeric pieces, throws here.
        String[] partes = marcador.split(";");
        int libro = Integer.parseInt(partes[0]) - 1;
        Intent intent = new Intent(this, Versiculos.class);
        // traduccion picks the language of the book name. libro must be 0..65, or the name lookup
        // throws.
        intent.putExtra("nombre_libro", new Obj_capitulo().getNombre(libro, traduccion));
        intent.putExtra("libro_seleccionado", libro);
        intent.putExtra("capitulo_seleccionado", Integer.parseInt(partes[1]));
        intent.putExtra("versiculo_seleccionado", Integer.parseInt(partes[2].split(":")[1]) - 1);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_navegacion_inicio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The default translation is chosen among the installed ones.
        if (item.getItemId() == R.id.action_biblia_defecto) {
            MiBibliaSQLiteHelper miBibliaDB = new MiBibliaSQLiteHelper(this, null);
            SQLiteDatabase db = miBibliaDB.getWritableDatabase();
            // Siglas of the installed translations, used as the dialog entries. The array is final
            // so the click listener can read it.
            final String[] instaladas = miBibliaDB.traduccionesInstaladas(db);
            db.close();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.nav_biblia_defecto);
            // indexOf gives -1 when the current default is not among the installed translations,
            // and then no entry is checked.
            builder.setSingleChoiceItems(instaladas, Arrays.asList(instaladas).indexOf(traduccion),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Setting the field as well as the database keeps the subtitle and later
                    // bookmark names in step without restarting the screen. The rows themselves do
                    // not change.
                    traduccion = instaladas[which];
                    MiBibliaSQLiteHelper miBibliaDB = new MiBibliaSQLiteHelper(Navegacion.this, null);
                    SQLiteDatabase db = miBibliaDB.getWritableDatabase();
                    miBibliaDB.actualizarConfiguracion(db, "BIBLIA_POR_DEFECTO", traduccion);
                    db.close();
                    getSupportActionBar().setSubtitle(traduccion);
                    dialog.dismiss();
                }
            });
            // Cancel closes the dialog and leaves the saved default as it was.
            builder.setNegativeButton(R.string.btn_cancel, null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rows in the style of the book lists: colours and sizes from pref.
     */
    class AdaptadorNavegacion extends ArrayAdapter {

        AppCompatActivity context;

        AdaptadorNavegacion(AppCompatActivity context) {
            // The adapter is backed by datos, so the row count is datos.length.
            super(context, R.layout.item_libro, datos);
            this.context = context;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call rather than reusing convertView, so each row
            // picks up the current pref colours and sizes.
            View item = context.getLayoutInflater().inflate(R.layout.item_libro, null);

            LinearLayout fondo = (LinearLayout) item.findViewById(R.id.layoutLibro);
            // From Config, the fill is the second colour of the theme (e.g. 0xFF212121 for negro);
            // the texts below take the third.
            Config.setColorRelleno(pref, fondo);

            ImageView icon = (ImageView) item.findViewById(R.id.iconLibro);
            icon.setColorFilter(Color.CYAN, PorterDuff.Mode.SRC_ATOP);

            TextView lblTitulo = (TextView) item.findViewById(R.id.lblTitulo);
            lblTitulo.setText(datos[position].getTitulo());
            // Sizes are stored as strings. The "0" default keeps the layout's size, and any other
            // value is applied in points: "10" sets 10 pt. A non-numeric value makes Float.valueOf
            // throw.
            float tamano = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
            if (tamano != 0) {
                lblTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamano);
            }
            Config.setColorTexto(pref, lblTitulo);

            TextView lblSubTitulo = (TextView) item.findViewById(R.id.lblSubTitulo);
            lblSubTitulo.setText(datos[position].getSubtitulo());
            // The subtitle uses the verse-text size setting.
            float tamanoLetra = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
            if (tamanoLetra != 0) {
                lblSubTitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, tamanoLetra);
            }
            Config.setColorTexto(pref, lblSubTitulo);

            return (item);
        }
    }
}
