// Stand-in for Google Play Billing: reaches no store and always answers unpaid.
package com.google.android.billing;

/** The app's one subscription (no ads, premium background themes). */
public class Suscripcion {

    private static boolean pagada = false;

    /** Whether the user owns the subscription. */
    public static boolean estaPagada() {
        return pagada;
    }

    /** Tries to buy it; returns whether the purchase completed. */
    public static boolean comprar() {
        return pagada;
    }
}
