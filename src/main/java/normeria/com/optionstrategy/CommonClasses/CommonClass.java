/*
 * Helpers for an option-strategy screen. The main path builds ladders of price targets from IV,
 * days and spot through FMathCls, prices each option leg at those targets through Calculation,
 * turns the prices into profit or loss per leg, and adds the legs together.
 * profitAndLossCalculation runs that whole chain: calculateTargetMovingPrice, then ProfitAndLoss,
 * then a sum per target index. The rest are Android UI helpers and blocking downloads of
 * newline-separated lists. All numeric text is read through stringToDouble with US number rules.
 * The snackbar field is the only instance state.
 */
package normeria.com.optionstrategy.CommonClasses;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import normeria.com.optionstrategy.CalculationFormulae.Calculation;
import normeria.com.optionstrategy.CalculationFormulae.FMathCls;
import normeria.com.optionstrategy.Constants.GlobalConstants;
import normeria.com.optionstrategy.Constants.Ratios;
import normeria.com.optionstrategy.Dll.downloadSite;
import normeria.com.optionstrategy.OptionWeekly.allLinks;
import normeria.com.optionstrategy.R;

/**
 * Helper methods keep no state between calls except the snackbar field, so callers create
 * instances freely, as calculateTargetMovingPrice itself does.
 */
