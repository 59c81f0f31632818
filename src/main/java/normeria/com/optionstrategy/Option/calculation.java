/*
 * Prices European options and their Greeks with a Black-Scholes style model on a 365-day year. The
 * normal distribution is built twice from the same five-coefficient erf approximation, once in
 * NormalDistribution/ErrorFactor and once in calculate_NormalDistribution/get_ErrorFactor.
 * ImpliedVolatility runs a Newton iteration through get_d1, get_d2, get_Premium and get_vega. The
 * Greek methods take d1 and d2 already computed by get_d1 and get_d2. Some methods take the
 * interest rate as an argument, while theta, premium and the get_dValue methods fix it at 0.1.
 */
package normeria.com.optionstrategy.Option;

public class calculation {
    static option varobj=new option();
    /**
     * The normal density at d1 times spot times sqrt(T), scaled by 0.01 to give the change per
     * volatility point. Example: d1=0, spot 100, 365 days gives about 0.399.
     */
    public static Double vega(Double d1, Double spot, Double noofDays)
    {
        double timeToExpire = noofDays / 365;
        double vega =(1 / Math.sqrt(2 * Math.PI)) *(Math.exp(-d1 * d1 / 2 * 1)) * spot * Math.sqrt(timeToExpire);
        vega = vega * 0.01;
        return vega;
    }

    /**
     * The erf approximation handles only non-negative input, so |x| is used and the sign
     * reapplied. Example: x=-1 gives erf(0.7071)≈0.6827 and (1-0.6827)/2≈0.1587.
     */
    public static Double NormalDistribution(Double x) {
        Double absX = Math.abs(x);
        Double sign = 1.0;
        if (x >= 0)
            sign = 1.0;
        else
            sign = -1.0;
        Double z = (1.0 + sign * (ErrorFactor(absX / Math.sqrt(2.0)))) * 0.5;
        return z;
    }

    /**
     * Example: at x=0, t=1 and the coefficients sum to about 0.999999999, so y is about 0,
     * matching erf(0).
     */
    public static Double ErrorFactor(Double x) {
        Double a1 = 0.254829592;
        Double a2 = -0.284496736;
        Double a3 = 1.421413741;
        Double a4 = -1.453152027;
        Double a5 = 1.061405429;
        Double p = 0.3275911;
        x = Math.abs(x);
        Double t = 1.0 / (1.0 + p * x);
        Double y = (1.0 - (((((a5 * t + a4) * t) + a3) * t + a2) * t + a1) * (t * Math.exp(-1.0 * x * x)));
        return y;
    }

    public static Double ImpliedVolatility(Double ltp, Double Days, Double Spot, Double Strike, Double interstRate, Boolean isCall) {
        double impv = 0.0, increamentCounter = 0.0, optionPremium = 0.0, vega = 0.0, d1 = 0.0, d2 = 0.0;
        boolean isLTPNan = Double.isNaN(ltp);
        // (!isLTPNan)==false holds only for NaN, which returns the initial 0.0.
        if(!isLTPNan==false) return  impv;
        boolean callOption = isCall;
        // The search starts at 100% volatility, and 0.05 is the price tolerance that stops the
        // loop.
        impv = 1;
        increamentCounter = (double) 0.05;
        try {
            // Zero inputs would divide by zero or take log of zero in get_d1, so they return 0.0
            // at once.
            if (Spot == 0 || Days == 0 || Strike == 0 || ltp == 0) {
                return 0.0;
            }
            else {

            if (callOption) {
                // Newton step: impv moves by (model premium minus market price) divided by vega.
                // The loop repeats while the model price exceeds ltp by at least 0.05. Because the
                // test uses the premium from before the update, the returned impv is one step past
                // the last priced volatility.
                do {
                    d1 = get_d1(Spot, Strike, impv, Days, interstRate);
                    d2 = get_d2(d1,impv,Days);
                    optionPremium = get_Premium(Spot, d1, d2, Strike, interstRate, Days,isCall);
                    vega = get_vega(Spot, Days, get_nd1(d1));
                    // get_vega is not scaled by 0.01, so it is the premium's derivative per whole
                    // unit of impv, which is what the Newton step needs.
                    double diffPrice = (optionPremium - ltp) / vega;
                    impv = impv - diffPrice;
                }
                while ((optionPremium - ltp) >= increamentCounter);
            }
            else {
                // Same iteration as the call branch; the put formula is chosen inside get_Premium
                // through isCall.
                do {
                    d1 = get_d1(Spot, Strike, impv, Days, interstRate);
                    d2 = get_d2(d1,impv,Days);
                    optionPremium = get_Premium(Spot, d1, d2, Strike, interstRate, Days,isCall);
                    vega = get_vega(Spot, Days, get_nd1(d1));
                    double diffPrice = (optionPremium - ltp) / vega;
                    impv = impv - diffPrice;
                }
                while ((optionPremium - ltp) >= increamentCounter);
            }
        // Any result outside 0 to 1 is reported as 0, so volatility above 100% is never returned;
        // any exception also gives 0.
        if (impv < 0 || impv > 1)
            {
            impv = 0;
            }
        }
        }
        catch (Exception e) {
            impv = 0;
        }
        return impv;
    }

