/*
 * Starts the app the way the launcher would, after opening a local server on the port named in the
 * app's base_url string, so the app's network calls get answers from stubs/promotions.json. It
 * then renders the whole window into a PNG and prints each visible, non-empty text, giving a look
 * at the first screen without a device.
 */
package com.renvitec.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvitec.server.RenviTecServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on this host (README): the RenviTec server stand-in on the base_url port, then
 * the launcher intent, as Android starts it. Writes target/screen.png and prints the texts on
 * screen. Not one of the tests: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Taking the port from the app's own base_url resource keeps the server and the app's
        // requests on the same port; Uri.getPort gives -1 when that URL names no port.
        int port = Uri.parse(app.getString(R.string.base_url)).getPort();
        RenviTecServer server = new RenviTecServer(port, new File("stubs/promotions.json"));
        try {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class is read from the launcher intent's component, so the run follows
            // whichever activity the manifest marks as launcher.
            Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // setup() has already laid out the decor view, so its size gives the bitmap's size;
            // NATIVE graphics mode makes draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getPath() + "; texts on screen:");
            printTexts(screen);
        } finally {
            // Stopping in finally frees the port even when launching or writing the image throws.
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first; hidden or empty TextViews print nothing, and only
     * ViewGroups are descended into.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
