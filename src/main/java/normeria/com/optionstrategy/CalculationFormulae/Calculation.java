/*
 * Prices European options with the Black-Scholes formulas and derives the Greeks and an implied
 * volatility from them. The d1 and d2 terms from get_d1 and get_d2 feed get_Premium, which reads
 * the normal distribution through NormalDistribution and its error-function approximation.
 * ImpliedVolatility repeats that chain inside a Newton loop that divides by the unscaled vega from
 * get_vega. The methods premium, get_dValueA and get_dValueB price with a fixed 0.1 where the
 * others take a rate. Time always arrives in days and is turned into years by dividing by 365.
 */
package normeria.com.optionstrategy.CalculationFormulae;

import normeria.com.optionstrategy.Login.MainActivity;

public class Calculation {
    static MainActivity mainActivity = new MainActivity();

    // Implied volatility by Newton-Raphson iteration, starting from a forecast of 1.0
    public static Double ImpliedVolatility(Double premium, Double date, Double spotPrice, Double strikePrice, Double interestRate, Boolean isCall){
        // 0.0 doubles as the failure value: it is returned for a NaN premium, for a zero spot,
        // strike, day count or premium, and whenever a step inside the try throws.
        Double result = 0.0;
        if (Double.isNaN(premium)) return result;
        Double initialForecast;
        Boolean call = isCall;
        // Tolerance on the gap between the model price and the market premium, measured in premium
        // units, not on the volatility itself.
        Double error = 0.05d;
        try {

            if(spotPrice == 0 || date == 0 || strikePrice == 0 || premium == 0) return  result;

            // Both branches run the same Newton steps; the call flag only changes which formula
            // get_Premium applies inside the loop.
            if(isCall){

                initialForecast = 1.00;
                Double Calprice;
                Double vega;
                Double est;
                Double innerInitialForecast;
                // The loop has no iteration cap and ends once the price from this pass's forecast
                // is within 0.05 of the premium, so the forecast kept is the one updated one step
                // after that price was tested.
                do{
                    Double D1 = get_d1(spotPrice,strikePrice,initialForecast,date,interestRate);
                    Double D2 = get_d2(D1,initialForecast,date);

                    Calprice = get_Premium(spotPrice, D1,D2,strikePrice,interestRate,date,call);
                    Double ND1 = get_nd1(D1);

                    vega = get_vega(spotPrice,date,ND1);
                    // Newton step: price error over the price's derivative in volatility. get_vega
                    // is used because it has no 0.01 scaling, so the step is in decimal volatility
                    // (0.2 for 20%).
                    est = (Calprice - premium)/vega;

                    innerInitialForecast = initialForecast - est;

                    initialForecast =innerInitialForecast;

                }while(Math.abs(Calprice - premium) >= error);

            }else {

                initialForecast = 1.00;
                Double Calprice;
                Double vega;
                Double est;
                Double innerInitialForecast;
                do{
                    Double D1 = get_d1(spotPrice,strikePrice,initialForecast,date,interestRate);
                    Double D2 = get_d2(D1,initialForecast,date);

                    Calprice = get_Premium(spotPrice, D1,D2,strikePrice,interestRate,date,call);

                    Double ND1 = get_nd1(D1);

                    vega = get_vega(spotPrice,date,ND1);
                    est = (Calprice - premium)/vega;

                    innerInitialForecast = initialForecast - est;

                    initialForecast =innerInitialForecast;

                }while(Math.abs(Calprice - premium) >= error);
            }

            // A negative estimate or none (NaN) leaves the result at 0.0, and anything above 2
            // (200%) is also reported as 0.0. Callers therefore cannot tell these cases from a
            // failed input.
            if(initialForecast >= 0) result = initialForecast;
            if(initialForecast > 2) result = 0.0;

        }catch(Exception e){
            return  result;
        }

        return result;
    }

