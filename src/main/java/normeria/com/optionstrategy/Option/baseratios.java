/*
 * Holds fixed ratios as public static, non-final fields, so any class can read them and any change
 * is seen everywhere. The positional group has retracements below 1 and extensions above 1. The
 * option group has a buy ratio and targets from 0.132 up to 1.236.
 */
package normeria.com.optionstrategy.Option;

public class baseratios {
    //Positional
    //Retracements
    public static double positionalBuyratio=0.236;
    public static double positionalT1ratio=0.382;
    public static double positionalT2ratio=0.5;
    public static double positionalT3ratio=0.618;
    public static double positionalT4ratio=0.786;
    public static double positionalT5ratio=0.888;

    //Extension
    public static double positionalT6ratio=1.236;
    public static double positionalT7ratio=1.618;


    public static double optionBuyratio=0.236;
    public static double optiontagget1ratio=0.132;
    public static double optiontagget2ratio=0.25;
    public static double optiontagget3ratio=0.368;
    public static double optiontagget4ratio=0.536;
    public static double optiontagget5ratio=0.75;
    public static double optiontagget6ratio=0.888;
    public static double optiontagget7ratio=1.236;

}
