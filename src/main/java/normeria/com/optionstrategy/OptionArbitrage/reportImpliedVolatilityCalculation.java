/*
 * Black-Scholes helpers: the d1 and d2 terms, the normal density, a polynomial approximation of
 * the cumulative normal, the premium, the Greeks, and a Newton search that recovers implied
 * volatility from a market premium. Each step of ImpliedVolatility chains get_d1, get_d2,
 * get_Premium, get_nd1 and get_vega. Time comes in as days and is turned into years by dividing by
 * 365. Rates and volatilities are decimals, except in theta, which takes volatility as a percent.
 */
package normeria.com.optionstrategy.OptionArbitrage;

import normeria.com.optionstrategy.Option.option;

public class reportImpliedVolatilityCalculation {
    static option optionHelper = new option();

    /**
     * Returns N'(d1)·S·√t scaled by 0.01, the premium change per one-point move in volatility,
     * with t given in days; get_vega gives the same quantity per unit of volatility.
     */
    public static double vega(Double d1, Double S, Double t){
        t /= 365.0d;

        //%------Standard normal density factor 1/sqrt(2*PI)---------%'
        Double dblPDF_NDash1 = 1.0d / Math.sqrt(2.0d * Math.PI);

        Double dblND1 = dblPDF_NDash1 * Math.exp(-(d1 * d1) / 2.0);
        // Vega per 1% change in volatility
        return dblND1 * S * Math.sqrt(t) * 0.01d;
    }


    /**
     * Uses N(d)=(1+sign·erf(|d|/√2))/2 with erf(−x)=−erf(x); at d=0 the polynomial gives erf≈1e-9,
     * so N(0)≈0.5.
     */
    public static double NormalDistribution(Double d)
    {
        double sign = (d < 0) ? -1.0d : 1.0d;
        double N = (sign * ErrorFactor(Math.abs(d) / Math.sqrt(2.0)) + 1.0d) * 0.5d;
        return N;
    }

    /**
     * A five-coefficient polynomial in T=1/(1+p|D|) times e^(−D²); it works on |D|, so it returns
     * erf(|D|) and callers restore the sign.
     */
    public static double ErrorFactor(Double D)
    {
        double retval = 0.0d;
        double EF = 0.0d;

        //'---Equation Constants
        Double a1 = 0.254829592;
        Double a2 = -0.284496736;
        Double a3 = 1.421413741;
        Double a4 = -1.453152027;
        Double a5 = 1.061405429;
        Double p = 0.3275911 ;
        Double T = 0.0d;
        Double exp = 0.0d;//'Exponent

        exp = Math.exp((Math.abs(D) * Math.abs(D) * 1.0d) * -1.0d);

        T = 1.0d/(1.0d + (p * Math.abs(D)));
        EF =1.0d - T * (a1 + T * (a2 + T * (a3 + T * (a4 + (T * a5)))))*exp;

        retval = EF;

        return retval;
    }