    /**
     * Same result as NormalDistribution, but any exception, such as unboxing a null x, returns
     * 0.0.
     */
    public static Double calculate_NormalDistribution(Double x) {

        Double z = 0.0;
        try {
            Double sign = 1.0;
            if (x >= 0)
                sign = 1.0;
            else
                sign = -1.0;

            z = (1.0 + sign * (get_ErrorFactor(Math.abs(x) / Math.sqrt(2.0)))) * 0.5;
        } catch (Exception ex) {
        }
        return z;

    }
    private static Double get_ErrorFactor(Double x)
    {
        Double a1 =  0.254829592;
        Double a2 = -0.284496736;
        Double a3 = 1.421413741;
        Double a4 = -1.453152027;
        Double a5 = 1.061405429;
        Double p = 0.3275911;

        x = Math.abs(x);
        Double dxSquare = (-1 * x) * x;
        Double t = 1.0 / (1.0 + p * x);
        Double y = (1.0 - (((((a5 * t + a4) * t) + a3) * t + a2) * t + a1) * (t * Math.exp(dxSquare)));
        return y;
    }
    /**
     * Theta per calendar day, with the rate fixed at 0.10 and 6.28 used for 2π in the density;
     * zero days returns 0.0.
     */
    public static Double theta(Double d1, Double d2, Double Strike, Double spot, Double days, Double imv, Boolean isCall) {
        Double timeTo = 0.0;
        if (days != 0)
            timeTo = days / 365.0;
        else
            timeTo = 0.0;
        Double transferInterest = 0.10;
        Double temp1 = (1.0 / Math.sqrt(6.28)) * Math.exp(-(d1 * d1) / 2.0);
        Double temp2 = 0.0;
        if (timeTo != 0.0) {
            temp2 = -(spot * temp1 * imv) / (2.0 * Math.sqrt(timeTo));
            if (isCall==true) {
                temp2 = temp2 - (transferInterest * Strike * Math.exp(-transferInterest * timeTo) * calculate_NormalDistribution(d2));
            }
            if (isCall==false) {
                temp2 = temp2 + (transferInterest * Strike * Math.exp(-transferInterest * timeTo) * calculate_NormalDistribution(-d2));
            }
            // Dividing by 365 turns the annual rate of decay into a per-day figure.
            temp2 = temp2 / 365.0;
        }
        return temp2;
    }

    /**
     * Example: d1=0 gives 0.5 for a call and -0.5 for a put.
     */
    public static Double delta(Double d1, Boolean isCall) {
        Double delta = 0.0;
        if (isCall==true) {
            delta = calculate_NormalDistribution(d1);
        }
        if (isCall==false) {
            delta = calculate_NormalDistribution(d1) - 1;
        }
        return delta;
    }

    /**
     * Density over spot times σ√T, times 100. Example: d1=0, spot 100, imv 0.2, 365 days gives
     * 0.01995, then 1.995.
     */
    public static Double gamma(Double d1, Double spot, Double days, Double imv) {
        Double timeToExpire = days / 365;
        Double gamma = (1 / Math.sqrt(2 * Math.PI)) * (Math.exp(-(d1 * d1) / 2 * 1)) / (spot * (imv * Math.sqrt(timeToExpire)));
        gamma = gamma * 100;
        return gamma;
    }

    /**
     * Delta scaled by spot over premium, e.g. 0.5*100/5 = 10; a zero premium gives infinity or
     * NaN.
     */
    public static Double omega(Double delta, Double spot, Double premium) {
        Double gamma = delta * spot / premium;
        return gamma;
    }

