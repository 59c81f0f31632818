/*
 * Starts the launcher under Robolectric and checks its action-bar title. It then clicks every
 * Button in the screens container and checks that each one starts the activity whose class name is
 * the button's tag, and that the class exists and is an Activity.
 */
package normeria.com.optionstrategy.Login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import normeria.com.optionstrategy.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherOpensAndEachButtonStartsItsScreen() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Option Strategy", launcher.getSupportActionBar().getTitle().toString());
        ViewGroup screens = launcher.findViewById(R.id.screens);
        int buttons = 0;
        for (int i = 0; i < screens.getChildCount(); i++) {
            // Only Button children count, so other views in the container are skipped.
            if (!(screens.getChildAt(i) instanceof Button)) continue;
            Button button = (Button) screens.getChildAt(i);
            button.performClick();
            // Each click is read back at once with getNextStartedActivity, so every intent is
            // matched to the button that started it.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(button.getTag(), started.getComponent().getClassName());
            // Class.forName fails if the tag names no class, and asSubclass fails if the class is
            // not an Activity, so a wrong tag breaks the test even when the intent matches it.
            Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            buttons++;
        }
        // Exactly seven buttons must have been clicked, so a screen that is added or lost shows up
        // here.
        assertEquals(7, buttons);
    }
}
