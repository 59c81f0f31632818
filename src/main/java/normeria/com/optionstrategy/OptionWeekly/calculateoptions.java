package normeria.com.optionstrategy.OptionWeekly;

public class calculateoptions {
    //price range=stockrate*implied volatility/SQRT(365)
    public double pricerange(Double impliedVolatility, Double stockRate){


        return (impliedVolatility*stockRate)/ Math.sqrt(365.0);
    }
    /**
     * Scales linearly with duration, not with its square root.
     */
    public double positionalPricerange(Double impliedVolatility, Double stockRate,Double duration){


        return (impliedVolatility*stockRate*duration)/Math.sqrt(365.0);
    }
}
