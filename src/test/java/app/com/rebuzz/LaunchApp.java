package app.com.rebuzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app for a person (not a test: surefire's includes don't match the name): the launcher activity in
 * Robolectric against the local server, printing each screen's texts as they change and, in native graphics,
 * writing the screen to target/screen.png. Run it with the README's start command.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void run() throws Exception {
        long end = System.currentTimeMillis() + 1000 * Long.getLong("launch.seconds", 20);
        boolean nativeGraphics = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
        File screen = new File("target/screen.png").getAbsoluteFile();
        AppRun run = AppRun.start();
        String last = "";
        while (System.currentTimeMillis() < end) {
            run.idle(500);
            String now = "[" + run.current().getClass().getSimpleName() + "]\n" + run.texts() + run.dialogText();
            if (!now.equals(last)) {
                System.out.println(now);
                last = now;
                if (nativeGraphics) {
                    View root = run.current().getWindow().getDecorView();
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(screen)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("(screen: " + screen + ")");
                }
            }
        }
    }
}
