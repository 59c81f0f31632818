/*
 * Builds a futures quote URL: getLivePosURL maps FUTSTK, FUTIDX or FUTCUR to a template in
 * allLinks, and MessageFormat fills {0} with the symbol, {1} the instrument and {2} the expiry.
 * Any other code yields "DEFAULT", which has no placeholders and passes through unchanged.
 */
package normeria.com.optionstrategy.OptionWeekly;

import com.google.gson.JsonObject;

import java.text.MessageFormat;

public class helperlive {
    static JsonObject json;
    public static String constructURL(String symbol, String instrument, String expiry) {
        return MessageFormat.format(getLivePosURL(instrument), symbol, instrument, expiry);
    }
    static String getLivePosURL(String instrument) {
        String fetch="DEFAULT";
        switch (instrument) {
            case "FUTSTK":
                fetch = allLinks.stkopt;
                break;
            case "FUTIDX":
                fetch = allLinks.indxopt;
                break;
            case "FUTCUR":
                fetch = allLinks.curlive;
                break;
        }
        return fetch;
    }

    public static String getlivedata(String symbol) {
        return symbol;
    }
}
