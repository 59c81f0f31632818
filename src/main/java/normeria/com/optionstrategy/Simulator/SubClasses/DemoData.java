/*
 * Downloads market pages for one symbol and turns them into a LiveDataClass. For futures, a quote
 * page is fetched and the JSON text inside its responseDiv element is read key by key through
 * feedLiveDataCls. For options, the same quote page supplies the spot price. The option-chain HTML
 * is then scraped by optionTableScraping, which passes each side's columns to filterateNullValue
 * to drop dash rows and recompute IV using the day count from noOfDays. Each downloadData call
 * writes into the one liveDataClass field and returns that same object, so calls for the current
 * and a later expiry fill separate fields of one result.
 */
package normeria.com.optionstrategy.Simulator.SubClasses;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import normeria.com.optionstrategy.CalculationFormulae.Calculation;
import normeria.com.optionstrategy.CommonClasses.CommonClass;
import normeria.com.optionstrategy.Constants.AllLinks;
import normeria.com.optionstrategy.Constants.GlobalConstants;
import normeria.com.optionstrategy.Constants.Ratios;
import normeria.com.optionstrategy.Dll.Dll;

/**
 * Built with a caller's Activity, which is handed to every Dll download; no lifecycle method is
 * overridden here.
 */
public class DemoData extends AppCompatActivity {

    Activity activity;
    CommonClass commonClass = new CommonClass();
    /**
     * Created once per DemoData and returned by every downloadData call, so values from earlier
     * calls stay unless a later call overwrites them.
     */
    LiveDataClass liveDataClass = new LiveDataClass();

    public DemoData(Activity activity) {
        this.activity = activity;
    }

