package com.pelvirel.free;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.pelvirel.free.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): brings up the stand-in server, launches the app
 * under Robolectric, waits for the live tab's data, prints the texts on the screen and writes a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        MainActivity main = startApp().get();
        ListView categories = main.findViewById(R.id.recycler_type);
        waitFor("the live tab's categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        waitFor("the channel rows", () -> texts(main.getWindow().getDecorView()).size() > 8);
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== Texts on the main screen:");
        for (String t : texts(root)) {
            System.out.println(t);
        }
        File png = new File(System.getProperty("screenshot", "target/screenshots/main.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + png);
        assertTrue(png.length() > 0);
    }
}
