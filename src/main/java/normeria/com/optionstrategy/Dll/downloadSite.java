package normeria.com.optionstrategy.Dll;

import normeria.com.optionstrategy.OptionWeekly.SmartFinanceDatabaseDll;

/**
 * The downloader under the name its callers use: the body at a URL as a String.
 */
public class downloadSite extends SmartFinanceDatabaseDll {
}
