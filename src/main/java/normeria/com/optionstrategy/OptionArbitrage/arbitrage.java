/*
 * Loads a symbol's option chain and its future's quote for a chosen expiry, then fills a put table
 * and a call table with model premiums set against market prices. optionArbitrageLoad reads the
 * instrument, symbol and expiry from optionarbitrage's widgets and blocks on one background fetch
 * after another. It then parses the future's quote into the public static quote fields.
 * filterCallAndPutArbitrage runs once for puts and once for calls: manual_IV_Calc keeps strikes
 * whose IV and price are both non-zero, an average IV taken around the strike nearest the future's
 * last price prices each strike, and displayValuesInOrder adds one row per strike. The quote must
 * be parsed before either table is filled, because both sides read it.
 */
package normeria.com.optionstrategy.OptionArbitrage;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import normeria.com.optionstrategy.Option.calculation;
import normeria.com.optionstrategy.OptionWeekly.NSEdatabaseDll;
import normeria.com.optionstrategy.OptionWeekly.SmartFinanceDatabaseDll;
import normeria.com.optionstrategy.OptionWeekly.optionweekly;
import normeria.com.optionstrategy.OptionWeekly.allLinks;
import normeria.com.optionstrategy.OptionWeekly.helperlive;
import normeria.com.optionstrategy.OptionWeekly.helptoSelect;
import normeria.com.optionstrategy.R;

/**
 * Holds the Activity used to find tables, show dialogs and build views, the per-side filtered
 * strike lists, and the window state of the side filtered last. The quote fields are static, so
 * all instances share them.
 */
public class arbitrage {
    /**
     * Row targets, looked up by optionArbitrageLoad and passed to filterCallAndPutArbitrage as its
     * table argument.
     */
    TableLayout calTable, putTable;
    /**
     * Pieces of the last stripped quote body, split on the quote-comma-quote separator; they are
     * only used between the split and the parse.
     */
    String[] strArray;
    /**
     * Body of the most recent JsonTask fetch. Every JsonTask shares it, and each fetch resets it
     * to null at the start, so a failed fetch returns null.
     */
    static String responseString;
    /**
     * Quote of the selected future as digit-and-dot text. Every parse method first resets all
     * seven to empty, so a field missing from the response reads as empty instead of a previous
     * symbol's value.
     */
    public static String getOPEN,
            getPreviousClose,
            getLTP,
            getHIGH,
            getLOW,
            getMarketLot,
            getUnderlyingValue;

    /**
     * Overwritten by each filterCallAndPutArbitrage call. After a full load they hold the call
     * side's values, because calls are filtered after puts.
     */
    double nearestStrike = 0;
    int nearestStrike_Index = 0;
    double strikeSpread;
    Activity globalActivity;
    /**
     * Per-side parallel lists filled by manual_IV_Calc: index k of the IV, LTP and strike lists
     * describes one strike. IVs are stored in percent, so an IV of 0.2 is kept as 20.
     */
    ArrayList<Double>
            call_iv_Array_Filtered = new ArrayList<>(),
            call_LTP_Array_Filtered = new ArrayList<>(),
            call_Strikes_Array_Filtered = new ArrayList<>(),
            put_iv_Array_Filtered = new ArrayList<>(),
            put_LTP_Array_Filtered = new ArrayList<>(),
            put_Strikes_Array_Filtered = new ArrayList<>();

    /**
     * Keeps the Activity for view lookups, dialogs and new views; nothing is fetched until a load
     * method runs.
     */
    public arbitrage(Activity activity) {
        globalActivity = activity;
    }