    /**
     * Discounts the strike by exp(-rT) with the supplied rate; results below zero are clipped to
     * 0.
     */
    public static Double get_Premium(Double Spot, Double d1, Double d2, Double strPrice, Double interstRate, Double days, Boolean isCall) {
        Double premium, timeToExpire;
        timeToExpire = days / 365.0;
        Double assumeTemp = Math.exp(-interstRate * timeToExpire);
        if (isCall==true)//call
        {
            premium = Spot * NormalDistribution(d1) - strPrice * assumeTemp * NormalDistribution(d2);
        }
        else if (isCall==false)//put
        {
            premium = strPrice * assumeTemp * NormalDistribution(-d2) - Spot * NormalDistribution(-d1);
        } else premium = 0.0;
        if(premium < 0) premium = 0.0;
        return premium;
    }

    /**
     * S√T times the normal density at d1, left unscaled for use as the Newton derivative.
     */
    public static Double get_vega(Double _spot,Double _days,Double nd1) {
        Double rootT = 0.0;
            rootT = Math.sqrt(_days / 365.0);
            return ((_spot * rootT) * nd1);
    }

    /**
     * The standard normal density; d1=0 gives about 0.3989.
     */
    public static Double get_nd1(Double d1) {
        Double a = (1.0 / Math.sqrt(2 * Math.PI));
        Double b = Math.exp(-(d1 * d1) / 2);
        return (a * b);
    }

    /**
     * Scaled by 0.01 like vega to give a per-point figure.
     */
    public static Double vegaDisplay(Double spot,Double days, Double d1) {
        double instermT = Math.sqrt(days / 365.0);
        double v1 = (spot * instermT) * (d1);
        return (0.01 * v1);
    }

    /**
     * Example: spot and strike 100, imv 0.2, rate 0.1, 365 days gives (0 + 0.12)/0.2 = 0.6. Zero
     * days or zero imv divides by zero.
     */
    public static Double get_d1(Double _spot, Double _strike, Double _imv, Double _days, Double _interestrate) {
        double temp = 0.0;
            temp = Math.sqrt(_days / 365.0);
            double sqrImv = (_imv * temp);
            double dRate = _days / 365.0;
            double sqImvby2 = (_imv * _imv) / 2;
            double d1 = ((Math.log(_spot / _strike)) + ((sqImvby2 + _interestrate) * dRate)) / sqrImv;
            return d1;
    }

    /**
     * Continuing the get_d1 example: 0.6 - 0.2 = 0.4.
     */
    public static Double get_d2(Double d1,Double _imv,Double days)
    {
        Double dValue = 0.0;
        Double tempDays = Math.sqrt(days / 365.0);
        Double imvDay = _imv * tempDays;
        dValue = d1 - imvDay;
        return dValue;
    }
    /**
     * Same formula as get_Premium, but with the rate fixed at 0.1, calculate_NormalDistribution in
     * place of NormalDistribution, and no clipping at zero.
     */
    public static Double premium(Double d1, Double d2,Double Strike, Double spot,Double days,Boolean isCall) {
        Double call = 0.0;
        Double put = 0.0;
        Double N1 = calculate_NormalDistribution(d1);
        Double N2 = calculate_NormalDistribution(d2);
        Double N1_ = calculate_NormalDistribution(-d1);
        Double N2_ = calculate_NormalDistribution(-d2);
        Double T = days / 365;
        Double r = 0.1;
        Double e = Math.exp(-r * T);
        if (isCall==true)
            call = spot * N1 - Strike * N2 * e;
        else if (isCall==false)
            put = Strike * N2_ * e - spot * N1_;
        return ((isCall==true) ? call : put);
    }

    /**
     * d1 with the rate fixed at 0.1; get_dValueB is the matching d2, equal to this minus σ√T.
     * Example: spot and strike 100, σ 0.2, 365 days gives 0.6 here and 0.4 there.
     */
    public static Double get_dValueA(Double sigma, Double strike, Double spot, Double days) {
        Double r = 0.1;
        return ((Math.log(spot / strike)) + ((r + (Math.pow(sigma, 2) / 2)) * (days / 365))) / ((sigma * Math.sqrt((days / 365))));
    }

    public static Double get_dValueB(Double sigma, Double strike, Double spot, Double days) {
        Double r = 0.1;
        return ((Math.log(spot / strike)) + ((r - (Math.pow(sigma, 2) / 2)) * (days / 365))) / ((sigma * Math.sqrt((days / 365))));
    }

}
