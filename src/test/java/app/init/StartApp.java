/*
 * Launches the app as the launcher would under Robolectric. It resolves the manifest's launcher
 * intent, builds that activity, follows the intent it starts to the next activity, and lets the
 * main looper run two seconds after each. It then walks the visible view tree printing each
 * non-empty text and draws the window into an ARGB bitmap saved as PNG. Native graphics mode makes
 * that drawing produce real pixels.
 */
package app.init;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the application as Android does (the application, then the launcher intent of the manifest, through the
 * splash to the main screen), prints the texts the main screen shows and saves its screenshot to target/start-screen.png
 * (run: mvn -q test -Dtest=StartApp)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Returns null when the manifest declares no launcher activity, and then start fails on
        // it.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity splash = start(launcher);
        // Two seconds of looper time lets delayed work posted by the splash run, so its next
        // intent exists.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        View screen = main.getWindow().getDecorView();
        System.out.println("Screen of " + main.getClass().getName() + ":");
        printTexts(screen);
        // createBitmap throws on a zero width or height, so the decor view must be laid out by
        // now.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * The activity class comes from the intent's component; setup drives it to resumed before it
     * is returned.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so that whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
