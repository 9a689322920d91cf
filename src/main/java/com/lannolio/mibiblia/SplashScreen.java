package com.lannolio.mibiblia;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lannolio.mibiblia.data.MiBibliaSQLiteHelper;

/**
 * Launcher. On a new install it saves RVR1960 as the default translation; it opens Navegacion and,
 * while the default translation has no verses, Instalacion on top of it to install that one.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("MIBIBLIA", "===== Actividad SplashScreen");

        MiBibliaSQLiteHelper miBibliaDB = new MiBibliaSQLiteHelper(this, null);
        SQLiteDatabase db = miBibliaDB.getWritableDatabase();
        String traduccion = miBibliaDB.getConfiguracion(db, "BIBLIA_POR_DEFECTO");
        if (traduccion.equals("")) {
            traduccion = "RVR1960";
            miBibliaDB.insertarBibliaPorDefecto(db, traduccion);
        }
        int versiculos = miBibliaDB.existeTraduccion(db, traduccion);
        db.close();
        Log.v("MIBIBLIA", "===== BIBLIA POR DEFECTO: " + traduccion + ", VERSICULOS: " + versiculos);

        startActivity(new Intent(this, Navegacion.class));
        if (versiculos == 0) {
            // Instalacion installs the default translation by itself when "reinstalar" is "SI".
            Intent intent = new Intent(this, Instalacion.class);
            intent.putExtra("reinstalar", "SI");
            startActivity(intent);
        }
        finish();
    }
}
