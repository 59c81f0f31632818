/*
 * Prices European options with Black-Scholes formulas and inverts them for implied volatility by
 * Newton-Raphson. ImpliedVolatility drives the loop: each pass calls get_d1 and get_d2, prices
 * with get_Premium, then divides the price error by the slope from get_nd1 and get_vega to move
 * Sigma. Every method turns Days into years as Days / 365.0, and the Greek helpers take d1 and d2
 * from the caller.
 */
package normeria.com.optionstrategy.OptionWeekly;

public class reportImpliedVolatilityCalculation {
    static optionweekly oc1 = new optionweekly();

    /**
     * Vega per one point of volatility: density of d1 times underlying times sqrt of years, times
     * 0.01. With d1 = 0, underlying 100 and 365 days it is 0.3989 * 1 * 1 ≈ 0.399.
     */
    public static double vega (Double d1, Double underlying, Double Days) {
        Double t = Days/365.0;
        Double x1 = 1.0/Math.sqrt(2*Math.PI);
        Double x2 = Math.exp(-((d1 * d1)/2));
        Double x3 = 0.01 * underlying * Math.sqrt(t);
        Double vega = x1*x2*x3;
        return vega;
    }

    /**
     * Normal CDF from erf, splitting off the sign because ErrorFactor only handles |x|. Example:
     * value -1 gives erf(0.7071) ≈ 0.6827, so (1 - 0.6827) * 0.5 ≈ 0.1587.
     */
    public static double NormalDistribution(Double value)
    {
        Double negationFactor = 1.0;
        if (value < 0.0)
            negationFactor = -1.0;
        Double input = Math.abs(value);
        Double result = (1.0 + negationFactor * ErrorFactor(input / Math.sqrt(2.0))) * 0.5;
        return result;
    }

    /**
     * Polynomial approximation of erf built from t = 1/(1 + p*x) and exp(-x^2). A negative input
     * is folded to its absolute value, so the caller must reapply the sign.
     */
    public static double ErrorFactor(Double value)
    {
        Double a1 = 0.254829592;
        Double a2 = -0.284496736;
        Double a3 = 1.421413741;
        Double a4 = -1.453152027;
        Double a5 = 1.061405429;
        Double p = 0.3275911;

        Double x = Math.abs(value);
        Double t = 1.0 / (1.0 + p * x);
        Double y = 1.0 - (((((a5 * t + a4) * t) + a3) * t + a2) * t + a1) * t * Math.exp(-x * x);
        return y;
    }