    // Newton-Raphson search for the volatility that reproduces the given premium
    public static Double ImpliedVolatility( Double callPrice,
                                     Double days,
                                     Double underlying,
                                     Double strike,
                                     Double rate,
                                     Boolean iscall)
    {
        // Newton iteration on sigma, starting at 1.0 (100%). callPrice is also the target premium
        // for puts. The loop repeats until the model premium is within 0.05 of the target. A
        // result outside 0 to 1, none (NaN), or any exception, gives 0.
        if (Double.isNaN(callPrice))
            return 0.0d;
        boolean call = iscall;
        Double p = 0.0;
        Double out = 1.0;
        Double dlt = 0.05;
        try {
            // A zero underlying, days, strike or premium skips the search and returns 0; this also
            // keeps get_d1 from dividing by a zero time or taking the log of zero.
            if((underlying != 0) && (days != 0) && (strike != 0) && (callPrice != 0)) {
                // The two loops differ only in the call flag passed to get_Premium, because vega
                // is the same for calls and puts.
                if (call == true) {
                    do {
                        Double d_1 = get_d1(underlying, strike, out, days, rate);
                        Double d_2 = get_d2(d_1, out, days);
                        p = get_Premium(underlying, d_1, d_2, strike, rate, days, call);

                        Double vega = get_vega(underlying, days, get_nd1(d_1));

                        // Newton step: sigma moves by the premium error divided by vega. For
                        // example, a model premium 2.0 above target with vega 40 lowers sigma from
                        // 1.00 to 0.95.
                        Double epsilon = (p - callPrice) / vega;


                        out = out - epsilon;
                    } while (Math.abs(p - callPrice) >= dlt);
                }
                else {
                    do {
                        Double d_1 = get_d1(underlying, strike, out, days, rate);
                        Double d_2 = get_d2(d_1, out, days);

                        p = get_Premium(underlying, d_1, d_2, strike, rate, days, call);

                        Double vega = get_vega(underlying, days, get_nd1(d_1));

                        Double epsilon = (p - callPrice) / vega;

                        out = out - epsilon;
                    } while (Math.abs(p - callPrice) >= dlt);
                }
                if (out.isNaN() || (out < 0) || (out > 1)) {
                    out = 0.0;
                }

                return out;
            }else{
                return 0.0d;
            }
        }catch(Exception e) {
            return 0.0;
        }
    }

    /**
     * Gives the same value as NormalDistribution, but a null d fails on unboxing and the catch
     * turns that into 0.0.
     */
    public static Double calculate_NormalDistribution(Double d)
    {
        try {
            double sign = (d < 0) ? -1.0 : 1.0;
            double N = (sign * get_ErrorFactor(Math.abs(d) / Math.sqrt(2.0)) + 1.0) * 0.5;
            return N;
        }catch(Exception e){
            return 0.0;
        }
    }

    /**
     * Uses the same constants and steps as ErrorFactor, so both normal-distribution methods agree.
     */
    private static double get_ErrorFactor(Double d)
    {
        Double a1 = 0.254829592;
        Double a2 = -0.284496736;
        Double a3 = 1.421413741;
        Double a4 = -1.453152027;
        Double a5 = 1.061405429;
        Double p = 0.3275911;
        //'Value to return
        double EF = 0.0;
        Double T;
        Double exp;
        double retval = 0.0;
        Double D = d;

        double exponent = Math.abs(D) * 1.0 * -1.0 * Math.abs(D);


        exp = Math.exp(exponent);
        T = 1.0 / (1.0 + (p * Math.abs(D)));
        EF = 1.0 - T * (a1 + T * (a2 + T * (a3 + T * (a4 + (T * a5)))))
                * exp;
        retval = EF;

        return retval;
    }

    //%------------------------------ Theta ------------------------%'
    public static double theta(Double d1, Double d2, Double strike, Double underlying, Double  days, Double vol, Boolean calls)
    {
        // Days become years and the percent volatility becomes a decimal, so 30 days and 20 give
        // 0.0822 and 0.20. The carry term uses a fixed 0.1 rate, and the result is per year.
        days /= 365.0;
        vol /= 100.0;

        Double nd1 = (1.0 / Math.sqrt(2 * Math.PI)) * Math.exp(-Math.pow(d1 , 2) / 2);
        Double dbl1 = -(underlying * nd1 * vol);
        if (calls)
        {
            Double N_d2 = calculate_NormalDistribution(d2);

            return dbl1 / (2 * Math.sqrt(days)) - 0.1 * strike * (Math.exp(-1 * 0.1 * days)) * N_d2;
        }
        else
        {
            // The put uses N(−d2) and adds the carry term where the call subtracts it.
            Double N_d2 = calculate_NormalDistribution(-1 * d2);

            return dbl1 / (2 * Math.sqrt(days)) + 0.1 * strike * (Math.exp(-1 * 0.1 * days)) * N_d2;
        }
    }