public class CommonClass
{
    /**
     * Kept as a field so the OK button's listener, created inside snackBar, can reach the Snackbar
     * it belongs to and dismiss it.
     */
    Snackbar snackbar;
    /**
     * Returns 48 targets in six blocks of eight: first up, first down, second up, second down,
     * third up, third down. Each block is a break-even value followed by T1 to T7. Index 0 is the
     * first up break-even, 8 the first down break-even, 16 the second up break-even, and 40 the
     * third down break-even.
     */
    public ArrayList<Double> targetCalculation(Double iv,Double days,String startPrice,String spot)
    {
        // Days are truncated, not rounded, so 4.9 days becomes 4.
        int daysToExpiry = days.intValue();
        ArrayList<Double> targetList = new ArrayList<>();
        Double premiumOrProfit = stringToDouble(startPrice);
        // The one-SD range is computed once from the spot. Every CalcTargets call then gets the
        // same iv, days and range, so only the base price, the ratio and the direction flag differ
        // between targets.
        Double _1SDRange = FMathCls.get_1SDPriceRange(daysToExpiry,iv,stringToDouble(spot));
        //BreakEven
        Double uptrendBEorSL = FMathCls.CalcTargets(premiumOrProfit, Ratios.baseRatioBEorSL,iv, daysToExpiry, 1,_1SDRange);
        //T1 to T7
        Double uptrendT1 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T1ratio,iv, daysToExpiry, 1,_1SDRange);
        Double uptrendT2 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T2ratio,iv, daysToExpiry,1,_1SDRange);
        Double uptrendT3 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T3ratio,iv, daysToExpiry,1,_1SDRange);
        Double uptrendT4 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T4ratio,iv, daysToExpiry,1,_1SDRange);
        Double uptrendT5 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T5ratio,iv, daysToExpiry, 1,_1SDRange);
        Double uptrendT6 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T6ratio,iv, daysToExpiry,1,_1SDRange);
        Double uptrendT7 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T7ratio,iv, daysToExpiry,1,_1SDRange);
        //2nd uptrendBEorSL
        Double s_uptrendBEorSL = FMathCls.CalcTargets(uptrendT7, Ratios.baseRatioBEorSL,iv, daysToExpiry, 1,_1SDRange);
        //2nd uptrendT1 to uptrendT7
        Double s_uptrendT1 = FMathCls.CalcTargets(uptrendT7, Ratios.T1ratio,iv, daysToExpiry, 1,_1SDRange);
        Double s_uptrendT2 = FMathCls.CalcTargets(uptrendT7, Ratios.T2ratio,iv, daysToExpiry,1,_1SDRange);
        Double s_uptrendT3 = FMathCls.CalcTargets(uptrendT7, Ratios.T3ratio,iv, daysToExpiry,1,_1SDRange);
        Double s_uptrendT4 = FMathCls.CalcTargets(uptrendT7, Ratios.T4ratio,iv, daysToExpiry,1,_1SDRange);
        Double s_uptrendT5 = FMathCls.CalcTargets(uptrendT7, Ratios.T5ratio,iv, daysToExpiry, 1,_1SDRange);
        Double s_uptrendT6 = FMathCls.CalcTargets(uptrendT7, Ratios.T6ratio,iv, daysToExpiry,1,_1SDRange);
        Double s_uptrendT7 = FMathCls.CalcTargets(uptrendT7, Ratios.T7ratio,iv, daysToExpiry,1,_1SDRange);
        //3rd uptrendBEorSL
        Double ss_uptrendBEorSL = FMathCls.CalcTargets(s_uptrendT7, Ratios.baseRatioBEorSL,iv, daysToExpiry, 1,_1SDRange);
        //3rd uptrendT1 to uptrendT7
        Double ss_uptrendT1 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T1ratio,iv, daysToExpiry,1,_1SDRange);
        Double ss_uptrendT2 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T2ratio,iv, daysToExpiry,1,_1SDRange);
        Double ss_uptrendT3 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T3ratio,iv, daysToExpiry,1,_1SDRange);
        Double ss_uptrendT4 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T4ratio,iv, daysToExpiry,1,_1SDRange);
        Double ss_uptrendT5 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T5ratio,iv, daysToExpiry,1,_1SDRange);
        Double ss_uptrendT6 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T6ratio,iv, daysToExpiry,1,_1SDRange);
        Double ss_uptrendT7 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T7ratio,iv, daysToExpiry,1,_1SDRange);
        //1st downtrend
        Double downtrendBEorSL = FMathCls.CalcTargets(premiumOrProfit, Ratios.baseRatioBEorSL,iv, daysToExpiry, -1,_1SDRange);
        Double downtrendT1 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T1ratio,iv, daysToExpiry, -1,_1SDRange);
        Double downtrendT2 = FMathCls.CalcTargets(premiumOrProfit,Ratios.T2ratio,iv, daysToExpiry, -1,_1SDRange);
        Double downtrendT3 = FMathCls.CalcTargets(premiumOrProfit,Ratios.T3ratio,iv, daysToExpiry, -1,_1SDRange);
        Double downtrendT4 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T4ratio,iv, daysToExpiry, -1,_1SDRange);
        Double downtrendT5 = FMathCls.CalcTargets(premiumOrProfit,Ratios.T5ratio,iv, daysToExpiry, -1,_1SDRange);
        Double downtrendT6 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T6ratio,iv, daysToExpiry, -1,_1SDRange);
        Double downtrendT7 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T7ratio,iv, daysToExpiry, -1,_1SDRange);
        //2nd downtrendBEorSL
        Double s_downtrendBEorSL = FMathCls.CalcTargets(downtrendT7, Ratios.baseRatioBEorSL,iv, daysToExpiry, -1,_1SDRange);
        //2nd downtrendT1 to downtrendT7
        Double s_downtrendT1 = FMathCls.CalcTargets(downtrendT7, Ratios.T1ratio,iv, daysToExpiry, -1,_1SDRange);
        Double s_downtrendT2 = FMathCls.CalcTargets(downtrendT7,Ratios.T2ratio,iv, daysToExpiry, -1,_1SDRange);
        Double s_downtrendT3 = FMathCls.CalcTargets(downtrendT7,Ratios.T3ratio,iv, daysToExpiry, -1,_1SDRange);
        Double s_downtrendT4 = FMathCls.CalcTargets(downtrendT7, Ratios.T4ratio,iv, daysToExpiry, -1,_1SDRange);
        Double s_downtrendT5 = FMathCls.CalcTargets(downtrendT7,Ratios.T5ratio,iv, daysToExpiry, -1,_1SDRange);
        Double s_downtrendT6 = FMathCls.CalcTargets(downtrendT7, Ratios.T6ratio,iv, daysToExpiry, -1,_1SDRange);
        Double s_downtrendT7 = FMathCls.CalcTargets(downtrendT7, Ratios.T7ratio,iv, daysToExpiry, -1,_1SDRange);
        //3rd downtrendBEorSL
        Double ss_downtrendBEorSL = FMathCls.CalcTargets(s_downtrendT7, Ratios.baseRatioBEorSL,iv, daysToExpiry, -1,_1SDRange);
        //3rd downtrendT1 to downtrendT7
        Double ss_downtrendT1 = FMathCls.CalcTargets(s_downtrendT7,Ratios.T1ratio,iv, daysToExpiry, -1,_1SDRange);
        Double ss_downtrendT2 = FMathCls.CalcTargets(s_downtrendT7,Ratios.T2ratio,iv, daysToExpiry, -1,_1SDRange);
        Double ss_downtrendT3 = FMathCls.CalcTargets(s_downtrendT7,Ratios.T3ratio,iv, daysToExpiry, -1,_1SDRange);
        Double ss_downtrendT4 = FMathCls.CalcTargets(s_downtrendT7,Ratios.T4ratio,iv, daysToExpiry, -1,_1SDRange);
        Double ss_downtrendT5 = FMathCls.CalcTargets(s_downtrendT7,Ratios.T5ratio,iv, daysToExpiry, -1,_1SDRange);
        Double ss_downtrendT6 = FMathCls.CalcTargets(s_downtrendT7,Ratios.T6ratio,iv, daysToExpiry, -1,_1SDRange);
        Double ss_downtrendT7 = FMathCls.CalcTargets(s_downtrendT7,Ratios.T7ratio,iv, daysToExpiry, -1,_1SDRange);


        // The add order, not the computation order, fixes the indexes. Moving any add shifts every
        // target after it for callers that index into this list.
        targetList.add(uptrendBEorSL);//UpBreakEven
        targetList.add(uptrendT1);//UpT1
        targetList.add(uptrendT2);
        targetList.add(uptrendT3);
        targetList.add(uptrendT4);
        targetList.add(uptrendT5);
        targetList.add(uptrendT6);
        targetList.add(uptrendT7);
        targetList.add(downtrendBEorSL);//downBreakEven
        targetList.add(downtrendT1);//downT1
        targetList.add(downtrendT2);
        targetList.add(downtrendT3);
        targetList.add(downtrendT4);
        targetList.add(downtrendT5);
        targetList.add(downtrendT6);
        targetList.add(downtrendT7);
        targetList.add(s_uptrendBEorSL);
        targetList.add(s_uptrendT1);
        targetList.add(s_uptrendT2);
        targetList.add(s_uptrendT3);
        targetList.add(s_uptrendT4);
        targetList.add(s_uptrendT5);
        targetList.add(s_uptrendT6);
        targetList.add(s_uptrendT7);
        targetList.add(s_downtrendBEorSL);//downBreakEven
        targetList.add(s_downtrendT1);//downT1
        targetList.add(s_downtrendT2);
        targetList.add(s_downtrendT3);
        targetList.add(s_downtrendT4);
        targetList.add(s_downtrendT5);
        targetList.add(s_downtrendT6);
        targetList.add(s_downtrendT7);
        targetList.add(ss_uptrendBEorSL);//UpBreakEven
        targetList.add(ss_uptrendT1);//UpT1
        targetList.add(ss_uptrendT2);
        targetList.add(ss_uptrendT3);
        targetList.add(ss_uptrendT4);
        targetList.add(ss_uptrendT5);
        targetList.add(ss_uptrendT6);
        targetList.add(ss_uptrendT7);
        targetList.add(ss_downtrendBEorSL);//downBreakEven
        targetList.add(ss_downtrendT1);//downT1
        targetList.add(ss_downtrendT2);
        targetList.add(ss_downtrendT3);
        targetList.add(ss_downtrendT4);
        targetList.add(ss_downtrendT5);
        targetList.add(ss_downtrendT6);
        targetList.add(ss_downtrendT7);

        return targetList;

    }
    /**
     * Single-direction version of targetCalculation. trend_type is passed to every CalcTargets
     * call, giving 24 values: first, second and third tier, each a break-even followed by T1 to
     * T7. strikeFilterationBetweenTargets reads indexes 0 to 23 of this list.
     */
    public ArrayList<Double> uptrendAdndDowntrendCalculation(Double iv,Double days,int trend_type,String startPrice,String spot)
    {
        int daysToExpiry = days.intValue();
        ArrayList<Double> targetList = new ArrayList<>();
        Double premiumOrProfit = stringToDouble(startPrice);
        Double _1SDRange = FMathCls.get_1SDPriceRange(daysToExpiry,iv,stringToDouble(spot));
        //BreakEven
        Double uptrendBEorSL = FMathCls.CalcTargets(premiumOrProfit, Ratios.baseRatioBEorSL,iv, daysToExpiry, trend_type,_1SDRange);
        //T1 to T7
        Double uptrendT1 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T1ratio,iv, daysToExpiry, trend_type,_1SDRange);
        Double uptrendT2 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T2ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double uptrendT3 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T3ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double uptrendT4 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T4ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double uptrendT5 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T5ratio,iv, daysToExpiry, trend_type,_1SDRange);
        Double uptrendT6 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T6ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double uptrendT7 = FMathCls.CalcTargets(premiumOrProfit, Ratios.T7ratio,iv, daysToExpiry,trend_type,_1SDRange);
        //2nd uptrendBEorSL
        Double s_uptrendBEorSL = FMathCls.CalcTargets(uptrendT7, Ratios.baseRatioBEorSL,iv, daysToExpiry, trend_type,_1SDRange);
        //2nd uptrendT1 to uptrendT7
        Double s_uptrendT1 = FMathCls.CalcTargets(uptrendT7, Ratios.T1ratio,iv, daysToExpiry, trend_type,_1SDRange);
        Double s_uptrendT2 = FMathCls.CalcTargets(uptrendT7, Ratios.T2ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double s_uptrendT3 = FMathCls.CalcTargets(uptrendT7, Ratios.T3ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double s_uptrendT4 = FMathCls.CalcTargets(uptrendT7, Ratios.T4ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double s_uptrendT5 = FMathCls.CalcTargets(uptrendT7, Ratios.T5ratio,iv, daysToExpiry, trend_type,_1SDRange);
        Double s_uptrendT6 = FMathCls.CalcTargets(uptrendT7, Ratios.T6ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double s_uptrendT7 = FMathCls.CalcTargets(uptrendT7, Ratios.T7ratio,iv, daysToExpiry,trend_type,_1SDRange);
        //3rd uptrendBEorSL
        Double ss_uptrendBEorSL = FMathCls.CalcTargets(s_uptrendT7, Ratios.baseRatioBEorSL,iv, daysToExpiry, trend_type,_1SDRange);
        //3rd uptrendT1 to uptrendT7
        Double ss_uptrendT1 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T1ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double ss_uptrendT2 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T2ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double ss_uptrendT3 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T3ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double ss_uptrendT4 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T4ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double ss_uptrendT5 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T5ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double ss_uptrendT6 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T6ratio,iv, daysToExpiry,trend_type,_1SDRange);
        Double ss_uptrendT7 = FMathCls.CalcTargets(s_uptrendT7, Ratios.T7ratio,iv, daysToExpiry,trend_type,_1SDRange);


        // Index 0 is the first break-even, 7 the first T7, 8 the second break-even, and 16 the
        // third break-even.
        targetList.add(uptrendBEorSL);//UpBreakEven
        targetList.add(uptrendT1);//UpT1
        targetList.add(uptrendT2);
        targetList.add(uptrendT3);
        targetList.add(uptrendT4);
        targetList.add(uptrendT5);
        targetList.add(uptrendT6);
        targetList.add(uptrendT7);
        targetList.add(s_uptrendBEorSL);
        targetList.add(s_uptrendT1);
        targetList.add(s_uptrendT2);
        targetList.add(s_uptrendT3);
        targetList.add(s_uptrendT4);
        targetList.add(s_uptrendT5);
        targetList.add(s_uptrendT6);
        targetList.add(s_uptrendT7);
        targetList.add(ss_uptrendBEorSL);//UpBreakEven
        targetList.add(ss_uptrendT1);//UpT1
        targetList.add(ss_uptrendT2);
        targetList.add(ss_uptrendT3);
        targetList.add(ss_uptrendT4);
        targetList.add(ss_uptrendT5);
        targetList.add(ss_uptrendT6);
        targetList.add(ss_uptrendT7);


        return targetList;
    }

    /**
     * Returns one profit or loss value per target price, or null when the leg list is null.
     * Callers use a null result to detect an unused leg. The leg layout read here is: 2 instrument
     * type, 4 quantity, 9 buy or sell, 12 lot size, and 8 (option) or 10 (future) as the entry
     * price.
     */
    public ArrayList<Double> ProfitAndLoss(ArrayList<String> symbolComponentList, ArrayList<Double> target)
    {
        ArrayList<Double> profitAndLoss = new ArrayList<Double>();
        Double profitOrLoss = 0.0;
        if(symbolComponentList!=null) {
            String instructmentType = symbolComponentList.get(2);
            Double buyqty = stringToDouble(symbolComponentList.get(4));
            Double lotSize = stringToDouble(symbolComponentList.get(12));
            // Stays 0.0 when the instrument type matches neither the future nor the option
            // constant.
            Double buySellPrice = 0.0;
            String buysell = symbolComponentList.get(9);
            if (instructmentType.equals(GlobalConstants.optionTypeFuture))
            {
                buySellPrice = stringToDouble(symbolComponentList.get(10));
            }
            else if(instructmentType.equals(GlobalConstants.instrumentOption))
            {
                buySellPrice = stringToDouble(symbolComponentList.get(8));
            }
            // Example buy leg entered at 100 with quantity 2 and lot size 50: a target of 110
            // gives 10*2*50 = 1000, and a target of 90 gives -1000. A sell leg reverses the signs,
            // so a target of 90 gives +1000. A target equal to the entry price falls to the loss
            // branch with a zero amount.
            for (int i = 0; i <= target.size() - 1; i++) {
                if (buysell.equals(GlobalConstants.buy)) {
                    profitOrLoss = (target.get(i) > buySellPrice) ? Math.abs(target.get(i) - buySellPrice) * buyqty * lotSize : (Math.abs((target.get(i) - buySellPrice) * buyqty * lotSize) * (-1));
                } else if (buysell.equals(GlobalConstants.sell)) {
                    profitOrLoss = (target.get(i) < buySellPrice) ? Math.abs((target.get(i) - buySellPrice) * buyqty * lotSize) : (Math.abs((target.get(i) - buySellPrice) * buyqty * lotSize) * (-1));
                }
                profitAndLoss.add(profitOrLoss);
            }
        }else
        {
            profitAndLoss = null;
        }

        return profitAndLoss;
    }

    //Target Moving price
    public ArrayList<Double> calculateTargetMovingPrice(ArrayList<Double> targetMovementList, ArrayList<String> symbolComponentList,Double noofDays,Double averageIV,Double ivRangeVal,String ivRange,String spot)
    {

        CommonClass commonClass = new CommonClass();
        ArrayList<Double> currentPremiumList = new ArrayList<>();
        // commonClass is used only for stringToDouble. Calculation supplies the premium model.
        Calculation cls = new Calculation();
        Double ivValue1 =0.0;
        if(symbolComponentList!=null) {
            if (symbolComponentList.get(2).equals(GlobalConstants.optionTypeFuture)) {
                currentPremiumList = targetCalculation(averageIV, noofDays, spot, spot);
            } else {
                // The option leg layout used here is: 3 expiry, 5 call or put, 6 strike, 7 IV in
                // percent, 8 last traded price.
                String expiry = symbolComponentList.get(3);
                Double strikePrice = stringToDouble(symbolComponentList.get(6));
                Double symbolComponentListLTP = stringToDouble(symbolComponentList.get(8));
                // Days come from the leg's own expiry through noOfDays. The noofDays argument is
                // used only on the future branch.
                Double nodays = noOfDays(expiry);
                Double currentLTP = stringToDouble(spot);
                Boolean flg = (symbolComponentList.get(5).equals(GlobalConstants.optionTypeCall)) ? true : false;
                // The leg's IV is stored as a percentage, so 20 becomes 0.20 before any IV range
                // is applied.
                Double iv = ((commonClass.stringToDouble(symbolComponentList.get(7)) / 100));
                // ivRangeVal is a percentage of the IV: an IV of 0.20 with ivRangeVal 10 becomes
                // 0.22 on increment and 0.18 on decrement, whether the decrement comes as 10 or
                // as -10 (the builder shows it negated). Any other non-neutral key leaves
                // ivValue1 at 0.0, so iv becomes 0.
                if (!ivRange.equals("ivNeutral")) {
                    if (ivRange.equals("ivIncrement")) {
                        Double ivRangeOnPercentage = (iv * ivRangeVal) / 100;
                        ivValue1 = (iv + ivRangeOnPercentage);
                    } else if (ivRange.equals("ivDecrement")) {
                        Double ivRangeOnPercentage = (iv * ivRangeVal) / 100;
                        ivValue1 = (iv - Math.abs(ivRangeOnPercentage));
                    }
                    iv = ivValue1;

                }
                // Each target in targetMovementList is treated as the underlying price for the
                // premium. The strike, adjusted IV, expiry days, Ratios.intereestRate and the call
                // flag stay fixed across the loop.
                for (int k = 0; k <= targetMovementList.size() - 1; k++) {
                    currentPremiumList.add(cls.calculatePremium(targetMovementList.get(k), strikePrice, iv, nodays, Ratios.intereestRate, flg));
                }
            }
        }else
        {
            for (int k = 0; k <= targetMovementList.size() - 1; k++)
            {
                currentPremiumList.add(ivValue1);
            }

        }
        return currentPremiumList;

    }

    /**
     * Averages the call IVs of the first five strikes above spot, in list order. ivList must be
     * aligned with strikeList by index. With a spot of 100, strikes 90/100/110/120 and call IVs
     * 15/8/3/1, only 110 and 120 qualify, giving 2.0. Returns 0.0 when ivList is null or empty, or
     * no strike is above spot.
     */
    public Double averageCallIVAboveSpot(String spot,ArrayList<String> ivList ,ArrayList<String> premiumList,ArrayList<String> strikeList)
    {
        Double averageIV =0.0;
        ArrayList<Double> ivValues = new ArrayList<>();
        if(ivList!=null && ivList.size()!=0)
        {
            Double spotValue = stringToDouble(spot);
            for(int i=0;i<=strikeList.size()-1;i++)
            {
                // Strikes are visited in list order, and the cap of five counts only qualifying
                // strikes. With unsorted strikes, the five chosen are the first five above spot,
                // not necessarily the five nearest.
                if(ivValues.size()<5 && stringToDouble(strikeList.get(i))>spotValue)
                {
                    ivValues.add(stringToDouble(ivList.get(i)));
                }
            }

            if(!ivValues.isEmpty())
            {
                for(Double num:ivValues)
                {
                    averageIV = averageIV + num;
                }
                averageIV = averageIV / ivValues.size();
            }
        }

        return averageIV;

    }

    public double pricerange(Double iv,Double ltp)
    {
        int tradingdays = 365;

        double rng = (iv/100)*ltp;
        rng = rng/Math.sqrt(tradingdays);

        return rng;
    }

    /**
     * Parses with US number rules, so "1,234.50" gives 1234.5. All whitespace is removed first, so
     * " 12 500 " is read as 12500. NumberFormat.parse stops at the first character it cannot use,
     * so "12abc" yields 12.
     */
    public Double stringToDouble(String str)
    {
        NumberFormat ltpFormat = NumberFormat.getInstance(Locale.US);
        str = str.replaceAll("\\s+","");//remove spaces from number string
        Number num = null;
        try {
            num =  ltpFormat.parse(str);

        } catch (ParseException e)
        {
        }
        Double LTP = num.doubleValue();
        return LTP;

    }

    //Find Days From Current Date To Expiry Date
    public double noOfDays(String expiryDate){
        SimpleDateFormat format = new SimpleDateFormat("ddMMMyyy", Locale.ENGLISH);
        Date today = new Date();
        // Today is formatted and parsed back through the same pattern to drop the time of day.
        // Both dates then sit at midnight, and the difference comes out in whole days.
        String curDate = format.format(today);
        curDate = curDate.toUpperCase();
        double daysDiff = 0;
        try {
            Date currentDate = format.parse(curDate);
            Date futureDate = format.parse(expiryDate);
            double difference = futureDate.getTime() - currentDate.getTime();
            daysDiff = difference / (24 * 60 * 60 * 1000); // convert to days
        } catch (ParseException e)
        {
            // On a parse failure daysDiff stays 0, so the method returns 1.
            e.printStackTrace();
        }
        return daysDiff+1;
    }

    /**
     * Removes every row and every other child from the table, leaving it empty for a rebuild.
     */
    public void clearTable(TableLayout tableLayout)
    {

        // The list only ever holds the one table passed in, so the outer loop runs once.
        ArrayList<TableLayout> arrayList = new ArrayList<>();
        arrayList.add(tableLayout);
        for (int i_1 = 0; i_1 <= arrayList.size() - 1; i_1++) {

            TableLayout symbolTable = arrayList.get(i_1);
            // Each row is emptied, then every child is removed from position 0, until the table
            // has no children left.
            while (symbolTable.getChildCount() > 0) {
                View child = symbolTable.getChildAt(0);
                if (child != null && child instanceof TableRow) {
                    TableRow row = (TableRow) child;
                    row.removeAllViews();
                }
                symbolTable.removeViewAt(0);
            }
        }
    }

    /**
     * Shows a modal alert with a single Close button. Because it is not cancelable, back presses
     * and outside taps do not close it, and only the button does.
     */
    public void messageBox(String message, Activity activity)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false).setPositiveButton("Close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alertD = builder.create();
        alertD.setTitle("Alert Box");
        alertD.show();
    }

    /**
     * Downloads newline-separated symbols and attaches them as suggestions to the text view. A
     * threshold of 1 makes suggestions appear after the first typed character. On interruption or
     * a failed download the stack trace is printed and the view's adapter is left unchanged.
     */
    public void feedSymbol(String url,AutoCompleteTextView autotv,Activity activity){
        List<String> underlyingSymbolList;
        try {
            String symbolData;
            // get() makes the caller wait until the downloaded text is available before the list
            // is built.
            symbolData = new downloadSite().execute(url).get();
            underlyingSymbolList = stringToList(symbolData,"\n");
            autotv.setAdapter(new ArrayAdapter<String>(activity,R.layout.report_spinner_item,underlyingSymbolList));
            autotv.setThreshold(1);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads newline-separated expiries into the spinner through feedSpinnerDropdowns. The
     * first line of the download therefore becomes the disabled hint entry.
     */
    public void feedExpiry(String url,Spinner spinner,Activity activity){
        List<String> expiryList;
        try {
            String symbolData;
            symbolData = new downloadSite().execute(url).get();
            expiryList = stringToList(symbolData,"\n");
            feedSpinnerDropdowns(expiryList, spinner, activity);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the first line of the stock expiry download, which callers treat as the current
     * month's expiry. Returns "" when the wait is interrupted or the download task fails.
     */
    public static String getCurrentMonthExpiry(){
        List<String> expiryList ;
        try {
            String expiryData;
            expiryData = new downloadSite().execute(allLinks.stockExpiryUrl).get();
            expiryList = stringToList(expiryData,"\n");
            return expiryList.get(0);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns every line of the download as a list, or null when the wait is interrupted or the
     * task fails. Callers must check for null before using the result.
     */
    public List<String> downloadExpiry(String url){
        List<String> expiryList;
        try {
            String symbolData;
            symbolData = new downloadSite().execute(url).get();
            expiryList = stringToList(symbolData,"\n");
            return expiryList;

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Binds the list to the spinner with its first entry acting as a grey, unselectable hint.
     * Callers must therefore put the hint text at index 0 and the real choices after it.
     */
    public void feedSpinnerDropdowns(List<String> spinnerList,Spinner spinner,Activity activity){

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity, R.layout.report_spinner_item,spinnerList) {
            @Override
            public boolean isEnabled(int position) {
                if(position == 0)
                {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else
                {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Drop-down rows can be recycled views, so the colour is set on every call.
                // Setting it only for the hint would leave recycled rows grey.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0)
                {
                    // Set the disable item text color
                    tv.setTextColor(Color.GRAY);
                }
                else
                {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.report_spinner_item);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * The key is a regular expression for String.split, and trailing empty pieces are dropped, so
     * "A\nB\n" gives [A, B]. Copying into a new ArrayList makes the result resizable, unlike the
     * fixed-size Arrays.asList view.
     */
    public static List<String> stringToList(String strValue,String key)
    {
        return new ArrayList<String>(Arrays.asList(strValue.split(key)));
    }

    /**
     * Same split and copy as stringToList, but as an instance method typed to return ArrayList.
     */
    public ArrayList<String> stringToList1(String strValue,String key)
    {
        return new ArrayList<String>(Arrays.asList(strValue.split(key)));
    }

    /**
     * Shows a long-duration snackbar with an OK button that closes it. The message text is
     * recoloured yellow by finding the Material library's snackbar_text view. Any exception during
     * this is swallowed, so a failure shows nothing and does not propagate.
     */
    public void snackBar(String messsage,CoordinatorLayout coordinatorLayout)
    {
        try {
            snackbar = Snackbar
                    .make(coordinatorLayout, messsage, Snackbar.LENGTH_LONG )
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });

            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }catch (Exception e)
        {

        }
    }

    /**
     * Hides the soft keyboard using the window token of the currently focused view. The activity
     * must have a focused view when this is called.
     */
    public void hideKeyBoard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns the index of the last strike below ltp, which is the nearest one when strikes
     * ascend. With ltp 105 and strikes 90/100/110 it returns 1. When no strike is below ltp it
     * returns 0, the same as a match at index 0.
     */
    public int nearestStrikeIndexLesserThanLTP(String ltp, ArrayList<String> strikeList )
    {
        int nearestValueIndex = 0;
        Double ltp_value = stringToDouble(ltp);
        for(int i=0;i<=strikeList.size()-1;i++)
        {
            if(stringToDouble(strikeList.get(i))<ltp_value) {
                nearestValueIndex = i;
            }
        }
        return nearestValueIndex;
    }
    /**
     * Returns the index of the first strike above ltp. With ltp 105 and strikes 90/100/110 it
     * returns 2. The index is held as text so that null can mean "not found yet", and later
     * strikes never replace the first match. Callers need at least one strike above ltp; otherwise
     * parseInt receives null and throws NumberFormatException.
     */
    public int nearestStrikeIndexGreaterThanLTP(String ltp, ArrayList<String> strikeList )
    {
        String nearestValueIndex = null;
        Double ltp_value = stringToDouble(ltp);
        for(int i=0;i<=strikeList.size()-1;i++)
        {
            Double strike = stringToDouble(strikeList.get(i));
            if(nearestValueIndex == null)
            {
                if(strike>ltp_value) {
                    nearestValueIndex = String.valueOf(i);
                }
            }
        }
        return Integer.parseInt(nearestValueIndex);
    }

    /**
     * fromTarget and toTarget index the 24-value list from uptrendAdndDowntrendCalculation, so
     * they must be 0 to 23. spot is passed there as both the start price and the spot.
     */
    public ArrayList<ArrayList> strikeFilterationBetweenTargets(String days,int trend,ArrayList<String> cltpList,ArrayList<String>pltpList,ArrayList<String>strikeList,Double averageIV,String spot,int fromTarget,int toTarget)
    {
        // The list built here is replaced by the call on the next line.
        ArrayList<Double> targetList = new ArrayList<Double>();
        targetList = uptrendAdndDowntrendCalculation(averageIV,stringToDouble(days),trend,spot,spot);
        Double uptrendFromTarget = targetList.get(fromTarget);
        Double uptrendToTarget = targetList.get(toTarget);
        ArrayList<String> strike_List = new ArrayList<String>();
        ArrayList<String> call_PriceList = new ArrayList<String>();
        ArrayList<String> put_PriceList = new ArrayList<String>();
        ArrayList<ArrayList> combinedStrikePriceList = new ArrayList<ArrayList>();
        // cltpList, pltpList and strikeList must line up by index. Both bounds are strict: for
        // trend 1 with targets 100 and 120, strikes 100/110/120 keep only 110.
        for(int i =0; i<=strikeList.size()-1;i++){
            Double strike_value = stringToDouble(strikeList.get(i));
            if(trend == 1) {
                if (strike_value > uptrendFromTarget && strike_value < uptrendToTarget) {
                    call_PriceList.add(cltpList.get(i));
                    put_PriceList.add(pltpList.get(i));
                    strike_List.add(strikeList.get(i));
                }
            }else if(trend == -1) {
                // For trend -1 the bounds are swapped, so toTarget is taken as the lower price and
                // fromTarget as the upper. Any trend other than 1 or -1 yields three empty lists.
                if (strike_value > uptrendToTarget && strike_value < uptrendFromTarget) {
                    call_PriceList.add(cltpList.get(i));
                    put_PriceList.add(pltpList.get(i));
                    strike_List.add(strikeList.get(i));
                }
            }

        }
        // The result holds, in order, call prices, put prices and strikes, aligned by index within
        // each list.
        combinedStrikePriceList.add(call_PriceList);
        combinedStrikePriceList.add(put_PriceList);
        combinedStrikePriceList.add(strike_List);

        return combinedStrikePriceList;

    }

    /**
     * Maps each input row to a 17-field row: symbol, expiry, instrument, strike, quantity, option
     * type, premium, buy price, sold price, IV range, strategy, timeframe, buy/sell, trend, level
     * and two "0" fields. Input rows are read as 0 strike, 1 premium, 2 type, 3 IV range, 4
     * quantity, 5 sold price, 6 buy price. A null input returns null.
     */
    public ArrayList<ArrayList> rearrangeAddedComponents(ArrayList<ArrayList> symbolComponentList,String selected_Symbol,String expiryDate,String strategyName,String timeFrame,String buySell,String trend,String level)
    {
        ArrayList<ArrayList> addedSymbolList = new ArrayList<ArrayList>();
        if(symbolComponentList !=null) {

            for (int i = 0; i <= symbolComponentList.size() - 1; i++) {

                ArrayList<String> dataList = symbolComponentList.get(i);
                ArrayList<String> addedSymbol = new ArrayList<>();
                addedSymbol.add(selected_Symbol);//SYMBOL
                addedSymbol.add(expiryDate);//EXPIRY
                // An input type equal to the future constant is recorded as a future. Every other
                // type, such as a call or put, is recorded under the generic option instrument,
                // and its own type goes in the option type field.
                if(dataList.get(2).equals(GlobalConstants.optionTypeFuture))
                {
                    addedSymbol.add(GlobalConstants.optionTypeFuture);//INSTRUMENT
                }else
                {
                    addedSymbol.add(GlobalConstants.instrumentOption);//INSTRUMENT
                }

                addedSymbol.add(dataList.get(0));//STRIKE
                addedSymbol.add(dataList.get(4));//QTY.
                if(dataList.get(2).equals(GlobalConstants.optionTypeFuture))
                {
                    addedSymbol.add("-");//OPT TYPE
                }else
                {
                    addedSymbol.add(dataList.get(2));//OPT TYPE
                }
                // Futures get "-" in the option type and in all three price fields. The output row
                // therefore always has the same length and field positions whatever the
                // instrument.
                if(dataList.get(2).equals(GlobalConstants.optionTypeFuture) ) {
                    addedSymbol.add("-");//PREMIUM (For Futures Put LTP)
                    addedSymbol.add("-");//STOCK BUY PRICE
                    addedSymbol.add("-");//STOCK SOLD PRICE
                }else
                {
                    addedSymbol.add(dataList.get(1));//PREMIUM (For Futures Put LTP)
                    addedSymbol.add(dataList.get(6));//STOCK BUY PRICE
                    addedSymbol.add(dataList.get(5));//STOCK SOLD PRICE
                }

                addedSymbol.add(dataList.get(3));//IVRange
                addedSymbol.add(strategyName);//STRATEGY NAME
                addedSymbol.add(timeFrame);//TIMEFRAME
                addedSymbol.add(buySell);//BUYSELL
                addedSymbol.add(trend);//TREND
                addedSymbol.add(level);//NUMBER
                // The two trailing fields always start as "0". Nothing in this class fills them
                // later.
                addedSymbol.add("0");
                addedSymbol.add("0");
                addedSymbolList.add(addedSymbol);
            }
        }else
        {
            addedSymbolList = null;
        }
        return addedSymbolList;
    }

    /**
     * Legs 1 and 2 must be non-null. Legs 3 to 5 are optional, but must be filled in order: a
     * non-null leg 4 reads leg 3's list, and leg 5 reads legs 3 and 4. The parsed noofDays is
     * passed as the days argument, and averageIV as the IV.
     */
    public ArrayList<Double> profitAndLossCalculation(String noofDays,Double averageIV,ArrayList<Double> targetList,ArrayList<String> symbolComponentList1,ArrayList<String> symbolComponentList2,ArrayList<String> symbolComponentList3,ArrayList<String> symbolComponentList4,ArrayList<String> symbolComponentList5,String ivChangeOption,Double ivRange_Value,String spot){
        // Each leg is priced at every target and then turned into profit or loss. A null leg gets
        // its zero list from calculateTargetMovingPrice, and ProfitAndLoss then returns null for
        // it.
        Double days = stringToDouble(noofDays);
        ArrayList<Double> symbolCompList1_target = calculateTargetMovingPrice(targetList,symbolComponentList1,days,averageIV,ivRange_Value,ivChangeOption,spot);
        ArrayList<Double> symbolCompList2_target = calculateTargetMovingPrice(targetList,symbolComponentList2,days,averageIV,ivRange_Value,ivChangeOption,spot);
        ArrayList<Double> symbolCompList3_target = calculateTargetMovingPrice(targetList,symbolComponentList3,days,averageIV,ivRange_Value,ivChangeOption,spot);
        ArrayList<Double> symbolCompList4_target = calculateTargetMovingPrice(targetList,symbolComponentList4,days,averageIV,ivRange_Value,ivChangeOption,spot);
        ArrayList<Double> symbolCompList5_target = calculateTargetMovingPrice(targetList,symbolComponentList5,days,averageIV,ivRange_Value,ivChangeOption,spot);
        ArrayList<Double> profitAndLossSymbolCompList1 = ProfitAndLoss(symbolComponentList1,symbolCompList1_target);
        ArrayList<Double> profitAndLossSymbolCompList2 = ProfitAndLoss(symbolComponentList2,symbolCompList2_target);
        ArrayList<Double> profitAndLossSymbolCompList3 = ProfitAndLoss(symbolComponentList3,symbolCompList3_target);
        ArrayList<Double> profitAndLossSymbolCompList4 = ProfitAndLoss(symbolComponentList4,symbolCompList4_target);
        ArrayList<Double> profitAndLossSymbolCompList5 = ProfitAndLoss(symbolComponentList5,symbolCompList5_target);

        ArrayList<Double> mergedProfitAndloss = new ArrayList<Double>();
        Double totalPL =0.0;
        // Leg 1 sets the number of rows, so every other present leg must have at least as many
        // values. Each row is the sum across present legs: leg 1 values [100, -50] and leg 2
        // values [-30, 20] give [70, -30].
        for(int i =0;i<=profitAndLossSymbolCompList1.size()-1;i++)
        {
            totalPL = profitAndLossSymbolCompList1.get(i) + profitAndLossSymbolCompList2.get(i);
            if(profitAndLossSymbolCompList3!=null)
            {
                totalPL = profitAndLossSymbolCompList1.get(i) + profitAndLossSymbolCompList2.get(i) + profitAndLossSymbolCompList3.get(i);
            }
            // Each later branch rewrites the whole sum instead of adding to it. A present leg 4
            // therefore always adds leg 3 again, and a present leg 5 adds legs 3 and 4 again.
            if(profitAndLossSymbolCompList4!=null)
            {
                totalPL = profitAndLossSymbolCompList1.get(i) + profitAndLossSymbolCompList2.get(i) + profitAndLossSymbolCompList3.get(i) + profitAndLossSymbolCompList4.get(i);
            }
            if(profitAndLossSymbolCompList5!=null)
            {
                totalPL = profitAndLossSymbolCompList1.get(i) + profitAndLossSymbolCompList2.get(i) + profitAndLossSymbolCompList3.get(i) + profitAndLossSymbolCompList4.get(i) + profitAndLossSymbolCompList5.get(i);
            }
            mergedProfitAndloss.add(totalPL);
        }

        return mergedProfitAndloss;
    }


}