    /**
     * Runs a full load. Any exception that escapes the inner steps, from a bad expiry to too few
     * strikes, ends in the outer catch and shows the expiry toast.
     */
    public void optionArbitrageLoad() {
        try {
            calTable = globalActivity.findViewById(R.id.callTable);
            putTable = globalActivity.findViewById(R.id.putTable);
            optionweekly.hideKeyBoard1(globalActivity);

            optionarbitrage.selectposins = optionarbitrage.arbitrageInstrument.getSelectedItem().toString();
            optionarbitrage.selectposscp = optionarbitrage.arbitrageSymbols.getText().toString();
            // Spaces are removed so the spinner text matches the day, month-abbreviation and year
            // pattern parsed below.
            optionarbitrage.selectposexp = optionarbitrage.arbitrageExpiry.getSelectedItem()
                    .toString()
                    .replaceAll("\\s+", "");
            Date date = null;
            try {
                // Locale.ENGLISH makes the month abbreviation parse the same way on every device.
                date = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).parse(optionarbitrage.selectposexp);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If parsing failed, date is null, format throws, and the outer catch shows the expiry
            // toast. Otherwise the expiry becomes year-month-day text for every URL built below.
            optionarbitrage.selectposexp = (new SimpleDateFormat("yyyy-MM-dd").format(date));
            // An ampersand in a symbol is percent-encoded so it does not split the query string of
            // the URLs built from it.
            String substitued_selectposscp = optionarbitrage.selectposscp.replace("&", "%26");

            // Each lookup gets its own task object, since an AsyncTask instance can be executed
            // only once.
            SmartFinanceDatabaseDll smartFinanceDatabaseDll = new SmartFinanceDatabaseDll();
            SmartFinanceDatabaseDll smartFinanceDatabaseDll2 = new SmartFinanceDatabaseDll();
            // An empty symbol stops the load with an alert. The expiry has already been parsed
            // above, so a bad expiry shows the toast first.
            if (optionarbitrage.selectposscp.equals("")) {
                alertBox1("Type and select Script code and then click on " + "Load");
            } else {
                String selectposscp1 = null;
                // The future instrument is mapped to its option code. For stocks, the symbol used
                // in the chain URL is looked up remotely, and execute(...).get() blocks this
                // thread until the lookup returns.
                if (optionarbitrage.selectposins.equals("StockFuture")) {
                    optionarbitrage.selectposins = "OPTSTK";
                    String getMoneyControlSymbols_sym = MessageFormat.format(
                            allLinks.nseToMoneycontrolOptionsSymbol, substitued_selectposscp);
                    try {
                        selectposscp1 = smartFinanceDatabaseDll.execute(getMoneyControlSymbols_sym).get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Covers the index and currency cases. The index case sets its symbol just
                    // below, while the currency case keeps null as the chain symbol.
                    selectposscp1 = null;
                }
                // Index options use the encoded symbol directly in the chain URL.
                if (optionarbitrage.selectposins.equals("IndexFuture")) {
                    optionarbitrage.selectposins = "OPTIDX";
                    selectposscp1 = substitued_selectposscp;
                }
                if (optionarbitrage.selectposins.equals("CurrencyFuture")) {
                    optionarbitrage.selectposins = "OPTCUR";
                }
                NSEdatabaseDll nsEdatabaseDll = new NSEdatabaseDll();
                JsonTask jsonTask = new JsonTask();
                // The chain URL is built from the option code, the mapped symbol and the
                // year-month-day expiry.
                String url = helptoSelect.constructURL(optionarbitrage.selectposins, selectposscp1, optionarbitrage.selectposexp);

                try {
                    // The chain is fetched and passed to helpercls before feedLiveDataCls runs and
                    // before the two filter calls read optionarbitrage's strike and LTP lists.
                    optionarbitrage.completeSite = nsEdatabaseDll.execute(url).get();
                    helpercls.get_RequiredTable_Arbitrage(optionarbitrage.completeSite);

                    String urlFUTIDX = null;
                    // From here the option code is switched to the future code. That code chooses
                    // both the future's URL and the way its quote is parsed. A stock future first
                    // resolves its futures symbol remotely.
                    if (optionarbitrage.selectposins.equals("OPTSTK")) {
                        optionarbitrage.selectposins = "FUTSTK";
                        String getStockFutureSymbol = MessageFormat.format(
                                allLinks.nseToMoneycontrolSymbol, substitued_selectposscp);

                        // Resolves the stock's futures symbol, which is then combined with FUTSTK
                        // and the expiry in the future's URL.
                        String futuresSymbol = smartFinanceDatabaseDll2.execute(getStockFutureSymbol).get();
                        urlFUTIDX = helperlive.constructURL(futuresSymbol,
                                optionarbitrage.selectposins,
                                optionarbitrage.selectposexp);
                    }
                    String indexType = null;
                    // Index futures need a numeric id for the NIFTY and BANKNIFTY symbols. Any
                    // other index leaves indexType null, and MessageFormat writes it into the URL
                    // as the text null.
                    if (optionarbitrage.selectposins.equals("OPTIDX")) {
                        optionarbitrage.selectposins = "FUTIDX";
                        if (substitued_selectposscp.equals("NIFTY")) {
                            indexType = "9";
                        } else if (substitued_selectposscp.equals("BANKNIFTY")) {
                            indexType = "23";
                        }

                        urlFUTIDX = MessageFormat.format(allLinks.indxopt, substitued_selectposscp, optionarbitrage.selectposins, optionarbitrage.selectposexp, indexType);
                    }
                    if (optionarbitrage.selectposins.equals("OPTCUR")) {
                        optionarbitrage.selectposins = "FUTCUR";
                        urlFUTIDX = helperlive.constructURL(substitued_selectposscp, optionarbitrage.selectposins, optionarbitrage.selectposexp);
                    }
                    // For currency futures, today's date in upper case is appended to the URL.
                    if (optionarbitrage.selectposins == "FUTCUR") {
                        Date todayDate = new Date();
                        String dateString = new SimpleDateFormat("ddMMMyyy", Locale.ENGLISH).format(todayDate).toUpperCase();
                        urlFUTIDX = urlFUTIDX.concat(dateString);
                    }

                    NSEdatabaseDll nsEdatabaseDll_low = new NSEdatabaseDll();
                    JsonTask jsonTask_System = new JsonTask();
                    SmartFinanceDatabaseDll smartFinanceDatabaseDll_system = new SmartFinanceDatabaseDll();
                    // Fetches the future's page; JsonTask returns null when the fetch fails.
                    optionarbitrage.completeSite = jsonTask_System.execute(urlFUTIDX).get();

                    // Index futures drop this response, so they always take the fallback branch
                    // below.
                    if (optionarbitrage.selectposins.equals("FUTIDX")) {
                        optionarbitrage.completeSite = null;
                    }
                    // Fallback path. Stock futures retry through the stock-future live URL. Index
                    // futures use the futures-data endpoint with indexType and the expiry, and
                    // getindexdata parses that response as JSON.
                    if (optionarbitrage.completeSite == null) {
                        if (optionarbitrage.selectposins.equals("FUTSTK")) {
                            String getStockFutureLiveUrls = MessageFormat.format(
                                    allLinks.nseStockFutureLiveUrl,
                                    substitued_selectposscp,
                                    optionarbitrage.selectposins,
                                    optionarbitrage.selectposexp);
                            // The stock fallback URL is built from the encoded symbol, FUTSTK and
                            // the expiry.
                            optionarbitrage.completeSite = smartFinanceDatabaseDll_system.execute(getStockFutureLiveUrls).get();
                        }
                        if (optionarbitrage.selectposins.equals("FUTIDX")) {
                            String futIDX = MessageFormat.format("https://api.moneycontrol.com/mcapi/v1/fno/futures/getFuturesData?fut={0}&id={1}&expirydate={2}",
                                    "FUTIDX", indexType, optionarbitrage.selectposexp);
                            optionarbitrage.completeSite = nsEdatabaseDll_low.execute(futIDX).get();
                            getindexdata(optionarbitrage.completeSite);
                        }
                        // Only stock futures are parsed here; getindexdata has already set the
                        // index quote fields.
                        if (optionarbitrage.completeSite == null) {
                            alertBox1("Data is not loaded.Please try after some " + "time");
                        } else {
                            if (optionarbitrage.selectposins.equals("FUTSTK")) {
                                String html = stripHtml(optionarbitrage.completeSite);
                                strArray = html.split("\",\"");
                                get_splitted_value_Stock_Futures(strArray);
                            }
                        }
                    } else {
                        // Stock and currency futures whose first fetch succeeded are parsed with
                        // the same key-based splitter.
                        String html = stripHtml(optionarbitrage.completeSite);
                        strArray = html.split("\",\"");
                        get_splitted_value_Stock_Futures(strArray);
                    }
                    // Runs after the quote fields are set and before the tables are filled.
                    optionarbitrage.feedLiveDataCls();

                    // Puts are filtered first and calls second. Each call refills only its own
                    // side's lists.
                    filterCallAndPutArbitrage(optionarbitrage.putstrike, optionarbitrage.newlymodifiedputLtp, optionarbitrage.selectposexp, false, putTable);


                    filterCallAndPutArbitrage(optionarbitrage.calstrike, optionarbitrage.newlymodifiedcalLtp, optionarbitrage.selectposexp, true, calTable);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(globalActivity.getApplicationContext(), "Select correct expiry date", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one table. It needs at least four filtered strikes on the chosen side, because the
     * spread reads positions size-4 and size-3. With fewer, it throws, and optionArbitrageLoad's
     * outer catch shows its toast. When cp is true it uses the call lists, and when false the put
     * lists.
     */
    private void filterCallAndPutArbitrage(List<String> putstrike,
                                           ArrayList<Double> newlymodifiedputLtp,
                                           String selectposexp, Boolean cp, TableLayout putTable) {
        ArrayList<Double> strike_P = new ArrayList<>();
        ArrayList<Double> ltp_P = new ArrayList<>();
        ArrayList<Double> premium = new ArrayList<>();
        ArrayList<Double> difference = new ArrayList<>();

        ArrayList<Double>
                iv_InputToTable_CE = new ArrayList<>(),
                iv_InputToTable_PE = new ArrayList<>(),
                strike_InputToTable_CE_PE = new ArrayList<>(),
                ltp_InputToTable_CE_PE = new ArrayList<>();


        // noOfDays comes from the expiry. The underlying and LTP are read from the shared quote
        // fields, so a quote must be parsed before this runs.
        double noOfDays = optionarbitrage.noOfDays(selectposexp);
        double underlyingValue_dd = optionarbitrage.stringToDouble(getUnderlyingValue);
        double ltpValue = optionarbitrage.stringToDouble(getLTP);
        // Refills this side's filtered lists. Everything below reads those lists, not the raw
        // arguments.
        manual_IV_Calc(cp, noOfDays, putstrike, newlymodifiedputLtp, underlyingValue_dd);
        if (cp) {
            strikeSpread = 0;
            // Difference between the strikes at positions size-4 and size-3. With filtered strikes
            // 100, 110, 120, 130 and 140, it is 110 minus 120, or -10.
            strikeSpread = call_Strikes_Array_Filtered.get(call_Strikes_Array_Filtered.size() - 4) - call_Strikes_Array_Filtered.get(call_Strikes_Array_Filtered.size() - 3);

            // Finds the strike nearest the future's last price, not the underlying. The strict
            // less-than keeps the first of two equally near strikes: with strikes 100, 110 and 120
            // and an LTP of 115, 110 is found first and 120 does not replace it.
            nearestStrike = this.call_Strikes_Array_Filtered.get(0);
            double s_distance = Double.MAX_VALUE;
            for (Double key : call_Strikes_Array_Filtered) {
                double c_distance = Math.abs(key - ltpValue);
                if (c_distance < s_distance) {
                    s_distance = c_distance;
                    nearestStrike = key;
                }
            }

            // indexOf gives the first position that holds that value.
            nearestStrike_Index = call_Strikes_Array_Filtered.indexOf(nearestStrike);
            int start_index, end_index;
            // This picks a window of strikes around the nearest one, with end exclusive. With
            // index 5 in a list of 20, start is 3 and end is 9, so the window holds two strikes
            // below, the nearest, and three above. An index of 1 or 2 starts at 0. An index of 0,
            // or a list of seven strikes or fewer, keeps the list end as the end, and the end
            // never passes it.
            if (nearestStrike_Index != 0) {
                if (nearestStrike_Index > 2) {
                    start_index = nearestStrike_Index - 2;
                } else {
                    start_index = 0;
                }

                int sizeOfArray = call_Strikes_Array_Filtered.size() - 1;
                if (sizeOfArray > 6) {
                    end_index = Math.min(nearestStrike_Index + 4, call_Strikes_Array_Filtered.size());
                } else {
                    end_index = call_Strikes_Array_Filtered.size();
                }
            } else {
                start_index = 0;
                end_index = call_Strikes_Array_Filtered.size();
            }

            // IVs are stored in percent, so the mean is divided by 100. With window IVs of 18, 20
            // and 22, the sum is 60, the mean is 20, and avg_iv is 0.20.
            double sum_filtered_IV = 0;
            int sizeOfIV_C = end_index - start_index;
            for (int k = start_index; k < end_index; k++) {
                sum_filtered_IV = sum_filtered_IV + call_iv_Array_Filtered.get(k);
            }
            double avg_iv = (sum_filtered_IV / sizeOfIV_C) / 100;


            // Each strike in the window is priced with the same averaged IV. The two values from
            // calculation are passed to premium together with cp.
            for (int k = start_index; k < end_index; k++) {
                double ValueA = calculation.get_dValueA(avg_iv, call_Strikes_Array_Filtered.get(k), underlyingValue_dd, noOfDays);
                double ValueB = calculation.get_dValueB(avg_iv, call_Strikes_Array_Filtered.get(k), underlyingValue_dd, noOfDays);
                double getPremiumC = calculation.premium(ValueA, ValueB, call_Strikes_Array_Filtered.get(k), underlyingValue_dd, noOfDays, cp);

                double split_strike_c_PE = call_Strikes_Array_Filtered.get(k);
                double split_ltp_c_PE = call_LTP_Array_Filtered.get(k);
                // Round-tripping through '%.2f' with Locale.US rounds to two decimals and keeps a
                // dot, which stringToDouble11 parses with the same locale. With an LTP of 105.40
                // and a premium of 101.237, premium becomes 101.24 and difference becomes 4.16.
                double split_premium_C = stringToDouble11(String.format(Locale.US, "%.2f", getPremiumC));
                double split_difference_C_PE = stringToDouble11(String.format(Locale.US, "%.2f", call_LTP_Array_Filtered.get(k) - getPremiumC));

                strike_P.add(split_strike_c_PE);
                ltp_P.add(split_ltp_c_PE);
                premium.add(split_premium_C);
                difference.add(split_difference_C_PE);
            }

        } else {
            // The put side follows the call side step for step, using the put lists and the same
            // window rule.
            strikeSpread = 0;
            strikeSpread = put_Strikes_Array_Filtered.get(put_Strikes_Array_Filtered.size() - 4) - put_Strikes_Array_Filtered.get(put_Strikes_Array_Filtered.size() - 3);

            nearestStrike = this.put_Strikes_Array_Filtered.get(0);
            double s_distance = Double.MAX_VALUE;
            for (Double key : put_Strikes_Array_Filtered) {
                double c_distance = Math.abs(key - ltpValue);
                if (c_distance < s_distance) {
                    s_distance = c_distance;
                    nearestStrike = key;
                }
            }



            nearestStrike_Index = put_Strikes_Array_Filtered.indexOf(nearestStrike);
            int start_index, end_index;
            if (nearestStrike_Index != 0) {
                if (nearestStrike_Index > 2) {
                    start_index = nearestStrike_Index - 2;
                } else {
                    start_index = 0;
                }
                int sizeOfArray = put_Strikes_Array_Filtered.size() - 1;
                if (sizeOfArray > 6) {
                    end_index = Math.min(nearestStrike_Index + 4, put_Strikes_Array_Filtered.size());
                } else {
                    end_index = put_Strikes_Array_Filtered.size();
                }
            } else {
                start_index = 0;
                end_index = put_Strikes_Array_Filtered.size();
            }

            double sum_filtered_IV = 0;
            int sizeOfIV = end_index - start_index;
            for (int k = start_index; k < end_index; k++) {
                sum_filtered_IV = sum_filtered_IV + put_iv_Array_Filtered.get(k);
            }
            double avg_iv = (sum_filtered_IV / sizeOfIV) / 100;
            for (int k = start_index; k < end_index; k++) {
                double ValueA = calculation.get_dValueA(avg_iv, put_Strikes_Array_Filtered.get(k), underlyingValue_dd, noOfDays);
                double ValueB = calculation.get_dValueB(avg_iv, put_Strikes_Array_Filtered.get(k), underlyingValue_dd, noOfDays);
                double getPremiumPE = calculation.premium(ValueA, ValueB, put_Strikes_Array_Filtered.get(k), underlyingValue_dd, noOfDays, cp);
                double split_strike_c_PE = put_Strikes_Array_Filtered.get(k);
                double split_ltp_c_PE = put_LTP_Array_Filtered.get(k);
                double split_premium_c_PE = stringToDouble11(String.format(Locale.US, "%.2f", getPremiumPE));
                double split_difference_c_PE = stringToDouble11(String.format(Locale.US, "%.2f", put_LTP_Array_Filtered.get(k) - getPremiumPE));

                strike_P.add(split_strike_c_PE);
                ltp_P.add(split_ltp_c_PE);
                premium.add(split_premium_c_PE);
                difference.add(split_difference_c_PE);
            }

        }

        // Rows are added in window order, one for each priced strike.
        int size = strike_P.size() - 1;
        for (int i = 0; i <= size; i++) {
            displayValuesInOrder(i, strike_P, ltp_P, premium, difference, putTable, cp);
        }
    }

    /**
     * Parses text with the US number format, where a comma is a grouping separator and a dot is
     * the decimal point, so '1,234.5' gives 1234.5. Parsing starts at the beginning of the text
     * and stops at the first character it cannot use.
     */
    public static Double stringToDouble11(String s) {
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        Number number = null;
        try {
            number = format.parse(s);
        } catch (ParseException e) {
        }
        Double d = number.doubleValue();
        return d;
    }

    /**
     * Rebuilds one side's filtered lists from the raw strike texts and the LTP list. The LTP list
     * is read at the same positions, so it must be at least as long as the strike list.
     */
    private void manual_IV_Calc(Boolean cp, double noOfDays, List<String> opStrick, ArrayList<Double> modifiedLtp, Double underlyingValue_dd) {
        Double atm_call_put_strike, atm_call_put_sum_Strike;
        atm_call_put_strike = 0.0;
        // This side's lists are refilled on every Load.
        if (cp) {
            call_iv_Array_Filtered.clear();
            call_Strikes_Array_Filtered.clear();
            call_LTP_Array_Filtered.clear();
        } else {
            put_iv_Array_Filtered.clear();
            put_Strikes_Array_Filtered.clear();
            put_LTP_Array_Filtered.clear();
        }
        for (int i = 0; i <= opStrick.size() - 1; i++) {
            String atm_call_put_strike_string;

            atm_call_put_strike_string = opStrick.get(i);
            // Strike text goes through the US parser, so grouped text such as '18,000' reads as
            // 18000.
            atm_call_put_strike = stringToDouble11(String.valueOf(atm_call_put_strike_string));

            Double atm_call_put_ltp = modifiedLtp.get(i);


            if (cp) {
                atm_call_put_sum_Strike = atm_call_put_strike + atm_call_put_ltp;
                // IV comes from reportImpliedVolatilityCalculation, using this row's LTP, the day
                // count, the underlying, the strike and cp.
                Double atm_iv_Call = reportImpliedVolatilityCalculation.ImpliedVolatility(atm_call_put_ltp, noOfDays, underlyingValue_dd, atm_call_put_strike, 0.1, cp);
                // Only rows where both IV and LTP are non-zero are kept. The three lists are
                // appended together, so index k in each always refers to the same strike.
                if (atm_iv_Call != 0 && atm_call_put_ltp != 0) {
                    call_iv_Array_Filtered.add(atm_iv_Call * 100);
                    call_Strikes_Array_Filtered.add(atm_call_put_strike);
                    call_LTP_Array_Filtered.add(atm_call_put_ltp);
                }
            } else {
                atm_call_put_sum_Strike = atm_call_put_strike - atm_call_put_ltp;
                Double atm_iv_put = reportImpliedVolatilityCalculation.ImpliedVolatility(atm_call_put_ltp, noOfDays, underlyingValue_dd, atm_call_put_strike, 0.1, cp);
                // Applies the same filter as the call branch and feeds the put lists.
                if (atm_iv_put != 0 && atm_call_put_ltp != 0) {
                    put_iv_Array_Filtered.add(atm_iv_put * 100);
                    put_Strikes_Array_Filtered.add(atm_call_put_strike);
                    put_LTP_Array_Filtered.add(atm_call_put_ltp);
                }
            }
        }
    }

    /**
     * Appends one row for position i: strike, market LTP, model premium and their difference, each
     * shown to two decimals in its own colour. String.format here uses the device's default
     * locale. Rows only accumulate; clearTable is what empties the tables.
     */
    public void displayValuesInOrder(int i,
                                     ArrayList<Double> strike_P,
                                     ArrayList<Double> ltp_P,
                                     ArrayList<Double> premium,
                                     ArrayList<Double> difference,
                                     TableLayout putTable,
                                     Boolean cp) {
        TableRow row = new TableRow(globalActivity);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(lp);


        TextView strikeCell = new TextView(globalActivity);
        strikeCell.setText(String.format("%.2f", strike_P.get(i)));
        strikeCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        strikeCell.setTextColor(Color.parseColor("#c41818"));
        strikeCell.setPadding(5, 5, 5, 5);
        row.addView(strikeCell);


        TextView ltpCell = new TextView(globalActivity);
        ltpCell.setText(String.format("%.2f", ltp_P.get(i)));
        ltpCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ltpCell.setTextColor(Color.parseColor("#2628a6"));
        ltpCell.setPadding(5, 5, 5, 5);
        row.addView(ltpCell);


        TextView premiumCell = new TextView(globalActivity);
        premiumCell.setText(String.format("%.2f", premium.get(i)));
        premiumCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        premiumCell.setTextColor(Color.parseColor("#0a4b07"));
        premiumCell.setPadding(5, 5, 5, 5);
        row.addView(premiumCell);


        TextView differenceCell = new TextView(globalActivity);
        differenceCell.setText(String.format("%.2f", difference.get(i)));
        differenceCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        differenceCell.setTextColor(Color.parseColor("#401365"));
        differenceCell.setPadding(5, 5, 5, 5);
        row.addView(differenceCell);

        TableLayout.LayoutParams lp1 = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The row is added at the end of the given table, so the order of calls sets the order of
        // rows.
        putTable.addView(row, lp1);

    }

    /**
     * Empties both tables by removing the first row until none are left. Each row's cells are
     * removed before the row itself.
     */
    public void clearTable() {
        ArrayList<TableLayout> tableLayoutsArrayList = new ArrayList<>();
        TableLayout callTable = globalActivity.findViewById(R.id.callTable);
        TableLayout putTable = globalActivity.findViewById(R.id.putTable);

        tableLayoutsArrayList.add(callTable);
        tableLayoutsArrayList.add(putTable);

        for (int i = 0; i <= tableLayoutsArrayList.size() - 1; i++) {
            TableLayout tableLayout = tableLayoutsArrayList.get(i);
            while (tableLayout.getChildCount() > 0) {
                if (tableLayout.getChildAt(0) != null) {
                    if (tableLayout.getChildAt(0) instanceof TableRow) {
                        TableRow row = (TableRow) tableLayout.getChildAt(0);
                        row.removeAllViews();
                        tableLayout.removeViewAt(0);
                    }
                }
            }
        }
    }

    /**
     * Fills the symbol autocomplete list from the URL's response and blocks until the fetch
     * returns. If the fetch is interrupted or fails, the list stays empty and the adapter shows
     * nothing. setThreshold(1) offers suggestions after one typed character.
     */
    public void feedArbitrageOptionScript(String url) {
        List<String> arbitrage_symbol_internal = new ArrayList<>();
        try {
            optionarbitrage.completeSite = new SmartFinanceDatabaseDll().execute(url).get();
            arbitrage_symbol_internal = optionarbitrage.stringToList(optionarbitrage.completeSite);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(globalActivity,
                android.R.layout.simple_spinner_dropdown_item, arbitrage_symbol_internal);
        optionarbitrage.arbitrageSymbols.setAdapter(arrayAdapter);
        optionarbitrage.arbitrageSymbols.setThreshold(1);
    }

    /**
     * Fills the expiry spinner the same way. completeSite is cleared first, so a failed fetch
     * leaves it null instead of holding the previous response.
     */
    public void feedArbitrageOptionExpiry(String url) {
        List<String> arbitrage_symbol_internal = new ArrayList<>();
        optionarbitrage.completeSite = null;
        try {
            optionarbitrage.completeSite = new SmartFinanceDatabaseDll().execute(url).get();
            arbitrage_symbol_internal = optionarbitrage.stringToList(optionarbitrage.completeSite);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(globalActivity,
                android.R.layout.simple_spinner_dropdown_item, arbitrage_symbol_internal);
        optionarbitrage.arbitrageExpiry.setAdapter(arrayAdapter);
    }

    /**
     * Shows a dialog titled Alert Box that cannot be cancelled; only its Close button dismisses
     * it.
     */
    public void alertBox1(String x) {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(globalActivity);
        builder.setMessage(x).setCancelable(false).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        AlertDialog alert = builder.create();
        alert.setTitle("Alert Box");
        alert.show();
    }


    /**
     * Returns the text from the first '{' up to, but not including, the first '}', so only the
     * first flat object is kept. Text without a '{' gives a start of -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    public static String stripHtml(String html) {
        int startIndex = html.indexOf("{");
        int endIndex = html.indexOf("}");
        return html.substring(startIndex, endIndex);
    }

    /**
     * Joins two slices, each running from a start marker up to an end marker. A missing marker
     * makes substring throw.
     */
    public static String stripHtml_Index(String html) {
        int startIndex = html.indexOf("FL PA10 brdr");
        int endIndex = html.indexOf("Offer Qty");

        int startIndex2 = html.indexOf("r_28 FL");
        int endIndex2 = html.indexOf("FL PL3 PR3 MT12");

        return html.substring(startIndex, endIndex) + html.substring(startIndex2, endIndex2);
    }

    /**
     * Parses a segment such as open":"1,234.50 by removing commas and then every character that is
     * not a digit or a dot, which gives 1234.50. The else-if order decides which field a segment
     * fills: a segment matching several keys fills only the first, and spot_price is checked
     * before low. A later segment with the same key overwrites an earlier one.
     */
    public static void get_splitted_value_Stock_Futures(String[] strArray) {
        getOPEN = "";
        getPreviousClose = "";
        getLTP = "";
        getHIGH = "";
        getLOW = "";
        getMarketLot = "";
        getUnderlyingValue = "";

        for (String s : strArray) {
            String str = s.replace(",", "");
            if (str.contains("open")) {
                getOPEN = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("prev_close")) {
                getPreviousClose = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("lastprice")) {
                getLTP = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("high")) {
                getHIGH = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("mkt_lot")) {
                getMarketLot = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("spot_price")) {
                getUnderlyingValue = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("low")) {
                getLOW = str.replaceAll("[^0-9.]", "");
            }

        }
        Log.d("open", getOPEN);
        Log.d("previousClose", getPreviousClose);
        Log.d("lastPrice", getLTP);
        Log.d("dayHigh", getHIGH);
        Log.d("dayLow", getLOW);
        Log.d("marketLot", getMarketLot);
        Log.d("underlyingValue", getUnderlyingValue);

    }

    /**
     * Uses the same scheme as the stock parser, keyed on labels. The previous close is then cut to
     * characters 1 to 8 of its digit text and the LTP to characters 2 to 9. Shorter text throws
     * StringIndexOutOfBoundsException, which is not caught here.
     */
    public static void get_splitted_value_Index_Futures(String[] strArray) {
        getOPEN = "";
        getPreviousClose = "";
        getLTP = "";
        getHIGH = "";
        getLOW = "";
        getMarketLot = "";
        getUnderlyingValue = "";

        for (String s : strArray) {
            String str = s.replace(",", "");
            if (str.contains("Open Price")) {
                getOPEN = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("Prev. Close")) {
                getPreviousClose = str.replaceAll("[^0-9.]", "");
                getPreviousClose = getPreviousClose.substring(1, 9);
            } else if (str.contains("r_28 FL")) {
                getLTP = str.replaceAll("[^0-9.]", "");
                getLTP = getLTP.substring(2, 10);
            } else if (str.contains("High Price")) {
                getHIGH = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("Market Lot")) {
                getMarketLot = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("Spot Price")) {
                getUnderlyingValue = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("Low Price")) {
                getLOW = str.replaceAll("[^0-9.]", "");
            }
        }
        Log.d("open", getOPEN);
        Log.d("previousClose", getPreviousClose);
        Log.d("lastPrice", getLTP);
        Log.d("dayHigh", getHIGH);
        Log.d("dayLow", getLOW);
        Log.d("marketLot", getMarketLot);
        Log.d("underlyingValue", getUnderlyingValue);

    }

    /**
     * Uses the same scheme again, keyed on camel-case names; the underlyingValue key fills the
     * underlying field.
     */
    public static void get_splitted_value_Futures(String[] strArray) {
        getOPEN = "";
        getPreviousClose = "";
        getLTP = "";
        getHIGH = "";
        getLOW = "";
        getMarketLot = "";
        getUnderlyingValue = "";

        for (String s : strArray) {
            String str = s.replace(",", "");
            if (str.contains("openPrice")) {
                getOPEN = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("prevClose")) {
                getPreviousClose = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("lastPrice")) {
                getLTP = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("highPrice")) {
                getHIGH = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("marketLot")) {
                getMarketLot = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("underlyingValue")) {
                getUnderlyingValue = str.replaceAll("[^0-9.]", "");
            } else if (str.contains("lowPrice")) {
                getLOW = str.replaceAll("[^0-9.]", "");
            }
        }
        Log.d("open", getOPEN);
        Log.d("previousClose", getPreviousClose);
        Log.d("lastPrice", getLTP);
        Log.d("dayHigh", getHIGH);
        Log.d("dayLow", getLOW);
        Log.d("marketLot", getMarketLot);
        Log.d("underlyingValue", getUnderlyingValue);

    }

    /**
     * Reads the quote from the data object of the JSON body. optString returns the empty fallback
     * for a missing key, and commas are dropped so '1,234.5' reads as 1234.5. The underlying value
     * is taken from avg_price.
     */
    public static void getindexdata(String res) {
        // Reset first, so a failed response does not keep the previous load's values.
        getOPEN = getPreviousClose = getLTP = getHIGH = getLOW = getMarketLot = getUnderlyingValue = "";
        try {
            // Parse the JSON
            JSONObject jsonObject = new JSONObject(res);

            // Extract the "data" object
            JSONObject dataObject = jsonObject.getJSONObject("data");

            // Get the required fields from the "data" object
            getOPEN = dataObject.optString("open", "").replace(",", "");
            getPreviousClose = dataObject.optString("prev_close", "").replace(",", "");
            getLTP = dataObject.optString("lastprice", "").replace(",", "");
            getHIGH = dataObject.optString("high", "").replace(",", "");
            getLOW = dataObject.optString("low", "").replace(",", "");
            getMarketLot = dataObject.optString("mkt_lot", "").replace(",", "");
            getUnderlyingValue = dataObject.optString("avg_price", "").replace(",", "");

            // Log the values
            Log.d("open", getOPEN);
            Log.d("previousClose", getPreviousClose);
            Log.d("lastPrice", getLTP);
            Log.d("dayHigh", getHIGH);
            Log.d("dayLow", getLOW);
            Log.d("marketLot", getMarketLot);
            Log.d("underlyingValue", getUnderlyingValue);

        } catch (Exception e) {
            // If parsing fails before the assignments, the quote fields stay empty.
            e.printStackTrace();
        }
    }

    /**
     * Fetches one URL on a background thread and returns the whole body, or null on a bad URL or
     * an I/O error. Callers block on get(), so they receive the result directly; the pre- and
     * post-execute hooks only call the superclass.
     */
    public class JsonTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                // Reset before each fetch so that a failure returns null rather than the last
                // body.
                responseString = null;
                URL url = new URL(params[0]);

                // Receive the response from httpUrlConnection:
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Load the results
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer buffer = new StringBuffer();
                String line;

                // Each line gets a trailing newline, so the body keeps its line breaks, and each
                // line is also logged.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);
                }

                responseString = buffer.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

}
