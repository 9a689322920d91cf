package com.lannolio.mibiblia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the host's part of the start command in README.md. Starts the launcher SplashScreen,
 * follows every screen it opens, waits for their background work, and prints the title and rows of
 * the screen in front (the last one still open).
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        // Each screen is built with the intent that the one before it sent, as the system would.
        java.util.List<Activity> abiertas = new java.util.ArrayList<>();
        abiertas.add(Robolectric.buildActivity(SplashScreen.class).setup().get());
        for (int i = 0; i < abiertas.size(); i++) {
            Intent siguiente;
            while ((siguiente = shadowOf(abiertas.get(i)).getNextStartedActivity()) != null) {
                Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
                abiertas.add(Robolectric.buildActivity(clase, siguiente).setup().get());
            }
        }
        esperar();
        // A dialog left open (the end of an install) is accepted, as the user would.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo instanceof AlertDialog && dialogo.isShowing()) {
            System.out.println("== " + shadowOf((AlertDialog) dialogo).getTitle() + ": " + shadowOf((AlertDialog) dialogo).getMessage());
            ((AlertDialog) dialogo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            esperar();
        }
        Activity frente = abiertas.get(0);
        for (Activity a : abiertas) if (!a.isFinishing()) frente = a;
        imprimir(frente);
    }

    private static void esperar() throws Exception {
        // Background tasks (the installation) run on their own threads; their results come
        // back through the main looper.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void imprimir(Activity a) {
        CharSequence titulo = a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null
                ? ((AppCompatActivity) a).getSupportActionBar().getTitle() : a.getTitle();
        System.out.println("== " + a.getClass().getSimpleName() + ": " + titulo);
        ListView lista = buscarLista(a.getWindow().getDecorView());
        if (lista == null) return;
        ListAdapter adaptador = lista.getAdapter();
        for (int i = 0; i < adaptador.getCount(); i++) {
            StringBuilder fila = new StringBuilder();
            textos(adaptador.getView(i, null, lista), fila);
            System.out.println((i + 1) + ". " + fila);
        }
    }

    private static ListView buscarLista(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = buscarLista(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static void textos(View v, StringBuilder fila) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            fila.append(fila.length() > 0 ? " - " : "").append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), fila);
        }
    }
}