    /**
     * Failures are reported with a snackbar on coordinatorLayout, and the partly filled object is
     * still returned. An instrument matching neither constant returns it unchanged.
     * currentMonthExpiry only decides which set of option fields receives the scraped lists.
     */
    public LiveDataClass downloadData(String eq_symbol, String instrument, String expiry, String daysToHold, CoordinatorLayout coordinatorLayout, String currentMonthExpiry) {

        String optionTableHtml = "", html = "";

        String spot_price = "";
        try {
            String instrumentIndiOrStkOpt;
            if (instrument.equals(GlobalConstants.futureInstrument)) {

                // NIFTY and BANKNIFTY use the index futures code; any other symbol passes the
                // instrument string itself into the URL.
                instrumentIndiOrStkOpt = "FUTIDX";
                if (!eq_symbol.equals("NIFTY") && !eq_symbol.equals("BANKNIFTY")) {
                    instrumentIndiOrStkOpt = instrument;
                }
                String livedataUrl = MessageFormat.format(AllLinks.stkindx, eq_symbol, instrumentIndiOrStkOpt, expiry);
                // get() waits for the download on the calling thread; a null result means no page
                // came back.
                html = new Dll(activity).execute(livedataUrl).get();
                if (html == null) {
                    commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", coordinatorLayout);
                } else {
                    try {
                        // A page without responseDiv, or malformed JSON, throws here and is caught
                        // just below; a missing key only leaves its own field null.
                        String t = Jsoup.parse(html).getElementById("responseDiv").ownText();
                        liveDataClass.liveLTP = feedLiveDataCls(t, "lastPrice");
                        liveDataClass.openPrice = feedLiveDataCls(t, "openPrice");
                        liveDataClass.lotSize = feedLiveDataCls(t, "marketLot");
                        liveDataClass.spot_price = feedLiveDataCls(t, "underlyingValue");
                        liveDataClass.high = feedLiveDataCls(t, "highPrice");
                        liveDataClass.low = feedLiveDataCls(t, "lowPrice");
                    } catch (Exception e) {
                        commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", coordinatorLayout);
                    }

                }
            } else if (instrument.equals(GlobalConstants.optionInstrument)) {
                // The quote URL always takes a futures code (FUTIDX or FUTSTK) so it can supply
                // the underlying value. The chain URL takes OPTIDX for the two index symbols and
                // the instrument string otherwise.
                instrumentIndiOrStkOpt = "OPTIDX";
                String stkorindx = "FUTIDX";
                if (!eq_symbol.equals("NIFTY") && !eq_symbol.equals("BANKNIFTY")) {
                    stkorindx = "FUTSTK";
                    instrumentIndiOrStkOpt = instrument;
                }

                String livedataUrl = MessageFormat.format(AllLinks.stkindx, eq_symbol, stkorindx, expiry);
                html = new Dll(activity).execute(livedataUrl).get();
                if (html == null) {
                    commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", coordinatorLayout);
                } else {
                    String t2 = Jsoup.parse(html).getElementById("responseDiv").ownText();
                    // There is no inner try here, so a missing responseDiv or bad JSON goes to the
                    // RuntimeException handler at the end.
                    spot_price = feedLiveDataCls(t2, "underlyingValue");
                    optionTableHtml = new Dll(activity).execute(MessageFormat.format(AllLinks.StkFutureUrl, instrumentIndiOrStkOpt, eq_symbol, expiry)).get();
                    ArrayList<ArrayList> tableData = optionTableScraping(optionTableHtml, spot_price, daysToHold, expiry);
                    // Lists 0 and 1 are the call and put sides, each as [IV, premium, strike].
                    // List 2 holds the two summary tokens, and list 3 holds the strike interval,
                    // which is stored only for the current-month expiry.
                    if (expiry.equals(currentMonthExpiry)) {
                        liveDataClass.callIV = (ArrayList) tableData.get(0).get(0);
                        liveDataClass.callPremium = (ArrayList) tableData.get(0).get(1);
                        liveDataClass.callStrike = (ArrayList) tableData.get(0).get(2);

                        liveDataClass.putIV = (ArrayList) tableData.get(1).get(0);
                        liveDataClass.putPremium = (ArrayList) tableData.get(1).get(1);
                        liveDataClass.putStrike = (ArrayList) tableData.get(1).get(2);

                        liveDataClass.callOpenInterest = (String) tableData.get(2).get(0);
                        liveDataClass.putOpenInterest = (String) tableData.get(2).get(1);

                        liveDataClass.strikeInterval = (String) tableData.get(3).get(0);
                    } else {
                        liveDataClass.nextMonthCallIV = (ArrayList) tableData.get(0).get(0);
                        liveDataClass.nextMonthCallPremium = (ArrayList) tableData.get(0).get(1);
                        liveDataClass.nextMonthCallStrike = (ArrayList) tableData.get(0).get(2);

                        liveDataClass.nextMonthPutIV = (ArrayList) tableData.get(1).get(0);
                        liveDataClass.nextMonthPutPremium = (ArrayList) tableData.get(1).get(1);
                        liveDataClass.nextMonthPutStrike = (ArrayList) tableData.get(1).get(2);

                        liveDataClass.nextMonthCallOpenInterest = (String) tableData.get(2).get(0);
                        liveDataClass.nextMonthPutOpenInterest = (String) tableData.get(2).get(1);
                    }

                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // A missing page, quote or spot value in the option branch.
            e.printStackTrace();
            commonClass.snackBar("Option Data is not loaded,wait for sometime and try again", coordinatorLayout);
        }

        return liveDataClass;
    }

    /**
     * Expects a page whose first table holds the expiry in its bold text, and whose "octable" body
     * ends with a summary row after the strike rows. Returns [call lists, put lists, [call OI total,
     * put OI total] (the summary row's tokens 1 and 4), [strike interval]].
     */
    public ArrayList<ArrayList> optionTableScraping(String optionTableHtml, String spotprice, String daysToHold, String expiry) {
        ArrayList<ArrayList> tableDataList;
        ArrayList<ArrayList> putTableDataList;
        ArrayList<String> callIVList = new ArrayList<>();
        ArrayList<String> callPremiumList = new ArrayList<>();
        ArrayList<String> strikeList = new ArrayList<>();
        ArrayList<String> putPremiumList = new ArrayList<>();
        ArrayList<String> putIVList = new ArrayList<>();

        Document doc = Jsoup.parse(optionTableHtml);
        Elements table = doc.getElementsByTag("table");

        // The bold heading needs at least two whitespace-separated words, or the index below
        // throws.
        String heading = doc.getElementsByTag("table").get(0).getElementsByTag("b").text();
        String[] headingWords = heading.split("\\s+");
        String currentMonthExpiry = headingWords[1];

        // Keeps only the octable body rows; the last one is the summary row, so strike rows are
        // indexes 0 to size-2.
        table = table.select("table#octable").select("tbody").remove().select("tr");
        Element a = table.get(table.size() - 1);
        // For bold text "Total 5000 x y 7000", tokens 1 and 4 give 5000 and 7000.
        String[] nextexpiryLTP = a.getElementsByTag("b").text().split("\\s+");

        String nextMonthExpiry = nextexpiryLTP[1];
        String currentMontLTP = nextexpiryLTP[4];

        for (int r = 0; r < table.size() - 1; r++) {

            Element row = table.get(r);

            // Each strike row needs at least 19 cells: 4 and 5 are call IV and price, 11 is the
            // strike, 17 and 18 are put price and IV.
            Elements tds = row.select("td");
            callIVList.add(tds.get(4).text());
            callPremiumList.add(tds.get(5).text());

            strikeList.add(tds.get(11).text());

            putPremiumList.add(tds.get(17).text());
            putIVList.add(tds.get(18).text());
        }


        // Only the first two strike rows set the interval, so at least two rows are required;
        // strikes 100 and 105 give "5.0".
        double firstStrike = commonClass.stringToDouble(strikeList.get(0));
        double secondStrike = commonClass.stringToDouble(strikeList.get(1));
        Double strikeInterval = secondStrike - firstStrike;

        // Call and Put IV value extraction from table

        tableDataList = filterateNullValue(callIVList, callPremiumList, strikeList, spotprice, daysToHold, true, expiry);
        putTableDataList = filterateNullValue(putIVList, putPremiumList, strikeList, spotprice, daysToHold, false, expiry);

        ArrayList expiryLTPList = new ArrayList();
        expiryLTPList.add(nextMonthExpiry);
        expiryLTPList.add(currentMontLTP);

        ArrayList strikeIntrvlList = new ArrayList();
        strikeIntrvlList.add(strikeInterval.toString());

        ArrayList<ArrayList> optionChainList = new ArrayList<>();

        optionChainList.add(tableDataList);
        optionChainList.add(putTableDataList);
        optionChainList.add(expiryLTPList);
        optionChainList.add(strikeIntrvlList);

        return optionChainList;
    }

    /**
     * Rows whose scraped IV or premium is "-" are skipped. For the rest, IV is recomputed from premium, spot,
     * strike and days to expiry, and the scraped IV is not used. The premium list's size drives
     * the loop, so the IV and strike lists must be at least as long.
     */
    public ArrayList<ArrayList> filterateNullValue(ArrayList<String> IVlist, ArrayList<String> premiumList, ArrayList<String> strikeList, String spotprice, String daysToHold, Boolean callOrput, String selectedExpiry) {
        ArrayList<ArrayList> duplicateList = new ArrayList<>();

        new Calculation();
        ArrayList filteredIVlist = new ArrayList();
        ArrayList filteredPremiumList = new ArrayList();
        ArrayList filteredStrikelist = new ArrayList();

        for (int i = 0; i <= premiumList.size() - 1; i++) {
            String iv = IVlist.get(i);
            String premium = premiumList.get(i);
            String strike = strikeList.get(i);
            if (!iv.equals("-") && !premium.equals("-")) {
                Double spot = stringToDouble(spotprice);
                // Days are counted from today, so the recomputed IV depends on the day the scrape
                // runs, not only on the page.
                Double daysToExpiry = noOfDays(selectedExpiry);

                Double IVdouble = Calculation.ImpliedVolatility(
                        stringToDouble(premium),
                        daysToExpiry,
                        spot,
                        stringToDouble(strike),
                        Ratios.intereestRate,
                        callOrput);
                // Scaled to a percentage, so 0.25 becomes "25.0". An IV of exactly zero drops the
                // whole row, which keeps the three output lists the same length.
                Double ivresult = IVdouble * 100;
                if (IVdouble != 0) {
                    filteredIVlist.add(String.valueOf(ivresult));
                    filteredPremiumList.add(premium);
                    filteredStrikelist.add(strike);
                }
            }
        }

        duplicateList.add(filteredIVlist);
        duplicateList.add(filteredPremiumList);
        duplicateList.add(filteredStrikelist);
        return duplicateList;
    }

    /**
     * Gson throws JsonSyntaxException on malformed text and IllegalStateException when the top
     * level is not an object.
     */
    public static JsonObject convertToJSON(String htmlPage) {
        JsonParser parser = new JsonParser();
        parser.parse(htmlPage);
        return parser.parse(htmlPage).getAsJsonObject();
    }

    static void convertDownloadedSiteToJson(String htmlSiteInJson) {

        convertToJSON(htmlSiteInJson);
    }

    /**
     * Expects text like {"data":[{"lastPrice":"101.5"}]}, where key lastPrice gives "101.5". An
     * empty or absent data array, or a missing key, gives null. Malformed JSON is parsed outside
     * the try and throws to the caller.
     */
    String feedLiveDataCls(String htmlsite, String key) {
        String dd = null;
        JsonParser parser = new JsonParser();
        parser.parse(htmlsite);
        JsonObject LiveDataJson = parser.parse(htmlsite).getAsJsonObject();
        JsonArray ddd = null;
        try {
            ddd = LiveDataJson.getAsJsonArray("data");

            if (ddd.size() > 0) {
                dd = ddd.get(0).getAsJsonObject().get(key).getAsString();
            }
        } catch (Exception e) {
            dd = null;
        }
        return dd;
    }

    /**
     * Whitespace is stripped, then parsed with US marks: " 1,234.5 " gives 1234.5, and parsing
     * stops at the first non-numeric character, so "12.5%" gives 12.5.
     */
    public static Double stringToDouble(String d) {
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        d = d.replaceAll("\\s+", "");
        Number number = null;
        try {
            number = format.parse(d);
        } catch (ParseException e) {

        }
        return number.doubleValue();
    }

    /**
     * Counts days from today to the expiry with today included. An expiry three days ahead gives 3
     * + 1 = 4, an expiry today gives 1, and text that does not parse also returns 1.
     */
    public double noOfDays(String stringExpiry) {


        Date today;
        Date expDate;

        final String OLD_FORMAT = "ddMMMyyy";
        final String NEW_FORMAT = "ddMMMyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);
        today = new Date();
        // Formatting today and parsing it back drops the time of day, so the difference is
        // measured from midnight.
        String newtoday = new SimpleDateFormat(NEW_FORMAT, Locale.ENGLISH).format(today);
        newtoday = newtoday.toUpperCase();

        long diff = 0;
        double noOfDays = 0;
        try {
            Date d1 = sdf.parse(newtoday);


            expDate = sdf.parse(stringExpiry);

            diff = expDate.getTime() - d1.getTime();
            noOfDays = ((double) diff / (1000 * 60 * 60 * 24));

            noOfDays = noOfDays + 1;
            return noOfDays;

        } catch (ParseException e) {
            e.printStackTrace();
            return noOfDays + 1;
        }

    }

}
