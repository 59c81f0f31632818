/*
 * Runs as a single JUnit test. The order is: serve the stub data, open the launcher, print its
 * text tree to standard output, then lay the window out at a fixed pixel size and save it as an
 * image. Native graphics mode and the screen qualifiers are needed for the draw to produce real
 * pixels.
 */
package normeria.com.optionstrategy.Login;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import stubs.DataServer;

/**
 * The start (README): serves stubs/data by the stand-in, opens the launcher under Robolectric,
 * prints what it shows and writes target/launcher.png. mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {
    @Test
    public void start() throws Exception {
        DataServer.serve(Paths.get("stubs/data"));
        // visible() attaches the window, so the decor view exists for printing and drawing.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        System.out.println("[" + launcher.getSupportActionBar().getTitle() + "]");
        print(launcher.getWindow().getDecorView().findViewById(android.R.id.content));
        View root = launcher.getWindow().getDecorView();
        // Measuring and laying out with exact 1080 x 1920 specs gives every view a size before
        // draw. Without this step the views keep zero size and the bitmap stays blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist. The try-with-resources
        // block closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launcher.png");
    }

    /**
     * Walks the view tree depth-first and prints the text of each visible TextView, which includes
     * buttons because Button extends TextView. Visibility is checked only on TextViews, so a
     * hidden ViewGroup is still descended into.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
