/*
 * Prices European options with the Black-Scholes formulas and derives their Greeks and implied
 * volatility, measuring time as Days/365. The normal CDF comes from a polynomial approximation of
 * the error function applied to |d|, with the sign restored afterward. ImpliedVolatility runs a
 * Newton iteration that calls get_d1, get_d2, get_Premium and get_vega on each pass. When the
 * static weekly flag is set, it also stores a scaled theta in thetaspot. A second group,
 * get_dValueA, get_dValueB and premium, fixes the rate at 0.12 instead of taking it as an
 * argument.
 */
package normeria.com.optionstrategy.OptionWeekly;

public class calculation {
    static optionweekly varobj=new optionweekly();
    /**
     * Written only by ImpliedVolatility when weekly is true; otherwise it keeps its previous
     * value.
     */
    public static double thetaspot;
    public static boolean weekly;
    //vega per 1% change in volatility
    public static Double vega(Double dval, Double spotPrice,Double expiryIndays){
        // Computes 0.01·φ(d)·S·√t; with d=0, S=100 and 365 days, φ(0)≈0.3989 and √t=1, giving
        // about 0.399.
        Double annualD,stdcal,cal1,cal2;
        annualD=expiryIndays/365.0;
        stdcal=1/Math.sqrt(2*Math.PI);
        cal1=stdcal*(Math.exp(-(dval*dval)/2));
        cal2=spotPrice*Math.sqrt(annualD);
        return 0.01*(cal1*cal2);
    }
    //Normal probability function
    public static Double NormalDistribution(Double d){
        Double a=Math.abs(d);
        Double fac=1.0;
        if(d<0) fac=-1.0;
        // For d=-1, erf(0.7071)≈0.6827, so the result is 0.5·(1−0.6827)≈0.1587.
        return 0.5*(1.0+fac*ErrorFactor(a/Math.sqrt(2.0)));
    }
    //ErrorFactor
    public static Double ErrorFactor(Double x){
        Double a1,a2,a3,a4,a5,p;
        a1=0.254829592;
        a2=-0.284496736;
        a3=1.421413741;
        a4=-1.453152027;
        a5=1.061405429;
        p=0.3275911;

        Double ac=Math.abs(x);
        Double time=1.0/(1.0+p*ac);
        // Returns erf(|x|) as 1 − poly(t)·e^(−x²) with t=1/(1+p|x|); the coefficients sum to about
        // 1, so x=0 gives about 0.
        Double res=1-(((((a5*time+a4)*time)+a3)*time+a2)*time+a1)*time*Math.exp(-1*(ac*ac));

        return res;
    }

    //iterates the volatility until the computed premium comes down to the given premium
    public static Double ImpliedVolatility(Double premium,Double Days,Double spot_price,Double base_price,Double rate,Boolean option_type)
    {
        Double iv,result;
        Double d1,d2,vega,prem,dummy;

        result=0.0;

        if(Double.isNaN(premium))
            return result;

        try
        {
            // A zero input returns 0.0 before iterating, avoiding a zero denominator in d1 and a
            // zero vega.
            if(spot_price==0 || Days==0 || base_price==0 || premium==0)
                return result ;
            iv=1.0;                                             //starting volatility value
            dummy=0.05;                                         //convergence tolerance
                /*Code for the Call*/
            if(option_type)
            {
                // Each pass moves iv by the premium error divided by the unscaled vega; there is
                // no pass limit, so the loop ends only when the error falls below the tolerance.
                do
                {
                    d1 = get_d1(spot_price, base_price, iv, Days, rate);
                    d2 = get_d2(d1, iv, Days);
                    prem = get_Premium(spot_price, d1, d2, base_price, rate, Days, option_type);
                    vega = get_vega(spot_price, Days, get_nd1(d1));
                    iv = iv-((prem-premium)/vega);
                }while (Math.abs(prem-premium)>=dummy);
            }
            else{
                /*Code for the put*/
                do
                {
                    d1 = get_d1(spot_price, base_price, iv, Days, rate);
                    d2 = get_d2(d1, iv, Days);
                    prem = get_Premium(spot_price, d1, d2, base_price, rate, Days, option_type);
                    vega = get_vega(spot_price, Days, get_nd1(d1));
                    iv = iv-((prem-premium)/vega);
                }while (Math.abs(prem-premium)>=dummy);

            }

            // A converged value outside 0 to 1 is discarded, so volatility above 100% is reported
            // as 0.0.
            if(iv>=0 && iv<=1)
                result=iv;
        }
        catch (Exception e)
        {
            return result;

        }

        // Uses d1 and d2 from the last Newton pass with the returned volatility, which is 0.0 when
        // the value was discarded.
        if(calculation.weekly==true)
            thetaspot=((theta(d1,d2,base_price,spot_price,Days,result,option_type))/6);//weekly theta is taken as 1/6 of the computed theta

        return result;
    }

