/*
 * Prices European options with the Black-Scholes formulas and solves for implied volatility by
 * Newton-Raphson. ImpliedVolatility repeatedly calls get_d1, get_d2, get_Premium, get_nd1 and
 * get_vega at a trial volatility until the model premium matches the market price. Time is passed
 * as days and converted to years by dividing by 365, and rates and volatilities are decimals
 * except where theta rescales them. theta, delta and gamma build on calculate_NormalDistribution,
 * while the premium uses NormalDistribution; both apply the same polynomial error-function
 * approximation.
 */
package normeria.com.optionstrategy.Option;

public class reportImpliedVolatilityCalculation {
    static option varobj = new option();

    //Implied Volatility
    public static Double ImpliedVolatility(Double price, Double days, Double expectedprice,
                                           Double strikeprice, Double setIBRate,
                                           Boolean isCallOption) {

        // tempVol is the starting guess of 1.0, and difference is the price tolerance that ends
        // the search.
        Double premium = 0d, vega = 0d, difference = 0.05d, tempVol = 1d;

        Double impliedVolatility = 0d;

        // A NaN market price returns 0 at once, without any search.
        if(Double.isNaN(price)){
            return impliedVolatility;
        }

        if(isCallOption) {
            try {
                // Zero inputs return 0 before the loop, because zero days would make σ√t zero and
                // d1 a division by zero. A null argument throws inside the try, and the catch
                // leaves the result at 0.
                if (expectedprice == 0 || days == 0 || strikeprice == 0 || price == 0) {
                    return impliedVolatility;
                }

                // Newton-Raphson search that starts at volatility 1.0 (100%). Each step subtracts
                // (premium − price) / vega. The loop repeats until the model premium is within
                // 0.05 of the market price.
                do {
                    Double d1 = get_d1(expectedprice, strikeprice, tempVol, days, setIBRate);
                    Double d2 = get_d2(d1, tempVol, days);
                    premium = get_Premium(expectedprice, d1, d2, strikeprice, setIBRate, days, isCallOption);

                    vega = get_vega(expectedprice, days, get_nd1(d1));
                    Double temp = (premium - price) / vega;
                    tempVol = tempVol - temp;

                } while (Math.abs(premium - price) >= difference);
                // Only a converged volatility in [0, 1] is returned; a result of 1.2, for example,
                // leaves impliedVolatility at 0.
                if (tempVol >= 0 && tempVol <= 1)
                    impliedVolatility = tempVol;
            } catch (Exception e) {
            }
        }
        else{
            // The put branch repeats the call search step for step; only the isCallOption flag
            // passed to get_Premium differs.
            try {
                if (expectedprice == 0 || days == 0 || strikeprice == 0 || price == 0) {
                    return  impliedVolatility;
                }

                do {
                    Double d1 = get_d1(expectedprice, strikeprice, tempVol, days, setIBRate);
                    Double d2 = get_d2(d1, tempVol, days);
                    premium = get_Premium(expectedprice, d1, d2, strikeprice, setIBRate, days, isCallOption);

                    vega = get_vega(expectedprice, days, get_nd1(d1));
                    Double temp = (premium - price) / vega;
                    tempVol = tempVol - temp;

                } while (Math.abs(premium - price) >= difference);
                if (tempVol >= 0 && tempVol <= 1)
                    impliedVolatility = tempVol;
            } catch (Exception e) {
            }
        }

        return impliedVolatility;


    }

    // Vega per one percent change in volatility
    public static double vega(Double d1, Double curPrice, Double days) {
        // Multiplies the normal density of d1 by S·√t, then by 0.01. It differs from get_vega,
        // which takes the density already computed and has no 0.01 scaling.
        Double t = days / 365d;
        return (1d / Math.sqrt(Math.PI * 2)) * Math.exp(-(d1 * d1) / 2d) * curPrice * Math.sqrt(t) * 0.01;
    }

