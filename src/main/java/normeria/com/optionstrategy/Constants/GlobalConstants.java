/*
 * Shared constants for indexes, step offsets, instrument and option type markers, lot sizes, trend
 * cycle labels and strategy headings. All the fields are public static and not final, so any code
 * can reassign them. Code that compares against them, such as the option marker check in
 * Probability, then follows the new value.
 */
package normeria.com.optionstrategy.Constants;

public class GlobalConstants {
    /**
     * These ints are offsets and positions: the indexes 0 and 1, steps of two and three above,
     * plus and minus one, and a final index of 6.
     */
    public static int index_0=0;
    public static int index_1=1;
    public static int _2stepAbove=2;
    public static int _3stepAbove=3;
    public static int _plus1=1;
    public static int _minus1=-1;
    public static int finalIndex=6;
    /**
     * "Option" is the marker that Probability compares with element 2 of a leg list before it
     * reads strike, type, expiry and volatility.
     */
    public static String instrumentOption="Option";
    /**
     * These are instrument codes for stock options and stock futures, separate from the "Option"
     * marker in instrumentOption.
     */
    public static String optionInstrument="OPTSTK";
    public static String futureInstrument="FUTSTK";
    /**
     * These are the lowercase leg type strings. Probability tests the literal "call", which
     * matches optionTypeCall, so changing this value alone would not change that test.
     */
    public static String optionTypeCall="call";
    public static String optionTypePut="put";
    public static String optionTypeFuture="Future";
    /**
     * These are the trade direction strings for a leg.
     */
    public static String buy="buy";
    public static String sell="sell";
    /**
     * The lot sizes are kept as strings, so they can be placed straight into the string lists that
     * describe a leg.
     */
    public static String _1lot="1";
    public static String _2lot="2";
    public static String _5lot="5";
    //Individual Uptrend conditions
    public static String stocksAtCycle_1Bottom="Stocks at Cycle 1 Bottom";
    /**
     * These are the labels for each cycle's bottom, trend and top, and for stocks in no cycle.
     * They are display text, so a change shows up wherever they are compared or printed.
     */
    public static String uptrendCycle1="Uptrend Cycle 1";
    public static String stocksAtCycle_1Top="Stocks at Cycle 1 Top";
    public static String stocksAtCycle_2Bottom="Stocks at Cycle 2 Bottom";
    public static String uptrendCycle2="Uptrend Cycle 2";
    public static String stocksAtCycle_2Top="Stocks at Cycle 2 Top";
    public static String stocksAtCycle_3Bottom="Stocks at Cycle 3 Bottom";
    public static String uptrendCycle3="Uptrend Cycle 3";
    public static String stocksAtCycle_3Top="Stocks at Cycle 3 Top";
    public static String stocksAtNoCycle="Stocks at no Cycle";
    //Strategy Headings
    public static String longCallButterflyHeading="Long Call Butterfly";
    public static String longIronButterflyHeading="Long Iron Butterfly";
    public static String ironButterflyHeading="Iron Butterfly";
    public static String shortCallButterflyHeading="Short Call Butterfly";
    public static String shortIronButterflyHeading="Short Iron Butterfly";
    public static String shortPutSpreadHeading="Short Put Spread";
    public static String longStrangleHeading="Long Strangle";
    public static String shortStrangleHeading="Short Strangle";
    public static String longStraddleHeading="Long Straddle";
    public static String shortStraddleHeading="Short Straddle";
    public static String longCondorHeading="Long Condor";
    public static String shortCondorHeading="Short Condor";
    public static String longIronCondorHeading="Long Iron Condor";
    public static String longComboHeading="Long Combo";
    public static String shortComboHeading="Short Combo";
    public static String longCalenderHeading="Long Calender Spread";
    public static String longDiagonalCalenderSpreadHeading="Long Diagonal Calender Spread";
    public static String longGutsStrategyHeading="Long Guts Spread";
    public static String shortGutsStrategyHeading="Short Guts Spread";
    public static String bullSpreadHeading="Bull Spread";
    public static String bearSpreadHeading="Bear Spread";
    public static String longBoxSpreadHeading="Long Box Spread";
    public static String shortBoxSpreadHeading="Short Box Spread";
    /**
     * These four labels name strategy groups by market view, unlike the single-strategy headings
     * around them.
     */
    public static String neutralStrategyHeading="Neutral Strategies";
    public static String rangeBoundStrategyHeading="Range Bound Strategies";
    public static String uptrendStrategyHeading="Uptrend Strategies";
    public static String downTrendStrategyHeading="Downtrend Strategies";
    public static String longCallLadderHeading="Long Call Ladder";
    public static String syntheticLongCallHeading="Synthetic Long Call Strangle";
    public static String syntheticLongPutHeading="Synthetic Long Put Strangle";
    /**
     * The downtrend cycle labels are listed among the strategy headings rather than next to the
     * uptrend cycle labels.
     */
    public static String downtrendCycle1="Downtrend Cycle 1";
    public static String downtrendCycle2="Downtrend Cycle 2";
    public static String downtrendCycle3="Downtrend Cycle 3";
    /**
     * These are the headings for the 2-by-1 ratio call and put spreads.
     */
    public static String short_2by_1RatioCallSpreadHeading="Short 2 By 1 Ratio Call Spread";
    public static String short_2by_1RatioPutSpreadHeading="Short 2 By 1 Ratio Put Spread";
}
