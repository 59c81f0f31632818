package normeria.com.optionstrategy.OptionWeekly;

/**
 * The downloader under the name its callers use: the body at a URL as a String.
 */
public class NSEdatabaseDll extends SmartFinanceDatabaseDll {
}
