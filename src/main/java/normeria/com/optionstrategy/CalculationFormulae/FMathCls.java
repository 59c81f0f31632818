/*
 * Static helpers for option strategy numbers: a historical volatility from a price series, a
 * one-standard-deviation price range over a number of days, and target levels built from a base
 * value and step sizes. The methods share no state and each can be called on its own; volatilities
 * enter and leave as percentages.
 */
package normeria.com.optionstrategy.CalculationFormulae;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class FMathCls {

    /**
     * Annualised volatility in percent: log returns ln(p[i+1]/p[i]) are summed and squared, the
     * variance is mean of squares minus square of mean, then scaled by √365 and 100. Example: 100,
     * 110, 121 gives two equal returns and so 0; a single price leaves length 0 and gives NaN.
     */
    public static Double get_Volatility(List<Double> Forecast){
        Double impliedVol = 0.0;
        int i ;

        int length = Forecast.size() - 1;
        Double C0 = 0.00;
        Double C1 = 0.00;

        for(i = 0 ; i<length; i++){
            Double siPlus1 = Forecast.get(i+1);
            Double sI = Forecast.get(i);

            Double logReturn = Math.log(siPlus1/sI);
            Double x = logReturn * logReturn;
            C0 = C0 + logReturn ;
            C1 = C1 + x;
        }

        impliedVol =  Math.sqrt((C1 /length) - Math.pow(C0 /length,2));
        impliedVol = impliedVol * Math.sqrt(365);

        impliedVol = impliedVol * 100;

        return impliedVol;

    }


    /**
     * Base plus count steps of VolReduce·SD; example: 10 + 0.5·2·3 = 13.
     */
    public static Double TargetCalculation(Double MinPremium, Double SD, Double VolReduce, int count ){
        Double temp = VolReduce * SD;
        return MinPremium + temp * count;
    }

    public static Double get_1SDPriceRange(int DTE, Double IV, Double Spot){
        Double Weekly1Range = 0.0;
        DTE = DTE == 0 ? 1 : DTE ;
        // Spot times IV as a decimal times √(days/365), with zero days counted as one. Example:
        // spot 100, IV 20 and 365 days give 20.
        Weekly1Range = ((Spot * (IV/100)) *  Math.sqrt(DTE))/Math.sqrt(365);
        return Weekly1Range;
    }

    public static Double CalcTargets(Double SD, Double TargetKeep, Double VolReduction, int DTE, int trendSign, Double InitialSteps){
        Double MinPremValue = SD;
        double DivFactor = 1;
        // SD and InitialSteps are scaled by the same factor and divided back, so the result is SD
        // + TargetKeep·trendSign·InitialSteps. Example: 5 + 2·1·0.5 = 6.
        if (MinPremValue < 1000){
            if (MinPremValue < 100){
                if (MinPremValue < 10){
                    DivFactor = 1000;
                    InitialSteps = InitialSteps * 1000;
                    MinPremValue = MinPremValue * 1000;
                }else {
                    DivFactor = 100;
                    InitialSteps = InitialSteps * 100;
                    MinPremValue = MinPremValue * 100;
                }
            }else {
                // 100 or more
                DivFactor = 10;
                InitialSteps = InitialSteps * 10;
                MinPremValue = MinPremValue * 10;
            }
        }

        Double  target = (MinPremValue + (TargetKeep * trendSign * InitialSteps))/DivFactor;
        // Rounds to at most three decimals using DecimalFormat's default HALF_EVEN mode, with a '.'
        // decimal separator so that Double.valueOf can read it back.
        target = Double.valueOf(new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US)).format(target));
        return target;
    }

}