    /**
     * Returns S·√t·n(d1) per unit (decimal) volatility, so the Newton step (premium − price)/vega
     * stays in the same units as tempVol. Example: S=100, days=365, nd1=0.4 gives vega 40.
     */
    public static Double get_vega(Double curPrice, Double days, Double nd1){
        Double vega = 0d;
        Double t = days/365d;
        Double vol = Math.sqrt(t);
        vega = curPrice * vol * nd1;
        return vega;
    }

    /**
     * Standard normal density; d1 = 0 gives about 0.3989.
     */
    public static double get_nd1(Double d1){

        return (1d)/(Math.sqrt(2*Math.PI))*
                Math.exp(Double.valueOf(-(d1*d1)/2d));
    }

    /**
     * Computes d1 = (ln(S/K) + (r + σ²/2)t) / (σ√t). Example: S=K, r=0, σ=1, days=365 gives t=1,
     * calc = 0.5, d1 = 0.5.
     */
    public static Double get_d1(Double price, Double strikePrice, Double volatility, Double days, Double setIBRate){

        Double vol = (volatility)*(Math.sqrt(days/365));

        Double t = days/365;
        Double termTwo = (volatility*volatility)/2;

        Double calc = (Math.log(price/strikePrice)) + (setIBRate+termTwo)*t;
        Double d1 = calc/vol;

        return d1;
    }

    /**
     * d2 = d1 − σ√t; continuing the example, 0.5 − 1 = −0.5.
     */
    public static double get_d2(Double d1, Double volatility, Double days){
        Double days1 = days/365;
        Double temp = Math.sqrt(days1);
        Double tempVol = volatility*temp;
        Double d2 = d1 - tempVol;
        return d2;
    }
    public static Double get_Premium(Double curPrice, Double d1, Double d2, Double strikePrice, Double IB_Rate, Double days, Boolean isCallOption){
        Double premium = 0d;
        Double t = days/365d;
        Double exp = Math.exp((IB_Rate*t) * -1);
        // Call: S·N(d1) − K·e^(−rt)·N(d2). Put: K·e^(−rt)·N(−d2) − S·N(−d1).
        if(isCallOption) {
            premium = (curPrice* NormalDistribution(d1)-
                    (strikePrice*exp*NormalDistribution(d2)));
        }
        else if (!isCallOption){
            premium = (-(curPrice*NormalDistribution(-d1))
                    +(strikePrice * exp * NormalDistribution(-d2)));
        }

        // Rounding error can push the formula slightly below zero, so negative premiums are
        // clamped to 0.
        if (premium <0)
            return 0d;
        else
            return premium;
    }

    /**
     * N(x) = 0.5·(1 + sign(x)·erf(|x|/√2)). The polynomial coefficients sum to about 1, so erf(0)
     * comes out near 0 and N(0) ≈ 0.5.
     */
    public static double NormalDistribution(Double x){
        return  0.5*(1d + ((x<0)? -1d:1d)*ErrorFactor(Math.abs(x/Math.sqrt(2d))));

    }
    /**
     * Handles only x ≥ 0 after taking the absolute value, so callers restore the sign themselves.
     */
    public static double ErrorFactor(Double x){
        Double a1 = 0.254829592;
        Double a2 = -0.284496736;
        Double a3 = 1.421413741;
        Double a4 = -1.453152027;
        Double a5 = 1.061405429;
        Double p = 0.3275911;

        x = Math.abs(x);
        Double t = 1d/(1d+ p*x);
        Double y = 1d - (((((a5*t + a4)*t + a3)*t + a2)*t +a1)* t * Math.exp(-x*1d* x));

        return y;

    }

    /**
     * Uses the same formula as NormalDistribution and feeds theta and delta; any exception, such
     * as a null d1, yields 0.
     */
    public static Double calculate_NormalDistribution(Double d1) {
        try {
            double Sign = (d1 < 0) ? -1 : 1;
            return ((Sign) * get_ErrorFactor(Math.abs(d1) / Math.sqrt(2)) + 1) * 0.5;
        } catch (Exception e) {
            return 0d;
        }
    }