    /**
     * Returns Sigma as a fraction, or 0.0 when CallPrice is NaN, any guarded input is zero, the
     * result is NaN or outside [0, 1], or an exception is thrown, such as unboxing a null
     * argument.
     */
    public static Double ImpliedVolatility(Double CallPrice, Double Days, Double underlying, Double strike, Double InterestRate, Boolean call)
    {
        if (Double.isNaN(CallPrice)) {
            return 0.0;
        }
        Double difference = 0.0;
        // The search starts at Sigma 1.0 and stops within a price tolerance of 0.05.
        Double Sigma = 1.00;
        Double tolerance = 0.05;
        Double NewPrice = 0.0;
        if(call){
            try {
                if (underlying != 0 && Days != 0 && strike != 0 && CallPrice != 0) {
                    // Newton-Raphson iteration on sigma
                    do {
                        // d1 and d2 depend on Sigma, so they are recomputed on every pass.
                        Double Bs_d1 = get_d1(underlying, strike, Sigma, Days, InterestRate);
                        Double Bs_d2 = get_d2(Bs_d1, Sigma, Days);
                        NewPrice = get_Premium(underlying, Bs_d1, Bs_d2, strike, InterestRate, Days, call);
                        // nd1 = NormalDistribution
                        Double nd1 = get_nd1(Bs_d1);
                        // get_vega is the unscaled slope dPrice/dSigma that the Newton step needs.
                        // If the price turns NaN, the NaN comparison with tolerance is false, so
                        // the loop ends and the range check reports 0.0.
                        Double Vega = get_vega(underlying, Days, nd1);
                        Double differenceSigma = (NewPrice - CallPrice) / Vega;
                        Sigma = Sigma - differenceSigma;
                        difference = NewPrice - CallPrice;
                    }
                    while (Math.abs(difference) >= tolerance);
                    // A Sigma outside [0, 1], or none (NaN), is reported as 0.0.
                    if (Sigma.isNaN() || Sigma < 0.0 || Sigma > 1.0) {
                        Sigma = 0.0;
                    }
                } else {
                    Sigma = 0.0;
                }
            } catch (Exception ex) {
                Sigma = 0.0;
            }
        }else{
            try {
                if (underlying != 0 && Days != 0 && strike != 0 && CallPrice != 0) {
                    // Same search as the call branch; only get_Premium switches to the put
                    // formula.
                    do {
                        Double Bs_d1 = get_d1(underlying, strike, Sigma, Days, InterestRate);
                        Double Bs_d2 = get_d2(Bs_d1, Sigma, Days);
                        NewPrice = get_Premium(underlying, Bs_d1, Bs_d2, strike, InterestRate, Days, call);
                        // nd1 = NormalDistribution
                        Double nd1 = get_nd1(Bs_d1);
                        Double Vega = get_vega(underlying, Days, nd1);
                        Double differenceSigma = (NewPrice - CallPrice) / Vega;
                        Sigma = Sigma - differenceSigma;
                        difference = NewPrice - CallPrice;
                    }
                    while (Math.abs(NewPrice - CallPrice) >= tolerance);
                    if (Sigma.isNaN() || Sigma < 0.0 || Sigma > 1.0) {
                        Sigma = 0.0;
                    }
                } else {
                    Sigma = 0.0;
                }
            } catch (Exception ex) {
                Sigma = 0.0;
            }
        }
        return Sigma;
    }

    /**
     * Same CDF as NormalDistribution, but an exception yields 0.0 instead of propagating.
     */
    public static Double calculate_NormalDistribution(Double value) {
        try {
            Double negationFactor = 1.0;
            if (value < 0.0)
                negationFactor = -1.0;

            Double input = Math.abs(value);
            return (1.0 + negationFactor * get_ErrorFactor(input / Math.sqrt(2.0))) * 0.5;
        } catch (Exception e) {
            return 0.0;
        }
    }

    private static double get_ErrorFactor(Double value) {
        Double a1 = 0.254829592;
        Double a2 = -0.284496736;
        Double a3 = 1.421413741;
        Double a4 = -1.453152027;
        Double a5 = 1.061405429;
        Double p = 0.3275911;
        Double x = Math.abs(value);
        Double t = 1.0 / (1.0 + p * x);
        Double y = 1.0 - (((((a5 * t + a4) * t) + a3) * t + a2) * t + a1) * t * Math.exp(-x * x);
        return y;
    }

    /**
     * Theta per year, with Sigma given in percent and a fixed rate of 0.1 in the discount term;
     * calls subtract and puts add K*r*exp(-rT)*N(∓d2).
     */
    public static double theta(Double d1, Double d2, Double strike, Double underlying, Double Days, Double Sigma, Boolean call)
    {
        // T = Days / 365.0
        Double T = Days/365.0;
        // v = Sigma / 100
        Double v = Sigma/100.0;
        // dense = (1 / sqrt((2 * PI))) * exp(-pow(d1, 2) / 2)
        Double dense = (1 / Math.sqrt(2 * Math.PI)) * Math.exp(-Math.pow(d1, 2)/2);
        Double numerator = -(underlying * dense * v);
        Double r = 0.1;

        double rateTerm;
        if (call)
            rateTerm = -(strike*r*Math.exp(-r*T)*calculate_NormalDistribution(d2));
        else
            rateTerm = (strike*r*Math.exp(-r*T)*calculate_NormalDistribution(-d2));
        return numerator / (2*Math.sqrt(T)) + rateTerm;
    }

