/*
 * Checks the chapter-audio play button of Versiculos against a local HTTP server, with the device
 * reported as on a connected Wi-Fi network. The server's status code comes from the field
 * respuesta. The @Before method starts the server and points the mibiblia.app_web system property
 * at it. @After stops the server, clears the property and resets Prueba.pagada, so each test
 * starts unpaid with the server answering 200. suscritoEscuchando builds a paid user whose player
 * is already playing, which audioDelCapitulo and errorAlReproducir then drive; sinAudio goes
 * through the cases where pressing play gives a message instead of sound.
 */
package com.lannolio.mibiblia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static com.lannolio.mibiblia.Prueba.versiculos;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Answers every path with the status held in respuesta and an empty body; the mibiblia.app_web
     * property sends the app's requests here.
     */
    private HttpServer servidor;
    /**
     * Status every request gets; sinAudio sets it to 404, which the app answers with the
     * no-connection toast, and then back to 200.
     */
    private int respuesta = 200;
    /**
     * Filled in by the create listener in suscritoEscuchando with the player the screen makes, so
     * tests can check and drive that player afterwards.
     */
    private MediaPlayer reproductor;

    @Before
    public void servidor() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getAddress; a backlog
        // of 0 takes the system default.
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of -1 means no body, so each reply is only the status line and headers.
        servidor.createContext("/", t -> { t.sendResponseHeaders(respuesta, -1); t.close(); });
        servidor.start();
        System.setProperty("mibiblia.app_web", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the network as connected; sinAudio later switches it to disconnected to get the
        // no-connection message while the server still answers 200.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void fin() {
        servidor.stop(0);
        System.clearProperty("mibiblia.app_web");
        // Clears the paid status so the next test starts as a free user.
        Prueba.pagada(false);
    }

    /** A subscriber (made by Remover with billing paid) opens John 3 and presses play. */
    private Versiculos suscritoEscuchando() throws Exception {
        Prueba.pagada(true);
        Robolectric.buildActivity(Remover.class).setup();
        // Registers a 60000 ms track with no preparation delay for the chapter's file, so the
        // player can prepare at once. The file ends in 43-3 because book index 42, John, is the
        // 43rd book.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.app-host.example/biblia/RVR1960/43-3.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mp, sombra) -> reproductor = mp);
        Versiculos v = versiculos(42, 3);
        shadowOf(v).clickMenuItem(R.id.action_play);
        // The toast shows right away, but playback starts only after the main looper runs the
        // queued preparation; hence the idle before isPlaying.
        assertEquals(v.getString(R.string.app_audio_preparar_descarga), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reproductor.isPlaying());
        return v;
    }

    @Test
    public void audioDelCapitulo() throws Exception {
        Prueba.arrancar();
        Versiculos gratis = versiculos(42, 3);
        shadowOf(gratis).clickMenuItem(R.id.action_play);
        // A free user is sent to the chapter's audio web page instead of hearing it; that URL
        // carries book 43, chapter 3 and the slug juan-3.
        Intent pagina = shadowOf(gratis).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pagina.getAction());
        assertEquals("http://www.app-host.example/mibiblia/audio-app/RVR1960/43/3/juan-3.html", pagina.getDataString());

        Versiculos suscrito = suscritoEscuchando();
        // A subscriber plays in place, so no page is opened.
        assertNull(shadowOf(suscrito).getNextStartedActivity());
        // The same button toggles: the first press pauses and the second one resumes.
        shadowOf(suscrito).clickMenuItem(R.id.action_play);
        assertFalse(reproductor.isPlaying());
        shadowOf(suscrito).clickMenuItem(R.id.action_play);
        assertTrue(reproductor.isPlaying());
        // Turning the device destroys the screen, and the player with it.
        suscrito.recreate();
        // Idling lets the recreate finish, so the old screen's teardown has run before the
        // player's state is read; END is the state after release.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(reproductor).getState());
    }

    @Test
    public void errorAlReproducir() throws Exception {
        Prueba.arrancar();
        Versiculos v = suscritoEscuchando();
        // Android's release() in onError drops the completion listener; Robolectric's keeps it.
        reproductor.setOnCompletionListener(null);
        // MEDIA_ERROR_UNKNOWN brings the preparation-error toast and a dialog. The dialog's
        // positive button falls back to the same audio web page a free user gets.
        shadowOf(reproductor).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(v.getString(R.string.app_audio_preparar_error), ShadowToast.getTextOfLatestToast());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.app-host.example/mibiblia/audio-app/RVR1960/43/3/juan-3.html",
                shadowOf(v).getNextStartedActivity().getDataString());
    }

    @Test
    public void sinAudio() throws Exception {
        Prueba.arrancar();
        Versiculos v = versiculos(42, 3);
        // A 404 from the server gives the no-connection toast, the same message as a real lack of
        // network.
        respuesta = 404;
        shadowOf(v).clickMenuItem(R.id.action_play);
        assertEquals(v.getString(R.string.app_audio_not_conection), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A server that takes the request and stays silent for 10 s counts as no connection, soon.
        try (ServerSocket mudo = new ServerSocket(0)) {
            // Accepts each connection and holds it for 10 s without answering. When
            // try-with-resources closes the socket, accept throws, the catch swallows the
            // exception and the thread ends.
            new Thread(() -> { try { while (true) try (Socket s = mudo.accept()) { Thread.sleep(10000); } } catch (Exception e) { } }).start();
            System.setProperty("mibiblia.app_web", "http://127.0.0.1:" + mudo.getLocalPort() + "/");
            long inicio = System.currentTimeMillis();
            shadowOf(v).clickMenuItem(R.id.action_play);
            // The app must give up well before the server's 10 s; the limit here is under 5 s.
            assertTrue(System.currentTimeMillis() - inicio < 5000);
            assertEquals(v.getString(R.string.app_audio_not_conection), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        respuesta = 200;
        // The server and the property go back to a working state, so only the disconnected network
        // can cause the message below.
        System.setProperty("mibiblia.app_web", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/");
        ConnectivityManager cm = (ConnectivityManager) v.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(v).clickMenuItem(R.id.action_play);
        assertEquals(v.getString(R.string.app_audio_not_conection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(v).getNextStartedActivity());

        // TLA, chosen as the default from the main screen, has no audio.
        Prueba.instalar("TLA");
        Navegacion nav = Robolectric.buildActivity(Navegacion.class).setup().get();
        shadowOf(nav).clickMenuItem(R.id.action_biblia_defecto);
        AlertDialog lista = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView biblias = lista.getListView();
        // Clicks the row whose item is the sigla TLA, making it the default translation for the
        // Versiculos built next.
        for (int i = 0; i < biblias.getCount(); i++) {
            if ("TLA".equals(biblias.getItemAtPosition(i))) shadowOf(lista).clickOnItem(i);
        }
        Versiculos tla = versiculos(42, 3);
        shadowOf(tla).clickMenuItem(R.id.action_play);
        // The message gets the sigla through its format argument.
        assertEquals(tla.getString(R.string.app_audio_not_available, "TLA"), ShadowToast.getTextOfLatestToast());
    }
}