    //%------------------------------ Delta ------------------------%'
    public static Double delta(Double d1, Boolean calls)
    {
        // Call delta is N(d1) and put delta is N(d1)−1, so d1=0 gives 0.5 and −0.5.
        if (calls == true) {
            return calculate_NormalDistribution(d1);
        }
        else {
            Double d = calculate_NormalDistribution(d1) - 1;
            return d;
        }
    }
    /**
     * Computes N'(d1)/(S·σ·√T) with T in years and σ as a decimal; a zero underlying, volatility
     * or days gives infinity or NaN.
     */
    public static double gamma(Double d1, Double underlying, Double days, Double volatility)
    {
        //%------Standard normal density factor 1/sqrt(2*PI)---------%'
        Double dblPDF_NDash1 = 1.0 / Math.sqrt(2.0 * Math.PI);
        //%'-----------Gamma-----------------------%'
        return dblPDF_NDash1 * Math.exp(-(d1 * d1) / 2) / (underlying * (volatility * Math.sqrt(days/365.0)));
    }

    //--------Omega------------
    public static  double omega(Double delta,Double underLying,Double premium){
        // The percentage change in premium per percentage change in the underlying; a zero premium
        // gives infinity or NaN from double division.
        return (delta * underLying) / premium;
    }

    //%--------------------------Premium Calculation -----------%'
    public static Double get_Premium(Double underlying, Double d_1, Double d_2, Double strike, Double rate, Double days, Boolean call)
    {
        // Discounts the strike by e^(−r·days/365); the put mirrors the call, using N(−d1) and
        // N(−d2).
        Double out = 0.0;

        //'----Discount Factor------%'
        Double discount = Math.exp(rate * (days / 365) * -1);

        //'-----For Call------------%'
        if (call) {
            out = (underlying * NormalDistribution(d_1)) - (strike * discount * NormalDistribution(d_2));
        }
        //'-----For Put-------------%'
        else if (!call) {
            out = (strike * discount * NormalDistribution(-1 * d_2)) - (underlying * NormalDistribution(-1 * d_1));
        }

        //'-----Make sure that premium is not negative----%'
        if (out < 0) {
            out = 0.0;
        }

        return out;
    }

    //----------VEGA------------------------%'
    public static Double get_vega(Double underlying, Double days, Double get_nd1)
    {
        // Vega per unit of volatility, with no 0.01 factor, which matches the decimal sigma that
        // the Newton step in ImpliedVolatility updates.
        Double vega = underlying * Math.sqrt(days / 365d) * get_nd1;
        return vega;
    }

    //%--------------------------Get N'(D1) -----------------------%'
    public static double get_nd1(Double D_1) {
        double retval = 0;
        Double dblPDF_NDash1 = 1.0 / (Math.sqrt(2.0d * Math.PI));
        //'-----Black Scholes Formula for N'(D1)-----%'

        Double power_e = -1.0 * (D_1 * D_1) / 2.0;

        retval = dblPDF_NDash1 * Math.exp(power_e);//%'N'(D1) is the standard normal density
        return retval;
    }

    //--------------------------Value of D_1----------%'
    public static Double get_d1(Double underlying, Double strike,  Double sigma, Double days, Double rate) {
        // Computes d1=(ln(S/K)+(r+σ²/2)T)/(σ√T). For example, S=K, r=0, σ=0.2 and 365 days give
        // 0.02/0.2=0.1.
        double vt = (sigma * Math.sqrt(days/365.0));
        double r = (rate + (sigma * sigma) / 2) * (days / 365.0);
        return (Math.log(underlying / strike) + r) / vt;
    }
    //%------------------------- Get D2 ---------------------------%'
    public static double get_d2(Double d1, Double sigma, Double days)

    {
        // Computes d2=d1−σ√T; days is a Double, so days/365 is a floating division. Continuing the
        // example, 0.1−0.2 gives −0.1.
        Double retval = 0.0;

        //'-----Variance----------------------%'
        Double dblV = sigma * Math.sqrt(days / 365);
        //'-----Black Scholes Formula for D2--%'
        retval = d1 - dblV;

        return retval;
    }


}
