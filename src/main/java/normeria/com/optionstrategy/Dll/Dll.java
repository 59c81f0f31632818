package normeria.com.optionstrategy.Dll;

import android.app.Activity;

import normeria.com.optionstrategy.OptionWeekly.SmartFinanceDatabaseDll;

/**
 * The downloader under the name its callers use, created for an Activity.
 */
public class Dll extends SmartFinanceDatabaseDll {
    public Dll(Activity activity) {
    }
}