    private static double get_ErrorFactor(Double x)
    {
        Double Result;

        Double A1 = 0.254829592;
        Double A2 = -0.284496736;
        Double A3 = 1.421413741;
        Double A4 = -1.453152027;
        Double A5 = 1.061405429;

        Double P = 0.3275911;

        x = Math.abs(x);

        Double T = 1 / (1 + P * x);
        Result = 1 -
            (((((A5 * (T) + A4) * (T) + A3) * (T) + A2) * (T) + A1) * (T) *
            (Math.exp(((x) * -1 * (x)))));
        return Result;

    }
    /// <summary>
    /// Changes in the option prices resulting from a unit change in the time to maturity.
    /// </summary>
    /// <param name="d1">d value - d1, used in the standard normal density.</param>
    /// <param name="d2">d value - d2.</param>
    /// <param name="strike">The strike price; the risk-free rate is fixed at 0.1.</param>
    /// <param name="underlying">The underlying security's current price.</param>
    /// <param name="t">time</param>
    /// <param name="v">volatility</param>
    /// <param name="isCall">If call option</param>
    /// <returns> Theta.</returns>
    public static double theta(Double d1, Double d2, Double strike, Double underlying, Double t, Double v, Boolean isCall)
    {
        // Days become years, and v arrives in percent: v = 20 becomes 0.2.
        t = t / 365;
        v = v / 100;

        // TEMPVAR first holds the normal density of d1 and is then overwritten with theta per
        // year.
        double TEMPVAR = (1 / Math.sqrt(Math.PI * 2)) * Math.exp(-Math.pow(d1, 2) / 2);

        if (isCall)
        {
            // Call theta: −S·n(d1)·σ/(2√t) − rK·e^(−rt)·N(d2). The put branch adds
            // rK·e^(−rt)·N(−d2) instead.
            TEMPVAR = ((underlying * TEMPVAR * v) * -1) /
                (2 * Math.sqrt(t)) - ((strike * .1) * Math.exp(-0.1 * t) * calculate_NormalDistribution(d2));
        }
        else
        {
            TEMPVAR = ((underlying * TEMPVAR * v) * -1) /
                (2 * Math.sqrt(t)) + ((strike * .1) * Math.exp(-0.1 * t) * calculate_NormalDistribution(-d2));
        }
        return TEMPVAR;
    }
    public static Double delta(Double d1, Boolean isCall)
    {
        // Example: d1 = 0 gives 0.5 for a call and −0.5 for a put.
        return (isCall ? calculate_NormalDistribution(d1) : (calculate_NormalDistribution(d1) - 1.0));
    }
    /// <summary>
    /// Changes in the delta given a unit change in the underlying security's price.
    /// </summary>
    /// <param name="d1">d value - d1.</param>
    /// <param name="c">The underlying security's current price.</param>
    /// <param name="t1">time</param>
    /// <param name="v1">volatility</param>
    /// <returns>Gamma.</returns>
    public static double gamma(Double d1, Double c, Double t1, Double v1)
    {
        // Gamma = n(d1)/(S·σ·√t). Unlike theta, v1 is used as a decimal volatility, with no
        // division by 100.
        double TEMPVAR = 0;

        double time = Math.sqrt(t1 / 365);
        double vol = v1 * time;
        double volT = c * vol;

        TEMPVAR = (1 / Math.sqrt(Math.PI * 2)) * Math.exp(-Math.pow(d1, 2) / 2);
        TEMPVAR = TEMPVAR / volT;
        return TEMPVAR;
    }
    public static double omega(Double Delta, Double c, Double premium)
    {
        // Elasticity: delta 0.5, price 100, premium 5 give 10. A zero premium gives an infinite or
        // NaN double, not an exception.
        return Delta * c / premium;
    }
}
