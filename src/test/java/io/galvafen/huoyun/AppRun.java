/*
 * Turns the launcher's next intent into an activity class by name and starts that class with the
 * same intent. idle() then runs queued work, so the printed texts and the image show the screen
 * after it has settled. printTexts walks the view tree depth first.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app as its users start it, under Robolectric with the replacement backend: the manifest's launcher, then
 * the screen it opens; prints that screen's visible texts and saves it as target/screenshots/start.png.
 * Run: mvn -q test -Dtest=AppRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent next = shadowOf(LauncherTest.launch()).getNextStartedActivity();
        // Because the class is taken from the intent, whichever screen the launcher picks is the
        // one that runs.
        Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The decor view is laid out at the configured 360x640 dp; at xhdpi (2x) that is 720x1280
        // px, so the bitmap has a nonzero size.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false if encoding fails, which fails the test; try-with-resources
            // closes the file either way.
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("saved: " + png.getAbsolutePath());
    }

    private static void printTexts(View v) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Text comes first. An empty field prints its hint in brackets, so a hint "phone"
            // prints as "[phone]", and a field with neither prints nothing.
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
            if (!s.isEmpty()) {
                System.out.println("  " + s);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