    /**
     * Per-day theta: the decay term −S·φ(d1)·σ/(2√t) plus a rate term with a fixed rate of 0.1,
     * all divided by 365; 6.28 approximates 2π. Zero Days gives 0.0.
     */
    public static Double theta(Double d1,Double d2,Double base_price,Double spot_price,Double Days, Double iv, Boolean option_type)
    {
        Double tdash, thetas;
        tdash = 0.0;
        thetas = 0.0;
        Double d3,nindex,val;
        nindex=0.1;

        if (Days != 0)
            tdash = Days / 365;

        d3=1 / Math.sqrt(6.28) * Math.exp(-(d1 * d1) / 2);
        if (tdash != 0)
        {
            thetas = -(spot_price * d3 * iv) / (2 * Math.sqrt(tdash));
            if (option_type == true)
            {
                val = calculate_NormalDistribution(d2);
                thetas = thetas-(base_price*nindex )*Math.exp(-nindex*tdash)*val;
            }
            else
            {
                val = calculate_NormalDistribution(-d2);
                thetas = thetas +(base_price *nindex)*Math.exp(-nindex*tdash)*val;
            }

            thetas = thetas / 365;
        }
        return thetas;
    }

    public static Double delta(Double d1,Boolean option_type)
    {
        if (option_type == true )
            return calculate_NormalDistribution(d1);                             //calculate delta for premium
        else
            return calculate_NormalDistribution(d1)-1.0;                      //return Nd1 - 1  // for delta value
    }

    /**
     * With Days=365, σ=0.2, S=100 and d1=0.1, φ≈0.397 and S·σ√t=20, so the result is
     * 100·0.397/20≈1.99.
     */
    public static Double gamma(Double d1,Double spot_price,Double Days, Double iv)
    {
        Double t =Days/365;
        Double s =iv*Math.sqrt(t);
        Double ss =spot_price*s;
        return 100*((1/Math.sqrt(2*Math.PI))*(Math.exp(-(d1*d1)/2)))/ss;
    }

    public static Double omega(Double delta,Double spot_price,Double premium)
    {
        return delta*spot_price/premium;
    }


    public  static Double get_Premium(Double spot_price,Double d1,Double d2,Double base_price,Double rate,Double Days,Boolean option_type)
    {
        // rate becomes −r·t, so interest is the discount factor e^(−rt).
        rate=rate*(Days/365)*-1;
        Double interest=Math.exp(rate);
        Double p;
        if(option_type== true )
            p=spot_price*NormalDistribution(d1)-base_price*interest*NormalDistribution(d2);
        else if(option_type==false )
            p= base_price*interest*NormalDistribution(-d2)-spot_price*NormalDistribution(-d1);
        else
            p=0.0;
        if(p<0)
            p=0.0;
        return p ;

    }


    public static Double get_vega(Double spot_price,Double Days,Double nd1)
    {
        // Unscaled vega S·√t·φ(d1), used as the Newton derivative; vegaDisplay returns the same
        // value times 0.01.
        Double sqrt=Math.sqrt(Days/365);
        Double vega = (spot_price*sqrt)*nd1;
        return  vega;
    }

