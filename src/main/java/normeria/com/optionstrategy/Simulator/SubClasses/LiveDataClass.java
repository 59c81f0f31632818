/*
 * Plain holder for one symbol's data: quote fields as strings, current and later expiry option
 * columns as parallel lists, and scanner lists passed between screens. Callers fill the public
 * fields directly.
 */
package normeria.com.optionstrategy.Simulator.SubClasses;

import java.util.ArrayList;

public class LiveDataClass {
    public String liveLTP, openPrice, lotSize, spot_price, high, low, selectedExpiry, strikeInterval;
    public String currentMonthLTP, currentMonthExpiry;
    public String nextMonthExpiry;
    public Double IVaverage;
    public ArrayList<String> callIV, callPremium, callStrike, putIV, putPremium, putStrike;
    public String callOpenInterest, putOpenInterest;
    public ArrayList<String> nextMonthCallIV, nextMonthCallPremium, nextMonthCallStrike, nextMonthPutIV, nextMonthPutPremium, nextMonthPutStrike;
    public String nextMonthCallOpenInterest, nextMonthPutOpenInterest;

    public ArrayList<String> eqSymbolList, eqHistoricDataList, monthlyHigh, monthlyLow;
}
