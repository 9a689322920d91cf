/*
 * Shows the chapters of one book as a grid and opens the verse screen for the chapter the user
 * taps. onCreate reads the book index from the launching intent and reads the default translation
 * through MiBibliaSQLiteHelper. It then asks Obj_capitulo for the chapter count and name, and
 * fills datos with "1" up to that count before the grid adapter is built on top of it. The shared
 * pref field is first set in attachBaseContext and set again in onCreate, and the adapter reads it
 * for colours and text size each time it builds a cell. The info menu item picks a
 * description-and-author text with a switch over the same book index and shows it in a dialog.
 */
package com.lannolio.mibiblia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.lannolio.mibiblia.clases.Config;
import com.lannolio.mibiblia.clases.Obj_capitulo;
import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

/**
 * Book numbers here are 0-based: CPaulinas sends position + 44, so its first row arrives as 44,
 * and the switch below runs from 0 for Genesis to 65 for Apocalipsis.
 */
public class Capitulos extends AppCompatActivity {

    /**
     * One string per chapter, "1" through the chapter count, in order. The adapter is given this
     * same array, so it must be filled before the adapter is built.
     */
    private  String[] datos;
    /**
     * Book name in the default translation. It is used as the app bar title and the dialog title,
     * and it is sent on to Versiculos.
     */
    private  String  nom_libro;
    /**
     * Book index from the "numero_del_libro" extra. The grid click listener and the info switch
     * both read it after onCreate.
     */
    private  int n_del_libro;
    /**
     * Created when the field is set up, so onCreate and the click listener share one instance for
     * chapter counts and names.
     */
    private  Obj_capitulo  libro= new Obj_capitulo();

    //===== Traduccion por defecto
    private  String traduccion;
//=====. variable para las preferencias guardadas
SharedPreferences pref;

