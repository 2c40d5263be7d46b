/*
 * Runs the main screen once under Robolectric as a demo that prints and saves what it shows,
 * rather than a check that asserts anything. It writes the intro preference and four timers first,
 * so ActivityAlpha finds them when it is created from a launcher intent. It then idles the main
 * looper, prints the toolbar title and each row attached to the timer list, and draws the whole
 * window into a PNG. Screen size and density come from the qualifiers, and native graphics mode
 * lets the drawing produce real pixels.
 */
package cz.zallavex.repetimer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start program (not a *Test, so the build's test run skips it): starts ActivityAlpha from the
 * launcher intent with a few stored timers, prints what the screen shows and writes a screenshot
 * to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a later start: the first-run intro was already seen
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("main_intro", false).apply();
        long now = System.currentTimeMillis();
        // Times are offsets from the current clock: 25 * 60000 ms is 25 minutes and 3 * 3600000 ms
        // is 3 hours ahead; the last two timers pass -1 instead of a time.
        MainTimers.add("Drink water", true, now + 25 * 60000L, 1, (byte) 1, false);
        MainTimers.add("Stretch", true, now + 3 * 3600000L, 4, (byte) 1, false);
        MainTimers.add("Tea", true, -1, 5, (byte) 0, true);
        MainTimers.add("Water the plants", false, -1, 3, (byte) 2, false);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ActivityAlpha.class);
        // The launcher intent is built with an explicit class so buildActivity starts exactly
        // ActivityAlpha; setup drives it through create, start, resume and visible.
        ActivityAlpha activity = Robolectric.buildActivity(ActivityAlpha.class, launcher).setup().get();
        // Posted work such as list binding runs only when the main looper is idled, so views are
        // read after this.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.timer_list);
        // Both specs are exact, so the list takes the window's size; at xhdpi (density 2) the
        // configured 411dp width is 822 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        // getChildCount counts only rows currently attached as views, so timers outside the
        // visible area are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The switch is cast to Checkable, so a row whose switch view is not Checkable throws
            // here.
            System.out.println("Row " + i + ": " + text(row, R.id.rowTitle) + " | " + text(row, R.id.rowSubtitle)
                    + " | " + text(row, R.id.rowTime) + " | on=" + ((android.widget.Checkable) row.findViewById(R.id.rowSwitch)).isChecked());
        }

        // The bitmap matches the decor's current size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // Creates the target directory if absent; the relative path resolves against the working
        // directory of the run.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView in the row, or
        // NullPointerException if the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
