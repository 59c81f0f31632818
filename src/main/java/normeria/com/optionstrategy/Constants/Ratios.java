/*
 * Holds mutable static doubles: a base ratio, the ratios T1 to T7 rising from 0.382 to 1.618,
 * lastFiboRatio equal to T7ratio, and a rate of 0.10 named intereestRate.
 */
package normeria.com.optionstrategy.Constants;

public class Ratios {
    public static double baseRatioBEorSL=0.236;
    public static double T1ratio=0.382;
    public static double T2ratio=0.500;
    public static double T3ratio=0.618;
    public static double T4ratio=0.786;
    public static double T5ratio=0.888;
    public static double T6ratio=1.236;
    public static double T7ratio=1.618;
    public static double lastFiboRatio=1.618;
    public static double intereestRate=0.10;
}