    //===== VARIABLE PARA IDIOMA:
    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the preferences have to be read here from
        // newBase rather than from the activity itself.
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);
        // An empty default is passed when no "LANG_APP" value has been saved.
        String lang=pref.getString("LANG_APP","");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): "+lang);
        // The context returned by Config.changeLang becomes the base context. Resource lookups
        // made later, such as the getString calls in the info dialog, go through it.
        super.attachBaseContext(Config.changeLang(newBase,lang));
    }

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capitulos);
        Log.v("MIBIBLIA", "===== Actividad Capitulos");

        //===== SE AGREGA EL TOOLBAR COMO APPBAR
        Toolbar myToolbar = findViewById(R.id.toolbar);
        // The getSupportActionBar calls further down depend on this toolbar having been installed
        // as the app bar first.
        setSupportActionBar(myToolbar);

        //===== OBTENIENDO EXTRAS ENVIADOS POR EL INTENT (POR EJEMPLO NUMERO DE LIBRO PARA CONSULTAR)
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, and 0 is then treated as the first book.
        // Example: tapping the fourth row in CPaulinas (position 3) arrives here as 47.
        n_del_libro = extras.getInt("numero_del_libro");
        Log.v("MIBIBLIA", "===== Se ha recibido el libro numero " + n_del_libro);

        //===== DETERMINAR QUE TRADUCCION SE TIENE
        MiBibliaSQLiteHelper usdbh = new MiBibliaSQLiteHelper(this, null);
        // The database is opened only to read the BIBLIA_POR_DEFECTO configuration value.
        SQLiteDatabase db = usdbh.getWritableDatabase();

        //===== Determinando que biblia descargada es la por defecto y se concidera biblia de la traduccion
        String bib_default =usdbh.getConfiguracion(db,"BIBLIA_POR_DEFECTO");
        // Closed as soon as the value has been read. The string that was read stays usable after
        // this.
        db.close();

        //==== CARGAR EL NOMBRE DE LA BIBLIA
        traduccion=bib_default;
        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO PARA NOMBRE DE LIBROS: " + bib_default);

        //===== OBTENER NUMERO DE CAPITULOS
        int num_capitulos=libro.getCapitulos(n_del_libro);
        //===== OBTENER NOMBRE DEL LIBRO (SE UTILIZARA PRINCIPALEMENTE EN LA ACTIVIDAD VERSICULOS)
        nom_libro=libro.getNombre(n_del_libro, traduccion);

        // At this point num_capitulos decides how many cells the grid will get.
        Log.v("MIBIBLIA", "===== Total de capitulos del libro de " + nom_libro + " = " + num_capitulos);



        //===== EJECUTANDO PARAMETROS DE CONFIGURACION:
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        //===== Estableciendo COLOR de FONDO
        Config.setFondo(pref,this);

        //===== LLENANDO EL VECTOR con lo capitulos
        datos = new String[num_capitulos];

        // Chapter i goes into index i-1. Example: a count of 16 gives "1" at index 0 through "16"
        // at index 15. A count of 0 leaves the array empty and the grid shows no cells.
        for (int i=1; i<=num_capitulos; i++){
            datos[i-1]=i+"";
        }

        //===== TITULO de la pagina
        getSupportActionBar().setTitle(nom_libro);

        //===== COLOCAR SUBTITULO (TRADUCCION)
        getSupportActionBar().setSubtitle(traduccion);

        //===== AGREGANDO ICONO DE FLECHA PARA ACTIVIDAD PADRE
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //===== AGREGANDO ICONO DE LIBRO A LA IZQUIERDA DEL TITULO (AppBar)
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //===== CLASE ADAPTADOR:
        AdaptadorGridCapitulos adaptador = new AdaptadorGridCapitulos(this);
        // The adapter is built above from datos, so this grid gets one cell per chapter.
        GridView gridOpciones = findViewById(R.id.GridOpciones);
        gridOpciones.setAdapter(adaptador);

        //===== Configurando evento para los Items del Grid
        gridOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //Se suma 1 a la posicion porque el Array empieza en 0 y los capitulos en 1
                int n_capitulo = position + 1;
                // The name is looked up again here with the same index and translation, so it
                // matches nom_libro.
                Log.v("MIBIBLIA", "===== Mostrar capitulo numero = " + n_capitulo + " del libro " +
                        libro.getNombre(n_del_libro, traduccion)+ " numero "+n_del_libro);

                //=====. ENVIANDO EL NOMBRE DEL LIBRO PARA RECUPERARLO EN VERSICULOS
                Intent intent = new Intent(Capitulos.this, Versiculos.class);
                // The extra keys used here and below must match the keys the Versiculos screen
                // reads.
                intent.putExtra("nombre_libro", nom_libro);

                //=====. CON INTENT SE LLAMA A LA ACTIVIDAD Versiculos
                intent.putExtra("libro_seleccionado", n_del_libro);
                // The book index is passed on unchanged, still 0-based, while the chapter is
                // 1-based. Example: book 44 with the cell at position 2 sends
                // capitulo_seleccionado 3.
                intent.putExtra("capitulo_seleccionado", n_capitulo);
                // Versiculos is started on top of this screen, so going back returns to this grid.
                startActivity(intent);

            }
        });

        // ===== SE REASIGNA ADAPTADOR
        gridOpciones.setAdapter(adaptador);

    }//========================== END ONCREATE ==========================================

    //=====.CARGANDO EL MENU DEL APP BAR
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.capitulos, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    //===== CONFIGURANDO LO QUE PASA CUANDO SE ELIGE UNA OPCION DEL APP BAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_informacion is handled in this method. Every other id is passed to the
        // superclass at the end.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id==R.id.action_informacion){

            // The switch below always sets this, so the initial empty string is never shown.
            String dAutor="";
            Log.v("MIBIBLIA", "===== variable n_del_libro para descripcion de autores: " + n_del_libro);
            // Maps the 0-based book index to its description string, a blank line, and its author
            // string. Cases 0–38 are the old-testament books and 39–65 the new-testament books.
            // Example: 44 gives desc_romanos + "\n\n" + autor_romanos.
            switch (n_del_libro) {
                //VIEJO TESTAMENTO
                case 0:
                    // The "\n\n" puts a blank line between the description and the author in the
                    // dialog message.
                    dAutor = getString(R.string.desc_genesis)+"\n\n"+getString(R.string.autor_genesis);

                    break;
                case 1:
                    dAutor = getString(R.string.desc_exodo)+"\n\n"+getString(R.string.autor_exodo);

                    break;
                case 2:
                    dAutor = getString(R.string.desc_levitico)+"\n\n"+getString(R.string.autor_levitico);

                    break;
                case 3:
                    dAutor = getString(R.string.desc_numeros)+"\n\n"+getString(R.string.autor_numeros);

                    break;
                case 4:
                    dAutor = getString(R.string.desc_deuteronomio)+"\n\n"+getString(R.string.autor_deuteronomio);

                    break;
                case 5:
                    dAutor = getString(R.string.desc_josue)+"\n\n"+getString(R.string.autor_josue);

                    break;
                case 6:
                    dAutor = getString(R.string.desc_jueces)+"\n\n"+getString(R.string.autor_jueces);

                    break;
                case 7:
                    dAutor = getString(R.string.desc_rut)+"\n\n"+getString(R.string.autor_rut);

                    break;
                case 8:
                    dAutor = getString(R.string.desc_samuel1)+"\n\n"+getString(R.string.autor_samuel1);

                    break;
                case 9:
                    dAutor = getString(R.string.desc_samuel2)+"\n\n"+getString(R.string.autor_samuel2);

                    break;
                case 10:
                    dAutor = getString(R.string.desc_reyes1)+"\n\n"+getString(R.string.autor_reyes1);

                    break;

                case 11:
                    dAutor = getString(R.string.desc_reyes2)+"\n\n"+getString(R.string.autor_reyes2);

                    break;
                case 12:
                    dAutor = getString(R.string.desc_cronicas1)+"\n\n"+getString(R.string.autor_cronicas1);

                    break;
                case 13:
                    dAutor = getString(R.string.desc_cronicas2)+"\n\n"+getString(R.string.autor_cronicas2);

                    break;
                case 14:
                    dAutor = getString(R.string.desc_esdras)+"\n\n"+getString(R.string.autor_esdras);

                    break;
                case 15:
                    dAutor = getString(R.string.desc_nehemias)+"\n\n"+getString(R.string.autor_nehemias);

                    break;
                case 16:
                    dAutor = getString(R.string.desc_ester)+"\n\n"+getString(R.string.autor_ester);

                    break;
                case 17:
                    dAutor = getString(R.string.desc_job)+"\n\n"+getString(R.string.autor_job);

                    break;
                case 18:
                    dAutor = getString(R.string.desc_salmos)+"\n\n"+getString(R.string.autor_salmos);

                    break;
                case 19:
                    dAutor = getString(R.string.desc_proverbios)+"\n\n"+getString(R.string.autor_proverbios);

                    break;
                case 20:
                    dAutor = getString(R.string.desc_eclesiastes)+"\n\n"+getString(R.string.autor_eclesiastes);

                    break;
                case 21:
                    dAutor = getString(R.string.desc_cantares)+"\n\n"+getString(R.string.autor_cantares);

                    break;
                case 22:
                    dAutor = getString(R.string.desc_isaias)+"\n\n"+getString(R.string.autor_isaias);

                    break;
                case 23:
                    dAutor = getString(R.string.desc_jeremias)+"\n\n"+getString(R.string.autor_jeremias);

                    break;
                case 24:
                    dAutor = getString(R.string.desc_lamentaciones)+"\n\n"+getString(R.string.autor_lamentaciones);

                    break;
                case 25:
                    dAutor = getString(R.string.desc_ezequiel)+"\n\n"+getString(R.string.autor_ezequiel);

                    break;
                case 26:
                    dAutor = getString(R.string.desc_daniel)+"\n\n"+getString(R.string.autor_daniel);

                    break;
                case 27:
                    dAutor = getString(R.string.desc_oseas)+"\n\n"+getString(R.string.autor_oseas);

                    break;
                case 28:
                    dAutor = getString(R.string.desc_joel)+"\n\n"+getString(R.string.autor_joel);

                    break;
                case 29:
                    dAutor = getString(R.string.desc_amos)+"\n\n"+getString(R.string.autor_amos);

                    break;
                case 30:
                    dAutor = getString(R.string.desc_abdias)+"\n\n"+getString(R.string.autor_abdias);

                    break;
                case 31:
                    dAutor = getString(R.string.desc_jonas)+"\n\n"+getString(R.string.autor_jonas);

                    break;
                case 32:
                    dAutor = getString(R.string.desc_miqueas)+"\n\n"+getString(R.string.autor_miqueas);

                    break;
                case 33:
                    dAutor = getString(R.string.desc_nahum)+"\n\n"+getString(R.string.autor_nahum);

                    break;
                case 34:
                    dAutor = getString(R.string.desc_habacuc)+"\n\n"+getString(R.string.autor_habacuc);

                    break;
                case 35:
                    dAutor = getString(R.string.desc_sofonias)+"\n\n"+getString(R.string.autor_sofonias);

                    break;
                case 36:
                    dAutor = getString(R.string.desc_hageo)+"\n\n"+getString(R.string.autor_hageo);

                    break;
                case 37:
                    dAutor = getString(R.string.desc_zacarias)+"\n\n"+getString(R.string.autor_zacarias);

                    break;
                case 38:
                    dAutor = getString(R.string.desc_malaquias)+"\n\n"+getString(R.string.autor_malaquias);

                    break;

                //NUEVO TESTAMENTO
                case 39:
                    dAutor = getString(R.string.desc_mateo)+"\n\n"+getString(R.string.autor_mateo);

                    break;
                case 40:
                    dAutor = getString(R.string.desc_marcos)+"\n\n"+getString(R.string.autor_marcos);

                    break;
                case 41:
                    dAutor = getString(R.string.desc_lucas)+"\n\n"+getString(R.string.autor_lucas);

                    break;
                case 42:
                    dAutor = getString(R.string.desc_juan)+"\n\n"+getString(R.string.autor_juan);

                    break;
                case 43:
                    dAutor = getString(R.string.desc_hechos)+"\n\n"+getString(R.string.autor_hechos);

                    break;
                case 44:
                    dAutor = getString(R.string.desc_romanos)+"\n\n"+getString(R.string.autor_romanos);

                    break;
                case 45:
                    dAutor = getString(R.string.desc_corintios1)+"\n\n"+getString(R.string.autor_corintios1);

                    break;
                case 46:
                    dAutor = getString(R.string.desc_corintios2)+"\n\n"+getString(R.string.autor_corintios2);

                    break;
                case 47:
                    dAutor = getString(R.string.desc_galatas)+"\n\n"+getString(R.string.autor_galatas);

                    break;
                case 48:
                    dAutor = getString(R.string.desc_efesios)+"\n\n"+getString(R.string.autor_efesios);

                    break;

                case 49:
                    dAutor = getString(R.string.desc_filipenses)+"\n\n"+getString(R.string.autor_filipenses);

                    break;
                case 50:
                    dAutor = getString(R.string.desc_colosenses)+"\n\n"+getString(R.string.autor_colosenses);

                    break;
                case 51:
                    dAutor = getString(R.string.desc_tesalonicenses1)+"\n\n"+getString(R.string.autor_tesalonicenses1);

                    break;
                case 52:
                    dAutor = getString(R.string.desc_tesalonicenses2)+"\n\n"+getString(R.string.autor_tesalonicenses2);

                    break;
                case 53:
                    dAutor = getString(R.string.desc_timoteo1)+"\n\n"+getString(R.string.autor_timoteo1);

                    break;
                case 54:
                    dAutor = getString(R.string.desc_timoteo2)+"\n\n"+getString(R.string.autor_timoteo2);

                    break;
                case 55:
                    dAutor = getString(R.string.desc_tito)+"\n\n"+getString(R.string.autor_tito);

                    break;
                case 56:
                    dAutor = getString(R.string.desc_filemon)+"\n\n"+getString(R.string.autor_filemon);

                    break;
                case 57:
                    dAutor = getString(R.string.desc_hebreos)+"\n\n"+getString(R.string.autor_hebreos);

                    break;
                case 58:
                    dAutor = getString(R.string.desc_santiago)+"\n\n"+getString(R.string.autor_santiago);

                    break;
                case 59:
                    dAutor = getString(R.string.desc_pedro1)+"\n\n"+getString(R.string.autor_pedro1);

                    break;
                case 60:
                    dAutor = getString(R.string.desc_pedro2)+"\n\n"+getString(R.string.autor_pedro2);

                    break;
                case 61:
                    dAutor = getString(R.string.desc_juan1)+"\n\n"+getString(R.string.autor_juan1);

                    break;
                case 62:
                    dAutor = getString(R.string.desc_juan2)+"\n\n"+getString(R.string.autor_juan2);

                    break;
                case 63:
                    dAutor = getString(R.string.desc_juan3)+"\n\n"+getString(R.string.autor_juan3);

                    break;
                case 64:
                    dAutor = getString(R.string.desc_judas)+"\n\n"+getString(R.string.autor_judas);

                    break;
                case 65:
                    dAutor = getString(R.string.desc_apocalipsis)+"\n\n"+getString(R.string.autor_apocalipsis);

                    break;
                default:
                    // Any index outside 0..65 shows a single dash instead of a description.
                    dAutor = "-";
                    break;
            }

            //ALERT DIALOG PARA EL CONTENIDO DE LA INFORMACION ACERCA DE
            //Instancia de la clase AlertDialog.Builder con este como parametro
            AlertDialog.Builder builder = new AlertDialog.Builder(this);


            //Establece el titulo de la ventana
            builder.setTitle(nom_libro);



            //Obteniendo Autor del libro como mensaje, depende del numero de Libro


            //Establece mensaje
            builder.setMessage(dAutor);

            //Establece un boton (Boton Aceptar) y eventos
            builder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogo1, int id) {

                    // Closing the dialog is the button's only effect; nothing on the screen
                    // changes.
                    dialogo1.cancel();

                }
            });

            //Crea el AlertDialog y lo muestra
            builder.show();


            // Returning true marks the item as handled, so the superclass does not also process
            // it.
            return true;
        }

        // Other items, such as the up arrow, get the default handling.
        return super.onOptionsItemSelected(item);
    }



    //===== CLASE ADAPTADOR *GRID CAPITULOS*
    class AdaptadorGridCapitulos extends ArrayAdapter {
        /**
         * Kept so that getView can obtain the activity's LayoutInflater.
         */
        AppCompatActivity context;

        /**
         * Must be constructed after datos has been filled in onCreate, because the array reference
         * is handed to the superclass at this point.
         */
        AdaptadorGridCapitulos(AppCompatActivity context) {
            // The superclass stores datos, so the item count it reports equals the chapter count.
            super(context, R.layout.item_capitulos, datos);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell view is inflated from item_capitulos on each call. The fill colour,
            // text and size are applied to it below.
            LayoutInflater inflater = context.getLayoutInflater();
            View item = inflater.inflate(R.layout.item_capitulos, null);

            //OBTENIENDO ID DEL LAYOUT:
            LinearLayout layout = item.findViewById(R.id.layoutRelleno);
            //===== ESTABLECIENDO COLOR A LAYOUT DE RELLENO
            Config.setColorRelleno(pref,layout);

            //Asignando Texto
            TextView lblCapitulo = item.findViewById(R.id.lblCapitulo);
            // The position indexes datos directly, so the cell at position 0 shows "1".
            lblCapitulo.setText(datos[position]);

            //===== Configurando tamaño de texto
            String tam_letra = pref.getString("prefFontTituloIndice", "0");
            // The preference is stored as a string, and "0" (also the default) keeps the size set
            // in the layout. Any other value is applied in points. Example: "12" gives 12 pt
            // chapter numbers.
            if (Float.valueOf(tam_letra)!=0){
                lblCapitulo.setTextSize(TypedValue.COMPLEX_UNIT_PT, Float.valueOf(tam_letra));
            }

            //Configurando Color Texto
            Config.setColorTexto(pref,lblCapitulo);

            // The styled cell is returned for the grid to show at this position.
            return (item);
        }
    }


}
