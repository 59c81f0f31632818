/*
 * Checks the pricing helpers in Calculation and FMathCls against fixed inputs. A call and a put
 * are priced and both premiums must map back to the same volatility. Premiums the search cannot
 * match must give zero. A target value must keep its decimals when the default locale uses a
 * comma.
 */
package normeria.com.optionstrategy.CalculationFormulae;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculationTest {
    @Test
    public void pricesAndRecoversTheVolatility() {
        Calculation calculation = new Calculation();
        double call = calculation.calculatePremium(18000.0, 18500.0, 0.15, 30.0, 0.10, true);
        double put = calculation.calculatePremium(18000.0, 18500.0, 0.15, 30.0, 0.10, false);
        assertEquals(167.98889, call, 1e-3);
        // put-call parity: C - P = S - K e^(-rT)
        assertEquals(18000 - 18500 * Math.exp(-0.1 * 30 / 365), call - put, 1e-6);
        // By put-call parity, C - P = 18000 - 18500 * e^(-0.1 * 30 / 365), about 18000 - 18348.57
        // = -348.57, so the put is near 167.99 + 348.57 = 516.56. Recovering 0.15 from each
        // premium to 1e-4 shows ImpliedVolatility inverts calculatePremium for both sides.
        assertEquals(0.15, Calculation.ImpliedVolatility(call, 30.0, 18000.0, 18500.0, 0.10, true), 1e-4);
        assertEquals(0.15, Calculation.ImpliedVolatility(put, 30.0, 18000.0, 18500.0, 0.10, false), 1e-4);
    }

    @Test
    public void noVolatilityForAnImpossiblePremium() {
        // Both a zero premium and a premium of 5000 on the 18000 strike must return exactly 0.0,
        // not a guessed volatility.
        assertEquals(0.0, Calculation.ImpliedVolatility(0.0, 30.0, 18000.0, 18000.0, 0.10, true), 0);
        assertEquals(0.0, Calculation.ImpliedVolatility(5000.0, 30.0, 18000.0, 18000.0, 0.10, true), 0);
    }

    @Test
    public void targetsWithDecimalsOnADeviceWithADecimalComma() {
        // Under Locale.GERMANY, default-formatted numbers use a decimal comma, and the tolerance
        // of 0 means any decimals lost that way would fail the check. The finally block restores
        // Locale.US so later tests see the locale they expect.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(6.25, FMathCls.CalcTargets(5.25, 1.0, 0.0, 1, 2, 0.5), 0);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }
}
