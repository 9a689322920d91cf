/*
 * Renders the home-screen widget: for each widget id it reads the default translation and a verse
 * from the database, fills a RemoteViews with greeting, citation and verse text, and wires two
 * buttons. The refresh button broadcasts ACTION_APPWIDGET_UPDATE for that single id back to this
 * provider, which lands in onUpdate and redraws it. The read-in-app button opens Remover or
 * SplashScreen depending on pref_sus_prm. Per-widget names live in a private preferences file
 * under the appwidget_ prefix plus the id, and onDeleted removes them through
 * AppWidgetConfiguracion.
 */
package com.lannolio.mibiblia;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

public class AppWidget extends AppWidgetProvider {

    /**
     * Preferences file and key prefix for per-widget user names; the key for widget id 12 is
     * appwidget_12.
     */
    private static final String PREFS_NAME = "com.lannolio.mibiblia.AppWidget";
    private static final String PREF_PREFIX_KEY = "appwidget_";

    /**
     * Builds the whole view for one id and pushes it to the manager; it is static so both onUpdate
     * and code outside the provider can call it.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        Log.v("MIBIBLIA","===== Metodo updateAppWidget()");

        String userTexto = AppWidgetConfiguracion.loadTitlePref(context, appWidgetId);


        // construir el widget
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);

        views.setTextViewText(R.id.appwidget_text, userTexto);

        // abrir la base de datos
        MiBibliaSQLiteHelper miBibliaDB = new MiBibliaSQLiteHelper(context, null);
        SQLiteDatabase db = miBibliaDB.getWritableDatabase();
        String traduccion = miBibliaDB.getConfiguracion(db, "BIBLIA_POR_DEFECTO");

        //Obtener verculo de la base de datos
        String[] textoVersoDelDia = miBibliaDB.getVersiculoDelDia(db, traduccion, context.getResources().getString(R.string.app_texto_verse_not_found));
        // The database is closed before the helper, once both values have been read.
        db.close();
        miBibliaDB.close();

        String traduccionVersiculo = textoVersoDelDia[0];
        String nombreLibro = textoVersoDelDia[2];
        String numeroVersiculo = textoVersoDelDia[4];
        String versiculo = textoVersoDelDia[5];



        views.setImageViewResource(R.id.iconVersoDelDia, R.drawable.ic_wb_sunny_black_24dp);
        // The greeting reads "<name>, <title>", with the name taken from getNombreUsuario.
        views.setTextViewText(R.id.txtVersoDelDiaTitulo, getNombreUsuario(context, appWidgetId) + ", " + context.getString(R.string.str_verso_del_dia_titulo));
        // The citation takes the form "<book> <chapter:verse> - <translation>".
        views.setTextViewText(R.id.txtVersoDelDiaCita, nombreLibro + " " + numeroVersiculo+ " - " + traduccionVersiculo);
        views.setTextViewText(R.id.txtVersoDelDiaTexto, versiculo);

        // Intencion para actualizar el widget
        Intent intent = new Intent(context, AppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
        // Using appWidgetId as the request code keeps a separate PendingIntent per widget; with a
        // shared code, FLAG_UPDATE_CURRENT would overwrite the extras, so every refresh button
        // would carry the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.btnActualizar, pendingIntent);

        // Intencion para iniciar la apliacion
        Intent appIntent;

        // Premium o Free
        Boolean pref_sus_prm = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_sus_prm", false);
        if(!pref_sus_prm){
            Log.v("MIBIBLIA","===== WIDGET FREE, BOTON APP A REMOVER");
            appIntent = new Intent(context, Remover.class);
        }else{
            Log.v("MIBIBLIA","===== WIDGET PREMIUM, BOTON APP A NAVEGACION");
            appIntent = new Intent(context, SplashScreen.class);
        }

        // Request code 0 and no flags are used for every widget; only the target class differs
        // between the free and premium cases.
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
        views.setOnClickPendingIntent(R.id.btnLeerEnApp, appPendingIntent);

        // Instruccion a android para actualizar el widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Redraws each id in appWidgetIds and shows one toast per id, so refreshing three widgets at
     * once shows three toasts.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        Log.v("MIBIBLIA","===== Metodo onUpdate()");

        // Actualizar todos los widgets que estan en la app
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);

            Toast.makeText(context, "Widget ha sido actualizado! ", Toast.LENGTH_SHORT).show();


        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        Log.v("MIBIBLIA","===== Metodo onDeleted()");

        // Al eliminar el widget, eliminar sus preferencias
        for (int appWidgetId : appWidgetIds) {
            AppWidgetConfiguracion.deleteTitlePref(context, appWidgetId);

            Toast.makeText(context, "Widget ha sido eliminado! ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Evento al ingresar el primer widget
        Log.v("MIBIBLIA","===== Metodo onEnabled()");
    }

    @Override
    public void onDisabled(Context context) {
        // Evento por no tener ningun widget
        Log.v("MIBIBLIA","===== Metodo onDisabled()");
    }

    /**
     * Returns the name stored under appwidget_<id> in PREFS_NAME, or the widget_sin_nombre string
     * when none was saved.
     */
    static String getNombreUsuario(Context context, int appWidgetId) {

        // obtener el objeto sharedPreferences, para verificar que el usuario lo configuro
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String nombreUsuario = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
        if (nombreUsuario != null)
        {
            return nombreUsuario;
        }
        else
        {
            return context.getString(R.string.widget_sin_nombre);
        }
    }
}