    public static Double get_nd1(Double d1)
    {
        Double conversion=1/Math.sqrt(2*Math.PI);
        Double nd1=conversion*Math.exp(-(d1*d1)/2);
        return nd1;
    }

    public static Double vegaDisplay(Double spot_price,Double Days,Double nd1)
  {
        Double sqrt=Math.sqrt(Days/365);
        Double vega = (spot_price*sqrt)*nd1;
        vega=vega*.01;
        return  vega;
    }

    public static Double get_d1(Double spot_price,Double base_price,Double iv,Double Days,Double rate)
    {
       // d1 = (ln(S/K) + (r + σ²/2)·t)/(σ√t). With S=K=100, σ=0.2, r=0 and 365 days this is
       // 0.02/0.2 = 0.1, and get_d2 then gives 0.1 − 0.2 = −0.1.
       Double val= Math.sqrt(Days / 365.0);
       val = iv*val;
       Double val1=(Math.pow(iv,2.0))/2;
       val1 =rate +val1;
       val=((Days / 365.0)*val1 + Math.log(spot_price/base_price))/val;

       return val;
    }

    public static Double get_d2(Double d1,Double iv,Double Days)
    {
        Double d2 = d1 - iv*Math.sqrt(Days/365);
        return d2 ;
    }

    public static Double get_dValueA(Double p, Double k, Double s, Double exp)
    {
        // Same d1 as get_d1 with p as volatility and the rate fixed at 0.12; get_dValueB subtracts
        // σ²/2 to give d2 directly.
        return (Math.log(s/k) + (0.12 + Math.pow(p, 2.0)/2)*(exp/365))/(p*Math.sqrt(exp/365));
    }
    public static Double get_dValueB(Double p, Double k, Double s, Double exp)
    {
        return (Math.log(s/k) + (0.12 - Math.pow(p, 2.0)/2)*(exp/365))/(p*Math.sqrt(exp/365));
    }

    public static Double premium(Double d1,Double d2,Double k,Double s,Double exp,Boolean optionSelection)
    { //d1,d2 are the d values,k is strike,s is spot price,exp is days to expiry
        Double p=0.0;
        Double nd1=calculate_NormalDistribution(d1);//NormalDistributionD1
        Double nd2=calculate_NormalDistribution(d2);//NormalDistributionD2
        Double nnd1=calculate_NormalDistribution(-d1);//ReverseNormalDistributionD1
        Double nnd2=calculate_NormalDistribution(-d2);//ReverseNormalDistributionD2
        // Unlike get_Premium, a negative result is not clamped to 0.
        Double interest=Math.exp((-0.12)*(exp/365));
        //interest=e^(-0.12*t)
        if (optionSelection==true)//call
            p=s*nd1-(k*nd2)*interest;
        if (optionSelection==false)//put
            p=k*nnd2*interest-s*nnd1;
        return  p;
    }

    private static Double get_ErrorFactor(Double x)
    {
        Double a1 = 0.254829592;
        Double a2 = -0.284496736;
        Double a3 = 1.421413741;
        Double a4 = -1.453152027;
        Double a5 = 1.061405429;
        Double p = 0.3275911;
        Double pval=Math.abs(x);
        Double val=-1.0*pval*pval;
        Double tval=1.0/(pval*p+1.0);
        Double errorfactor=1-(((((a5*tval+a4)*tval+a3)*tval+a2)*tval+a1)*tval*Math.exp(val));
        return  errorfactor;
    }

// Normal distribution
    public static Double calculate_NormalDistribution(Double d)
    {
        try
        {
            // A null d fails on unboxing and the catch returns 0.0; d is then reused to hold the
            // sign.
            Double errorvalue=Math.abs(d)/Math.sqrt(2.0);
            d=d<0?-1.0:1.0;
            d = d*get_ErrorFactor(errorvalue);
            return 0.5*(1+d);
        } catch (Exception e) {
            return 0.0;
        }
    }

}
