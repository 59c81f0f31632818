/*
 * Holds the URL templates used to fetch option chains, futures data, expiry and symbol lists,
 * historic and monthly high/low data, the login and update checks, the user manual and the store
 * page. The fields are public static and not final. The parameterised templates mark their
 * arguments with numbered braces for a caller to replace.
 */
package normeria.com.optionstrategy.Constants;

public class AllLinks {
    public static String IndexFutureUrl="https://www.moneycontrol.com/indices/fno/view-option-chain/{1}/{2}";
    /**
     * This template is identical to IndexFutureUrl, so stock and index option chains are requested
     * from the same path.
     */
    public static String StkFutureUrl="https://www.moneycontrol.com/indices/fno/view-option-chain/{1}/{2}";
    /**
     * The placeholders here are {0}, {3} and {2}, so whatever fills them needs at least four
     * arguments, even though {1} is not used.
     */
    public static String idxfut = "https://www.moneycontrol.com/india/indexfutures/{0}/{3}/{2}";
    public static String stkfut = "https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut={1}&id={0}&month={2}";
    public static String stkindx = "https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut={1}&id={0}&month={2}";
    public static String expiryUrl="https://options-data.example/expiry/IDX-STKexpiry.txt";
    public static String symbolUrl="https://options-data.example/workweb/STK_IDX.txt";
    public static String userManual="https://options-data.example/workweb/app/optionStrategyAppUserManual.pdf";
    public static String rateNow="https://play.google.com/store/apps/details?id=com.example.optionapp";
    public static String eqSymbolsUrl="https://options-data.example/workweb/fetch_equity_symbols.php";
    public static String historicUrl="https://options-data.example/workweb/fetch-historic-data.php?scriptinstrument={0}&instrument={1}&expiry={2}";
    public static String historicDataOfAllSymbolsUrl="https://options-data.example/workweb/fetch_equity_historic_data.php";
    /**
     * Takes the user id, the password and an ssid as query parameters {0}, {1} and {2}.
     */
    public static String loginValidationUrl="https://options-data.example/workweb/optionStrategyAppLogin.php?userid={0}&password={1}&ssid={2}";
    public static String checkUserDatabaseLink="https://options-data.example/workweb/optionStrategyAppUpdate.php?ssid={0}";
    public static String monthlyHighUrl="https://options-data.example/workweb/fetch_monthlyHigh.php";
    public static String monthlyLowUrl="https://options-data.example/workweb/fetch_monthlyLow.php";
}
