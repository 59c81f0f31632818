package normeria.com.optionstrategy.OptionWeekly;

public class calculateoptions {
    //price range=stockrate*implied volatility/SQRT(365)
    public double pricerange(Double impliedVolatility, Double stockRate){


        return (impliedVolatility*stockRate)/ Math.sqrt(365.0);
    }
    /**
     * Scales with the square root of the duration in days.
     */
    public double positionalPricerange(Double impliedVolatility, Double stockRate,Double duration){


        return (impliedVolatility*stockRate*Math.sqrt(duration))/Math.sqrt(365.0);
    }
}
