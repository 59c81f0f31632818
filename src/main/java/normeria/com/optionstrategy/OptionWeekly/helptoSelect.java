/*
 * Builds option-chain URLs: OPTSTK, OPTIDX and OPTCUR pick a template in allLinks, and the
 * arguments fill {0} with the instrument, {1} the symbol and {2} the expiry; other codes give
 * "DEFAULT" unchanged.
 */
package normeria.com.optionstrategy.OptionWeekly;

import java.text.MessageFormat;

public class helptoSelect {
    public static String constructURL(String instrument, String symbol, String expiry) {
        return MessageFormat.format(getLivePosURL(instrument), instrument, symbol, expiry);
    }
    static String getLivePosURL(String instrument) {
        String fetch="DEFAULT";
        switch (instrument) {
            case "OPTSTK":
                fetch = allLinks.StkFutureUrl;
                break;
            case "OPTIDX":
                fetch = allLinks.IndexFutureUrl;
                break;
            case "OPTCUR":
                fetch = allLinks.CurrencyFutureUrl;
                break;
        }
        return fetch;
    }
}
