/*
 * Offers the subscription and records it in preferences. It applies the language in
 * attachBaseContext, then in onCreate paints the theme and restores the flag if billing already
 * reports a payment. It also wires the button to a purchase. Both the restore and a successful
 * purchase end in guardarSuscripcion, which sets pref_sus_prm to true; nothing here ever sets it
 * back to false.
 */
package com.lannolio.mibiblia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.billing.Suscripcion;
import com.lannolio.mibiblia.clases.Config;

/**
 * Offers the subscription (no ads, premium background themes). Only a purchase that billing
 * reports as done sets pref_sus_prm, which every screen reads.
 */
public class Remover extends AppCompatActivity {

    SharedPreferences pref;

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.v("MIBIBLIA", "===== METODO attachBaseContext()");
        // The language is read from newBase because this runs before onCreate; an empty LANG_APP
        // keeps the device language.
        pref = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lang = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + lang);
        super.attachBaseContext(Config.changeLang(newBase, lang));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remover);
        Log.v("MIBIBLIA", "===== Actividad Remover");

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.title_activity_remover));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        Config.setFondo(pref, this);
        Config.setColorTexto(pref, (TextView) findViewById(R.id.lblRemover));

        // A subscription bought before (e.g. on another install) is restored.
        if (Suscripcion.estaPagada()) {
            // This check runs each time the screen is created, so the flag can be written without
            // pressing the button.
            guardarSuscripcion();
        }

        Button btnSuscribirse = findViewById(R.id.btnSuscribirse);
        btnSuscribirse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a true result stores the flag. Any other outcome leaves pref_sus_prm as it
                // was and shows the failure toast.
                if (Suscripcion.comprar()) {
                    guardarSuscripcion();
                    Toast.makeText(Remover.this, getString(R.string.remover_compra_ok), Toast.LENGTH_SHORT).show();
                } else {
                    Log.v("MIBIBLIA", "===== COMPRA NO COMPLETADA");
                    Toast.makeText(Remover.this, getString(R.string.remover_compra_no), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void guardarSuscripcion() {
        Log.v("MIBIBLIA", "===== SUSCRIPCION ACTIVA");
        // commit writes synchronously, so the flag is stored before the toast shows. AjustesTest
        // shows that with it true the theme list also offers sepia and azul.
        pref.edit().putBoolean("pref_sus_prm", true).commit();
    }

    //HOME BOTON ATRAS
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts as the back button and closes this screen.
        onBackPressed();
        return false;
    }
}
