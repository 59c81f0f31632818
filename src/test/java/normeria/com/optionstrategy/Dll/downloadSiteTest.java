package normeria.com.optionstrategy.Dll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import stubs.DataServer;

@RunWith(RobolectricTestRunner.class)
public class downloadSiteTest {
    @Test
    public void downloadsTheServedBodyAndNullWhenThereIsNone() throws Exception {
        Path data = Files.createTempDirectory("data");
        Path file = data.resolve("api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTSTK&id=TCS&month=29DEC2050");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"ltp\":\"3500.5\"}");
        DataServer.serve(data);

        assertEquals("{\"ltp\":\"3500.5\"}", new downloadSite().execute(
                "https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut=FUTSTK&id=TCS&month=29DEC2050").get());
        assertNull(new downloadSite().execute("https://www.moneycontrol.com/none").get());
    }
}