    /**
     * At d1 = 0 the call delta is 0.5 and the put delta is -0.5.
     */
    public static Double delta(Double d1, Boolean call) {
        if (call)
            return calculate_NormalDistribution(d1);
        else
            return  calculate_NormalDistribution(d1)-1;
    }

    /**
     * Gamma phi(d1) / (S * Sigma * sqrt T) takes Sigma as a fraction, unlike theta; a zero divisor
     * gives an infinite or NaN result.
     */
    public static double gamma(Double d1,Double underlying,Double Days,Double Sigma)
    {
        Double squareroot = Math.sqrt(Days / 365.0);
        Double divisor = underlying * Sigma * squareroot;
        return (1 / Math.sqrt(2*Math.PI))*Math.exp(- (d1*d1)/2) / divisor;
    }

    /**
     * A zero premium gives an infinite or NaN result, not an exception, since the division is on
     * doubles.
     */
    public static double omega(Double delta, Double underlying, Double premium)
    {
        return (delta*underlying)/premium;
    }

    /**
     * Call is S*N(d1) - K*exp(-rT)*N(d2); put is K*exp(-rT)*N(-d2) - S*N(-d1); a negative result
     * is floored at 0.0.
     */
    public static Double get_Premium(Double underlying, Double d1, Double d2,Double strike,Double InterestRate,Double Days,Boolean call)
    {
        // x5 is strike scaled by exp(-rT); with r = 0.1 and T = 0.5 the factor is about
        // 0.9512.
        Double T = Days/365.0;
        Double x1 = InterestRate * T;
        Double x2 = -1.0;
        Double x3 = x1 * x2;
        Double x4 = Math.exp(x3);
        Double x5 = strike*x4;
        Double premium=0.0;
        if(call==true)
        {
            premium=((underlying*NormalDistribution(d1))-(x5*NormalDistribution(d2)));
        }
        else if(call==false)
        {
            premium = ((x5*NormalDistribution(d2*-1)) - (underlying * NormalDistribution(d1*-1)));
        }
        if(premium<0)
            premium=0.0;
        return premium;
    }

    public static Double get_vega(Double underlying, Double Days,Double nd1)
    {
        Double T = Days/365.0;
        Double x1 = Math.sqrt(T);
        Double x2 = underlying*x1;
        Double vega = x2*nd1;
        return vega;
    }

    /**
     * Normal density; at d1 = 0 it is about 0.3989.
     */
    public static double get_nd1(Double d1)
    {
        Double a = 2 * Math.PI;
        Double b = Math.sqrt(a);
        Double c = 1/b;
        Double d = d1 * d1;
        Double e = -d;
        Double f = e/2;
        Double g = Math.exp(f);
        Double nd1 = c * g;
        return nd1;
    }
    /**
     * Example: S = K, r = 0, Sigma = 0.2, T = 1 gives (0 + 0.02) / 0.2 = 0.1. A zero strike or
     * Sigma makes the result infinite or NaN.
     */
    public static Double get_d1(Double underlying, Double strike, Double Sigma, Double Days, Double InterestRate)
    {
        Double T = Days/365.0;
        Double b = underlying/strike;
        Double bb = Math.log(b);
        Double g = Sigma * Sigma;
        Double gg = g/2;
        Double c = gg + InterestRate;
        Double cc = c * T;
        Double d = cc;
        Double e = bb + d;
        Double f = Sigma * Math.sqrt(T);
        Double d1 = e/f;
        return d1;
    }

    /**
     * Continuing the d1 example: 0.1 - 0.2 * 1 = -0.1.
     */
    public static double get_d2(Double d1, Double Sigma, Double Days)
    {
        Double T = Days/365.0;
        Double a = Math.sqrt(T);
        Double b = Sigma * a;
        Double d2 = d1 - b;
        return d2;
    }
}
