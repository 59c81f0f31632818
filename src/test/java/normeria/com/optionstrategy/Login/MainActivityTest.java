package normeria.com.optionstrategy.Login;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import normeria.com.optionstrategy.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherOpens() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Option Strategy", launcher.getSupportActionBar().getTitle().toString());
        TextView title = (TextView) ((android.view.ViewGroup) launcher.findViewById(R.id.screens)).getChildAt(0);
        assertEquals("Option Strategy", title.getText().toString());
    }
}
