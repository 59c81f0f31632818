/*
 * Scales a price by implied volatility over one day, dividing by sqrt(365), optionally times a
 * time factor.
 */
package normeria.com.optionstrategy.Option;

public class calculateoptions {

    /**
     * Example: ltp 100 and iv 0.2 give 100*0.2/19.105, about 1.047.
     */
    public double pricerange(Double iv,Double ltp)
    {
        return ltp*iv/Math.sqrt(365);
    }

    public double positionalPricerange(Double iv, Double ltp, Double TimeFactor)
    {
        return ltp*iv*TimeFactor/Math.sqrt(365);
    }


}
