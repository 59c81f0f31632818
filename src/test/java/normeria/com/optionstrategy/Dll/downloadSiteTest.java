/*
 * Registers a body for one URL with StandIn, then checks that downloadSite returns exactly that
 * body for the URL and null for a URL nothing was registered for.
 */
package normeria.com.optionstrategy.Dll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import normeria.com.optionstrategy.StandIn;

@RunWith(RobolectricTestRunner.class)
public class downloadSiteTest {
    @Test
    public void downloadsTheServedBodyAndNullWhenThereIsNone() throws Exception {
        String url = "https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTSTK&id=TCS&month=29DEC2050";
        new StandIn().put(url, "{\"ltp\":\"3500.5\"}");

        // get() waits for the download to finish. A URL with no registered body must give null
        // rather than throw, and callers rely on that null to detect a failed load.
        assertEquals("{\"ltp\":\"3500.5\"}", new downloadSite().execute(url).get());
        assertNull(new downloadSite().execute("https://www.moneycontrol.com/none").get());
    }
}