    /**
     * Standard normal cumulative distribution, N(x) = (1 + sign·erf(|x|/√2))/2, built on
     * get_ErrorFactor. Example: x = 0 gives erf near 0 and so about 0.5. Unlike NormalDistribution
     * it returns 0.0 when anything throws, such as a null argument being unboxed.
     */
    public Double calculate_NormalDistribution(Double dValue) {
        try{
            // ALGO - Abramowitz Stegun Approximation
            Double y = null;
            Double x = dValue;
            Double temp = null;

            // Save the sign of x
            if (x < 0) {
                temp = -1.0d;
            } else {
                temp = 1.0d;
            }
            y = (1.0d + temp * get_ErrorFactor((Math.abs(x) / Math.sqrt(2)))) / 2.0d;

            return y;
        }catch (Exception e){
            return 0.0d;
        }

    }
    // Error factor of the algo
    private static Double get_ErrorFactor(Double x) {
        // Constants
        Double a1 = 0.254829592d;
        Double a2 = -0.284496736d;
        Double a3 = 1.421413741d;
        Double a4 = -1.453152027d;
        Double a5 = 1.061405429d;
        Double p = 0.3275911d;

        x = Math.abs(x);

        // The polynomial in t is evaluated Horner-style; for x = 0, t is 1 and the five
        // coefficients sum to about 1, so the result is about 0.
        Double t = 1.0d / (1.0d + p * x);
        Double y = 1.0d - (((((a5 * t + a4) * t) + a3) * t + a2) * t + a1) * t * Math.exp(-1.0d * x * x);

        return y;
    }
    // theta
    public Double theta(Double D1, Double D2, Double strikePrice , Double spotPrice , Double days, Double volatility, Boolean call) {
        // Days become years; zero days returns 0.0 before the square root of years can appear as a
        // zero divisor.
        Double years = days != 0.0d ? days / 365 : 0.0d;
        Double nd1 = (1 / Math.sqrt(6.28)) * Math.exp(-(D1 * D1) / 2);
        if (years == 0.0d) return 0.0d;
        // The first term uses a density of D1 computed inline; the next step adds or subtracts the
        // strike leg with a fixed 0.1 factor and discount for put or call, and the final division
        // by 365 gives a per-day figure.
        Double thetaValue = -(spotPrice * nd1 * volatility) / (2 * Math.sqrt(years));
        thetaValue = call ?
                thetaValue - strikePrice * 0.1 * Math.exp(-0.1 * years) * calculate_NormalDistribution(D2) :
                thetaValue + strikePrice * 0.1 * Math.exp(-0.1 * years) * calculate_NormalDistribution(-D2);

        return thetaValue / 365;
    }
    //delta
    public Double delta(Double dValue, Boolean call) {
        // Call delta is N(d) and put delta is N(d) − 1; for d = 0 these are 0.5 and −0.5.
        dValue = call ? calculate_NormalDistribution(dValue) :
                (calculate_NormalDistribution(dValue)) - 1.0d;
        return dValue;
    }
    // gamma
    public static Double gamma(Double D1, Double spotPrice, Double days, Double impliedVolatility){
        // Density of D1 over spot times volatility times √years; zero days or zero volatility
        // gives a zero divisor and so Infinity or NaN.
        return (get_nd1(D1)/(spotPrice * (impliedVolatility * Math.sqrt(days/365))));
    }
    // vega scaled per 1% change in volatility
    public static Double vega(Double D1, Double spotPrice, Double days){
        // Gives the same value as vegaDisplay fed with get_nd1(D1).
        return (1/(Math.sqrt(2*3.141592653589793))) * Math.exp(-(D1*D1)/2) * spotPrice * Math.sqrt(days/365) * 0.01;
    }
    // PREMIUM
    public Double calculatePremium(Double spotPrice, Double strikePrice, Double impliedVolatility, Double dayCount, Double interestRate, boolean call) {
        // Chains get_d1, get_d2 and get_Premium with volatility and rate as annual decimals; each
        // step converts the days to years itself.
        Double finalPremium = 0.0;
        // D1 & D2 CALCULATION
        Double D1 = get_d1(spotPrice,strikePrice,impliedVolatility,dayCount, interestRate);
        Double D2 = get_d2(D1,impliedVolatility, dayCount);
        finalPremium = get_Premium(spotPrice, D1,D2,strikePrice,interestRate,dayCount,call);
        return finalPremium;
    }
    // omega calculation
    public static Double omega(Double spotPrice, Double delta, Double premium){
        // A premium of zero gives Infinity or NaN.
        return ((spotPrice * delta)/premium);
    }
    // CALCULATE OPTION PREMIUM
    public static Double get_Premium(Double spotPrice , Double D1, Double D2, Double strikePrice, Double interestRate, Double dayCount, Boolean call){
        Double premium = 0.0;
        double x = -1;
        // Discount factor e^(−r·years); x is −1 only to negate the exponent. Example: r = 0.1 over
        // 365 days gives e^−0.1 ≈ 0.905.
        Double interestFinalRate = Math.exp((interestRate * (dayCount / 365)) * x);
        if (call) {
            premium = (spotPrice * NormalDistribution(D1)) - (strikePrice * interestFinalRate * NormalDistribution(D2));
        } else if (!call) {
            premium = ((strikePrice * interestFinalRate * NormalDistribution(-D2)) - (spotPrice * NormalDistribution(-D1)));
        }
        // check if premium is negative then make it zero
        premium = premium < 0 ? 0 : premium;

        return premium;

    }
    // vega
    public static Double get_vega(Double spotPrice, Double days, Double nd1){
        // Unscaled vega, S·√years·N'(d1), which the Newton loop in ImpliedVolatility divides by;
        // vegaDisplay is the same times 0.01.
        return (spotPrice * Math.sqrt(days/365) * nd1);
    }
    // vega display
    public static Double vegaDisplay(Double spotPrice, Double days, Double Nd1){
        return  (0.01 * (spotPrice * Math.sqrt(days/365) * Nd1));
    }
    //N`D1
    public static Double get_nd1(Double d1){
        // Standard normal density at d1; at 0 it is 1/√(2π) ≈ 0.399.
        return  (1/(Math.sqrt(2*3.141592653589793))) * Math.exp(-(d1*d1)/2);
    }
    //D1
    public static Double get_d1(Double spotPrice, Double strikePrice, Double impliedVolatility, Double days, Double interestRate ){
        // ln(S/K) plus (r + σ²/2)·years, over σ·√years; zero volatility or zero days divides by
        // zero. Example: S = K, r = 0, σ = 0.2 and 365 days give 0.02/0.2 = 0.1.
        Double d1 = (Math.log(spotPrice / strikePrice)+((interestRate + (impliedVolatility * impliedVolatility)/2)* (days/365)))/(impliedVolatility * Math.sqrt(days/365));
        return d1;
    }
    //D2
    public static Double get_d2(Double dValueA, Double impliedVolatility, Double days){
        // d2 = d1 − σ·√years; continuing the example above, 0.1 − 0.2 = −0.1.
        return (dValueA )- (impliedVolatility * Math.sqrt((days/365)));
    }
    // D2
    public static Double get_d2Value(Double dValueA, Double impliedVolatility, Double days){
        // Same formula as get_d2.
        return (dValueA )- (impliedVolatility * Math.sqrt((days/365)));
    }
    //dValueA
    public static Double get_dValueA(Double impliedVolatility, Double strikePrice, Double spotPrice, Double days){
        // Like get_d1, but with a fixed 0.1 where get_d1 takes the rate.
        return ((Math.log(spotPrice / strikePrice) + ((0.1 + Math.pow(impliedVolatility,2)/2) * (days/365)))/(impliedVolatility * Math.sqrt(days/365)));
    }
    //dValueB
    public static Double get_dValueB(Double impliedVolatility, Double strikePrice, Double spotPrice, Double days){
        // The same with −σ²/2, which makes it equal to get_dValueA minus σ·√years.
        return ((Math.log(spotPrice / strikePrice) + ((0.1 - Math.pow(impliedVolatility,2)/2) * (days/365))) / (impliedVolatility * Math.sqrt(days/365)));
    }
    // premium
    public Double premium(Double dValueA, Double dValueB , Double strikePrice , Double spotPrice , Double days, Boolean call) {
        // Prices from the two d values with a fixed 0.1 in the discount; unlike get_Premium, a
        // negative result is returned as is rather than raised to zero.
        Double x = 0.0;
        x = calculate_NormalDistribution(dValueA);
        Double y = calculate_NormalDistribution(dValueB);
        Double p = calculate_NormalDistribution(-dValueA);
        Double q = calculate_NormalDistribution(-dValueB);
        Double dayCount = days/365;
        x = call ? (spotPrice * x) - (strikePrice * y * Math.exp(-0.1 * dayCount)) :
                (strikePrice*q*Math.exp(-0.1 * dayCount)) - (spotPrice * p);
        return x;
    }
    public static Double NormalDistribution(Double x){
        Double dNormDist = null;
        int sign = x < 0 ? -1 : 1;
        // N(x) from the error function of |x|/√2 with the sign of x restored; this is the
        // distribution get_Premium uses.
        dNormDist = (sign * ErrorFactor(Math.abs(x)/ Math.sqrt(2.0)) + 1.0) * 0.5;

        return dNormDist;
    }
    public static Double ErrorFactor(Double x) {
        // constants
        Double a1 = (0.254829592);
        Double a2 = (-0.284496736);
        Double a3 = (1.421413741);
        Double a4 = (-1.453152027);
        Double a5 = (1.061405429);
        Double p = 0.3275911;

        // Taking the absolute value makes the result erf(|x|); NormalDistribution restores the
        // sign.
        x = Math.abs(x);

        // A&S formula 7.1.26
        Double t = 1.0 / (1.0 + p * x);
        double y = 1.0 - (((((a5 * t + a4) * t) + a3) * t + a2) * t + a1) * (t * Math.exp(-x * x * 1.0));
        return y;
    }
}
