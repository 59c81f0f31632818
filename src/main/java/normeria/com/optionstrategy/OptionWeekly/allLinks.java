/*
 * Holds public static URL templates whose {n} placeholders are filled by MessageFormat.format in
 * helperlive and helptoSelect, which pick a template by instrument code. The fields are not final,
 * so assigning a new value changes every URL built afterwards.
 */
package normeria.com.optionstrategy.OptionWeekly;

public class allLinks {
    public static  String indexScriptUrl="https://dataserver.example/workweb/IDX.txt";
    public static  String stockScriptUrl="https://dataserver.example/workweb/STK.txt";
    public static  String indexExpiryUrl ="https://dataserver.example/expiry/IDX-STKexpiry.txt";
    public static  String indexWeeklyExpiryUrl ="https://dataserver.example/workweb/expiry/IDX-STKexpiryWeek.txt";
    public static  String stockExpiryUrl ="https://dataserver.example/expiry/IDX-STKexpiry.txt";
    public static  String expiry ="https://dataserver.example/expiry/IDX-STKexpiry.txt";
    public static  String nseStockFutureLiveUrl ="https://www1.nseindia.com/live_market/dynaContent/live_watch/get_quote/GetQuoteFO.jsp?underlying={0}&instrument={1}&type=-&strike=-&expiry={2}";

    //nse ltp link realted to moneycontrol
    public static  String nseToMoneycontrolSymbol ="https://dataserver.example/workweb/symbol-match.php?script={0}";
    public static  String nseToMoneycontrolOptionsSymbol ="https://dataserver.example/workweb/mc_options_symbol.php?script={0}";


    public static  String nseIndexFutureUrl ="https://www.moneycontrol.com/india/indexfutures/{0}/{3}/{2}";
    /**
     * With helptoSelect's argument order, {1} is the symbol and {2} the expiry; {0}, the
     * instrument, is not used in this template, and StkFutureUrl is the same string.
     */
    public static  String IndexFutureUrl ="https://www.moneycontrol.com/indices/fno/view-option-chain/{1}/{2}";
    public static  String StkFutureUrl ="https://www.moneycontrol.com/indices/fno/view-option-chain/{1}/{2}";
    public static  String CurrencyFutureUrl ="https://www1.nseindia.com/live_market/dynaContent/live_watch/fxTracker/optChainDataByExpDates.jsp?instrument={0}&symbol={1}&expiryDt={2}";

    //live data url
    public static  String curlive ="https://www1.nseindia.com/live_market/dynaContent/live_watch/get_quote/ajaxCIDGetQuoteJSON.jsp?underlying={0}&instrument={1}&expiry={2}&type=&strike=&key={1}{0}{2}--";
    public static  String indxopt ="https://www.moneycontrol.com/india/indexfutures/{0}/{3}/{2}";
    /**
     * helperlive passes symbol, instrument and expiry, so id gets the symbol, fut the instrument
     * and month the expiry. In curlive the key repeats {1}{0}{2}, and MessageFormat fills every
     * occurrence.
     */
    public static  String stkopt ="https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut={1}&id={0}&month={2}";






}
