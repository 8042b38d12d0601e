/*
 * Robolectric run that starts MainActivity against a local HTTP server serving
 * stubs/mediation-config.json, to see the app's first screen. It points ServerConfig.url_config at
 * that server, launches, and waits until the config has been sent and handled. It then prints each
 * visible non-empty text, the title of any showing alert dialog, and writes a PNG of the whole
 * window to target/start.png; native graphics mode is what makes draw produce real pixels.
 */
package com.norrolin.ppclinkads.sample.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrolin.ppclinkads.sample.android.activity.MainActivity;
import com.norrolin.ppclinkads.sample.android.data.ServerConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's start that the README tells of. Not a test: surefire leaves it out unless asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Path is relative to the working directory, so the run must start at the project root.
        final byte[] config = Files.readAllBytes(Paths.get("stubs/mediation-config.json"));
        final AtomicBoolean served = new AtomicBoolean();
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mediation-config.json", exchange -> {
            exchange.sendResponseHeaders(200, config.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(config);
            }
            // Set only after the body is written, so served means the whole response went out.
            served.set(true);
        });
        server.start();
        // Set before launch so the fetch the app starts during setup reaches this server.
        ServerConfig.url_config = "http://127.0.0.1:" + server.getAddress().getPort() + "/mediation-config.json";
        try {
            MainActivity activity = AppLaunch.launch(MainActivity.class);
            AppLaunch.await(served::get);
            // served says only that the body was sent; this pause gives the background thread time
            // to parse and post to the main thread.
            Thread.sleep(500);
            AppLaunch.runMainLooper();

            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) System.out.println("dialog: " + shadowOf(dialog).getTitle());

            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
        } finally {
            // Stopped even when launch or drawing throws.
            server.stop(0);
        }
    }

    private static void printTexts(View view) {
        // An invisible view hides its whole subtree, so it is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
