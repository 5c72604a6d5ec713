/*
 * Launches the app through Screens and prints the home screen's title and each grid item. It then
 * draws the whole window into an ARGB_8888 bitmap of the root view's size and writes it out as
 * PNG.
 */
package talberix.com.calendariopis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its launcher does, in Robolectric, its host here: prints the home screen's
 * title and grid labels and saves a picture of it as target/home.png. Not one of the suite's
 * tests: run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity home = Screens.launch();
        System.out.println("Screen: " + home.getTitle());
        GridView grid = (GridView) home.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("  " + grid.getItemAtPosition(i));
        }

        View root = home.getWindow().getDecorView().getRootView();
        // The root view already has its size here because setup made the window visible, and
        // native graphics mode makes the draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must exist, since FileOutputStream does not create it.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // Quality 100 is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }
}
