/*
 * Hosts a settings screen built from preference fragments: the header fragment is shown first, and
 * tapping an entry that names a fragment replaces it and pushes that screen on the back stack. The
 * activity title follows the open screen: it is set from the chosen preference's title, saved
 * across recreation under TITLE_TAG, and reset to the settings title once the back stack is empty.
 * Up navigation pops one screen before leaving the activity. The static pref field, filled in
 * attachBaseContext, is also read by TemaFondoFragment to pick its preference XML.
 */
package com.lannolio.mibiblia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lannolio.mibiblia.clases.Config;

public class Ajustes extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Used as the Bundle key that carries the current title across recreation.
     */
    private static final String TITLE_TAG = "===== MIBIBLIA";
    /**
     * Static so the static nested fragments can read it; it is only assigned in attachBaseContext,
     * so TemaFondoFragment depends on this activity having been attached first.
     */
    private static SharedPreferences pref;



    @Override
    protected void attachBaseContext(Context newBase) {

        Log.v("MIBIBLIA","===== METODO attachBaseContext()");

        pref = PreferenceManager.getDefaultSharedPreferences(newBase);

        String sIdiomaDefecto = pref.getString("LANG_APP", "");
        Log.v("MIBIBLIA", "===== CARGANDO LENGUAJE DESDE attachBaseContext(): " + sIdiomaDefecto);

        //Aplicar contexto en esta aplicacion
        Context newContext = Config.changeLang(newBase, sIdiomaDefecto);
        super.attachBaseContext(newContext);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        Log.v("MIBIBLIA","===== Actividad Ajustes");

        // Only a fresh start adds the header fragment; after recreation the fragment manager
        // restores the fragments itself and only the title has to be put back.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new HeaderFragment())
                    .commit();
        } else {
            setTitle(savedInstanceState.getCharSequence(TITLE_TAG));
        }
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // An empty back stack means the header screen is showing again, so its
                        // title is restored.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            setTitle(R.string.title_activity_ajustes);
                        }
                    }
                });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(TITLE_TAG, getTitle());
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Returns true when a sub-screen was popped; with an empty back stack the default up
        // behaviour runs instead.
        if (getSupportFragmentManager().popBackStackImmediate()) {
            return true;
        }
        return super.onSupportNavigateUp();
    }


    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {

        final Bundle args = pref.getExtras();
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(
                getClassLoader(),
                pref.getFragment());
        fragment.setArguments(args);
        fragment.setTargetFragment(caller, 0);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings, fragment)
                .addToBackStack(null)
                .commit();

        setTitle(pref.getTitle());

        return true;
    }

    public static class HeaderFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.header_preferences, rootKey);
        }
    }

    public static class TamanoLetraFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.tamano_letra_preferences, rootKey);
        }
    }

    public static class TemaFondoFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            Log.v("MIBIBLIA","===== METODO PREFERENCIAS TemaFondoFragment()");

            //Verificar si tiene la opcion premium
            Boolean pref_sus_prm = pref.getBoolean("pref_sus_prm", false);

            //Con suscripcion, se cargan los temas de fondo premium
            if(pref_sus_prm){
                setPreferencesFromResource(R.xml.tema_fondo_preferences_premium, rootKey);
            }else{
                setPreferencesFromResource(R.xml.tema_fondo_preferences, rootKey);
            }
        }
    }
}
