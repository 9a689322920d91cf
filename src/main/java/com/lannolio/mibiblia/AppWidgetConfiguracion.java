package com.lannolio.mibiblia;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lannolio.mibiblia.clases.Config;

/**
 * The configuration screen for the {@link AppWidget AppWidget} AppWidget.
 */
public class AppWidgetConfiguracion extends AppCompatActivity {

    SharedPreferences pref; //Obtendremos la referencia de las preferencias
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    EditText mAppWidgetText;
    /**
     * Clicking accept checks that the name is not blank, saves it under this widget's id, redraws
     * the widget and returns the id to the host.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final Context context = AppWidgetConfiguracion.this;

            // Cuando se presiona el boton aceptar
            String widgetText = mAppWidgetText.getText().toString();

            // A blank or whitespace-only name only shows a toast. The activity stays open and its
            // result is still the RESULT_CANCELED set in onCreate.
            if(widgetText.trim().equals("")){
                Toast.makeText(context,"Ingrese su nombre", Toast.LENGTH_SHORT).show();
            }else{
                // Saved before the widget update. apply() changes the in-memory preferences at
                // once, so a loadTitlePref later in this process sees the new text before the disk
                // write finishes. The text is stored untrimmed.
                saveTitlePref(context, mAppWidgetId, widgetText);

                // It is the responsibility of the configuration activity to update the app widget
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                AppWidget.updateAppWidget(context, appWidgetManager, mAppWidgetId);

                // Make sure we pass back the original appWidgetId
                Intent resultValue = new Intent();
                // The host matches this result to the widget being placed by this id.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        }
    };

    /**
     * Each widget has its own key, prefix plus id. For example, id 42 is stored under
     * "appwidget_42" in this separate preferences file.
     */
    private static final String PREFS_NAME = "com.lannolio.mibiblia.AppWidget";
    private static final String PREF_PREFIX_KEY = "appwidget_";

    // Write the title to the SharedPreferences object for this widget
    static void saveTitlePref(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
        prefs.apply();
    }

    // Read the title from the SharedPreferences object for this widget.
    // If there is no preference saved, get the default from a resource
    static String loadTitlePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A null default tells "never saved" apart from a stored value. Values saved through the
        // click path are never blank.
        String titleValue = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
        if (titleValue != null) {
            return titleValue;
        } else {
            return context.getString(R.string.widget_sin_nombre);
        }
    }

    /**
     * Removes only this widget's entry. The other widgets' titles are kept.
     */
    static void deleteTitlePref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }

    /**
     * Runs before onCreate, so the context wrapped by Config.changeLang serves every resource and
     * string this activity loads. pref is set here because onCreate has not run yet.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA","===== METODO attachBaseContext()");
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lenguaje = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA","===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + lenguaje);
        super.attachBaseContext(Config.changeLang(newBase,lenguaje));
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.app_widget_configure);
        Log.v("MIBIBLIA","===== Actividad AppWidgetConfiguracion");

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Establecer el color de fondo
        Config.setFondo(pref, this);

        //Si no es una versión con PRM
        Boolean es_sus_prm = pref.getBoolean("pref_sus_prm", false);
        if(!es_sus_prm){
            Log.v("MIBIBLIA","===== CLASICO CON ADS");
        }

        // Color de texto y relleno a las interfaces
        //Relleno
        LinearLayout layoutRelleno = (LinearLayout) this.findViewById(R.id.layoutWidgetConfig);
        Config.setColorRelleno(pref, layoutRelleno);

        TextView lblNombreApp = (TextView)this.findViewById(R.id.lblNombreApp);

        // Cambiar tamanio de texto
        float tamano_letra_titulo = Float.valueOf(pref.getString("pref_tamano_letra_titulo", "0"));
        // The default "0" means no size was chosen and the layout's size is kept. Any other value
        // is used in sp, so "18" gives 18sp.
        if(tamano_letra_titulo != 0){
            lblNombreApp.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra_titulo);
        }

        Config.setColorTexto(pref, lblNombreApp);

        // Color de texto y relleno a las interfaces
        TextView lblTexto_1 = (TextView)this.findViewById(R.id.lblTexto_1);
        TextView lblTexto_2 = (TextView)this.findViewById(R.id.lblTexto_2);
        TextView lblTexto_3 = (TextView)this.findViewById(R.id.lblTexto_3);

        // Cambiar tamanio de texto
        float tamano_letra_versiculo = Float.valueOf(pref.getString("pref_tamano_letra_versiculo", "0"));
        Log.v("MIBIBLIA","===== TAMA\u00d1O DE PARRAFOS PT ES: " + tamano_letra_versiculo);
        if(tamano_letra_versiculo != 0){
            lblTexto_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra_versiculo);
            lblTexto_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra_versiculo);
            lblTexto_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra_versiculo);
        }

        Config.setColorTexto(pref, lblTexto_1);
        Config.setColorTexto(pref, lblTexto_2);
        Config.setColorTexto(pref, lblTexto_3);

        mAppWidgetText = (EditText) findViewById(R.id.appwidget_text);
        findViewById(R.id.add_button).setOnClickListener(mOnClickListener);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras, the id stays INVALID_APPWIDGET_ID and the check below ends the activity.
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Ends with the RESULT_CANCELED result set earlier.
            finish();
            return;
        }

        // Pre-fills the field. A widget with no saved title shows the widget_sin_nombre string.
        mAppWidgetText.setText(loadTitlePref(AppWidgetConfiguracion.this, mAppWidgetId));
    }
}
