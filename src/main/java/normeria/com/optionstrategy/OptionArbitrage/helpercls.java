/*
 * Parses an option-chain HTML page with Jsoup and turns each strike row into parallel lists of
 * call OI, call LTP, strike, put LTP and put OI. Every list lives as a static field of
 * optionarbitrage, so one call must finish before another starts. Each entry point runs the same
 * order of steps: clear the raw lists, fill them from the table, filter into the modified* lists,
 * clear the raw lists, join the results into calOI, calltp, calstrike, putOI, putltp and
 * putstrike, then clear the modified* lists. get_RequiredTable drops rows whose LTP is "-".
 * get_RequiredTable_Arbitrage keeps every row and turns each "-" into "0".
 */
package normeria.com.optionstrategy.OptionArbitrage;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class helpercls {
    /**
     * Column positions within each row's td cells: 0 call OI, 4 call LTP, 5 strike, 6 put LTP, 10
     * put OI. A row therefore needs at least 11 cells.
     */
    static int StrikePrice = 5, cLTPindex = 4, pLTPindex = 6, cOIindex  =0, pOIindex = 10;

    static optionarbitrage arrobj = new optionarbitrage();

    public static void get_RequiredTable(String text){
        try {
            // Clearing first drops anything left by an earlier call that threw before reaching its
            // own clearing steps.
            clearallarray(optionarbitrage.callsOI,optionarbitrage.callsLtp,optionarbitrage.strike,optionarbitrage.putsLtp,optionarbitrage.putsOI);
            Document doc = Jsoup.parse(text);

            // Get the HTML from the table
            List<String> toReturn = new ArrayList<>();

            // Needs an element with id "optionchn" that holds a table. If it is absent, the
            // resulting exception is caught and the shared lists stay empty.
            Element table = doc.getElementById("optionchn").select("table").first();
            Elements rows = table.select("tr");
            // The first two rows are skipped, and so is a row with fewer than 11 td cells, such as
            // a totals row.
            for (int i = 2; i < rows.size(); i++) {
                Element row = rows.get(i);
                Elements cols = row.select("td");
                if (cols.size() <= pOIindex) continue;
                String Calloi = cols.get(cOIindex).text();
                String Callltp = cols.get(cLTPindex).text();
                String strikeprice = cols.get(StrikePrice).text();
                String putltp = cols.get(pLTPindex).text();
                String putOI = cols.get(pOIindex).text();

                // Raw cell text goes into static lists on optionarbitrage. They are emptied by
                // clearallarray below and at the start of the next call.
                optionarbitrage.callsOI.add(cols.get(cOIindex).text());
                optionarbitrage.callsLtp.add(cols.get(cLTPindex).text());
                optionarbitrage.strike.add(cols.get(StrikePrice).text());
                optionarbitrage.putsLtp.add(cols.get(pLTPindex).text());
                optionarbitrage.putsOI.add(cols.get(pOIindex).text());
            }

            // The filters append to the modified* lists without clearing them, so those lists must
            // be empty on entry; clearSixarray at the end of the previous run ensures this.
            filter_callOption(optionarbitrage.callsOI, optionarbitrage.callsLtp, optionarbitrage.strike);
            filter_putOption(optionarbitrage.putsOI, optionarbitrage.putsLtp, optionarbitrage.strike);

            // callArrayToList and putArrayToList read the modified* lists, so they must run before
            // clearSixarray empties them.
            clearallarray(optionarbitrage.callsOI,optionarbitrage.callsLtp,optionarbitrage.strike,optionarbitrage.putsLtp,optionarbitrage.putsOI);
            callArrayToList(optionarbitrage.modifiedcallOI,optionarbitrage.newlymodifiedcalLtp,optionarbitrage.modifiedcallStrike);
            putArrayToList(optionarbitrage.modifiedputOI,optionarbitrage.newlymodifiedputLtp,optionarbitrage.modifiedputStrike);
            clearSixarray(optionarbitrage.modifiedcallOI,optionarbitrage.modifiedcallLtp,optionarbitrage.modifiedcallStrike,optionarbitrage.modifiedputOI,optionarbitrage.modifiedputLtp,optionarbitrage.modifiedputStrike);

        } catch (Exception e) {

        }


    }

    /**
     * Index i of all three lists refers to the same table row. Rows whose call LTP is exactly "-"
     * are dropped, and the rest are parsed to Double. Example: LTPs ["12.5", "-", "1,204.30"]
     * become ["12.5", "1,204.30"] and [12.5, 1204.3]. A string that fails to parse ends the loop
     * through the catch, leaving the Double list shorter than the String lists.
     */
    public static void filter_callOption( ArrayList<String> callsOI, ArrayList<String> callsLtp, ArrayList<String> strike){
        try {
            for (int i = 0; i <= callsLtp.size() - 1; i++) {
                String coi = callsOI.get(i);
                String cltp = callsLtp.get(i);
                String callstrike = strike.get(i);
                if (!cltp.equals("-")) {
                    optionarbitrage.modifiedcallOI.add(coi);
                    optionarbitrage.modifiedcallLtp.add(cltp);
                    optionarbitrage.modifiedcallStrike.add(callstrike);
                }
            }
            // The Double list is cleared here because clearSixarray does not include it.
            optionarbitrage.newlymodifiedcalLtp.clear();
            for (int i=0;i<=optionarbitrage.modifiedcallLtp.size()-1;i++){
                optionarbitrage.newlymodifiedcalLtp.add(stringToDouble11(optionarbitrage.modifiedcallLtp.get(i)));

            }

        }catch (Exception e){

        }
    }
    /**
     * Put counterpart of filter_callOption. Puts and calls share one strike list, because both
     * sides come from the same row.
     */
    public static void filter_putOption( ArrayList<String> putOI, ArrayList<String> putLTP, ArrayList<String> strike){
        try {
            for (int i = 0; i <= putLTP.size() - 1; i++) {
                String poi = putOI.get(i);
                String pltp = putLTP.get(i);
                String pstrike = strike.get(i);
                if (!pltp.equals("-")) {
                    optionarbitrage.modifiedputOI.add(poi);
                    optionarbitrage.modifiedputLtp.add(pltp);
                    optionarbitrage.modifiedputStrike.add(pstrike);

                }
            }
            optionarbitrage.newlymodifiedputLtp.clear();
            for (int i=0;i<=optionarbitrage.modifiedputLtp.size()-1;i++){
                optionarbitrage.newlymodifiedputLtp.add(stringToDouble11(optionarbitrage.modifiedputLtp.get(i)));
            }


        }catch (Exception e){

        }
    }


    /**
     * Joins each list with a trailing comma and splits it back with stringToList. Doubles become
     * text via Double.toString, so 5 becomes "5.0". A cell whose text contains a comma becomes
     * several entries, and an empty list yields a list holding one empty string.
     */
    public static void callArrayToList(ArrayList<String> modifiedcallOI, ArrayList<Double> newlymodifiedcalLtp,ArrayList<String> modifiedcallStrike){
        String StringToCalloi = new String() ;
        String StringToCallltp = new String();
        String StringToCallstrike = new String();
        for (String calloi : modifiedcallOI) {
            StringToCalloi+=calloi+",";

        }
        optionarbitrage.calOI = helpercls.stringToList(StringToCalloi);
        for(int i=0;i<=newlymodifiedcalLtp.size()-1;i++) {
            StringToCallltp +=Double.toString(newlymodifiedcalLtp.get(i))+",";
        }
        optionarbitrage.calltp = helpercls.stringToList(StringToCallltp);
        for (String calstrike : modifiedcallStrike) {
            StringToCallstrike +=calstrike+",";
        }
        optionarbitrage.calstrike = helpercls.stringToList(StringToCallstrike);
    }
    public static void putArrayToList(ArrayList<String> modifiedputOI, ArrayList<Double> newlymodifiedputLtp,ArrayList<String> modifiedputStrike){
        String StringToPutoi = new String();
        String StringToPutltp = new String();
        String StringToPutstrike = new String();
        for (String putoi : modifiedputOI) {
            StringToPutoi +=putoi+",";
        }
        optionarbitrage.putOI = helpercls.stringToList(StringToPutoi);
        for(int i=0;i<=newlymodifiedputLtp.size()-1;i++) {
            StringToPutltp +=Double.toString(newlymodifiedputLtp.get(i))+",";
        }
        optionarbitrage.putltp = helpercls.stringToList(StringToPutltp);
        for (String putstrike : modifiedputStrike) {
            StringToPutstrike +=putstrike+",";
        }
        optionarbitrage.putstrike = helpercls.stringToList(StringToPutstrike);
    }

    /**
     * split drops the trailing empty string left by the final comma, so "a,b," gives [a, b]. The
     * result is a modifiable ArrayList.
     */
    public static List<String> stringToList(String stringToConvert){
        List<String> items = new ArrayList<String>(
                Arrays.asList(stringToConvert.split(",")));
        return items;
    }
    /**
     * Clears all five lists, so it does not matter that callers pass putsLtp in the slot named
     * putOI.
     */
    public static void clearallarray( ArrayList callsOI, ArrayList callsLtp, ArrayList strike, ArrayList putOI,ArrayList putLTP){
        try {
            callsOI.clear();
            callsLtp.clear();
            strike.clear();
            putLTP.clear();
            putOI.clear();
        }catch (Exception e){

        }
    }
    public static void clearSixarray(ArrayList modifiedcallOI, ArrayList modifiedcallLtp,ArrayList modifiedcallStrike,
                                     ArrayList modifiedputOI,ArrayList modifiedputLtp,ArrayList modifiedputStrike ){
        try {
            modifiedcallOI.clear();
            modifiedcallLtp.clear();
            modifiedcallStrike.clear();
            modifiedputLtp.clear();
            modifiedputOI.clear();
            modifiedputStrike.clear();
        }catch (Exception e){

        }
    }
    /**
     * Parses with US conventions: a comma groups thousands and a dot marks decimals. Only a
     * leading numeric prefix is needed: "12.5abc" gives 12.5. Empty or "-" text leaves num null,
     * so doubleValue throws a NullPointerException.
     */
    public static Double stringToDouble11(String DTvalue) {
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        Number num = null;

        try {
            num = nf.parse(DTvalue);
        } catch (ParseException e) {
        }

        return num.doubleValue();
    }

    /**
     * Same pipeline as get_RequiredTable, except the arbitrage filters keep every row, so output
     * positions follow the table's row order.
     */
    public static void get_RequiredTable_Arbitrage(String text){
        try {
            clearallarray(optionarbitrage.callsOI,optionarbitrage.callsLtp,optionarbitrage.strike,optionarbitrage.putsLtp,optionarbitrage.putsOI);
            Document doc = Jsoup.parse(text);

            // Get the HTML from the table
            List<String> toReturn = new ArrayList<>();

            Element table = doc.getElementById("optionchn").select("table").first();
            Elements rows = table.select("tr");
            for (int i = 2; i < rows.size(); i++) {
                Element row = rows.get(i);
                Elements cols = row.select("td");
                if (cols.size() <= pOIindex) continue;
                String Calloi = cols.get(cOIindex).text();
                String Callltp = cols.get(cLTPindex).text();
                String strikeprice = cols.get(StrikePrice).text();
                String putltp = cols.get(pLTPindex).text();
                String putOI = cols.get(pOIindex).text();

                optionarbitrage.callsOI.add(cols.get(cOIindex).text());
                optionarbitrage.callsLtp.add(cols.get(cLTPindex).text());
                optionarbitrage.strike.add(cols.get(StrikePrice).text());
                optionarbitrage.putsLtp.add(cols.get(pLTPindex).text());
                optionarbitrage.putsOI.add(cols.get(pOIindex).text());
            }

            // Both filters append to the shared modified* lists, which clearSixarray empties only
            // at the end.
            filter_callOption_Arbitrage(optionarbitrage.callsOI, optionarbitrage.callsLtp, optionarbitrage.strike);
            filter_putOption_Arbitrage(optionarbitrage.putsOI, optionarbitrage.putsLtp, optionarbitrage.strike);

            clearallarray(optionarbitrage.callsOI,optionarbitrage.callsLtp,optionarbitrage.strike,optionarbitrage.putsLtp,optionarbitrage.putsOI);
            callArrayToList(optionarbitrage.modifiedcallOI,optionarbitrage.newlymodifiedcalLtp,optionarbitrage.modifiedcallStrike);
            putArrayToList(optionarbitrage.modifiedputOI,optionarbitrage.newlymodifiedputLtp,optionarbitrage.modifiedputStrike);
            clearSixarray(optionarbitrage.modifiedcallOI,optionarbitrage.modifiedcallLtp,optionarbitrage.modifiedcallStrike,optionarbitrage.modifiedputOI,optionarbitrage.modifiedputLtp,optionarbitrage.modifiedputStrike);

        } catch (Exception e) {

        }


    }
    /**
     * Keeps every row and replaces each "-" in the LTP with "0". So "-" parses as 0.0, and "-3.2"
     * becomes "03.2", which parses as 3.2.
     */
    public static void filter_callOption_Arbitrage( ArrayList<String> callsOI, ArrayList<String> callsLtp, ArrayList<String> strike){
        try {
            for (int i = 0; i <= callsLtp.size() - 1; i++) {
                String coi = callsOI.get(i);
                String cltp = callsLtp.get(i);
                String callstrike = strike.get(i);
                if (cltp.contains("-")) {
                    cltp = cltp.replace("-", "0");
                }

                    optionarbitrage.modifiedcallOI.add(coi);
                    optionarbitrage.modifiedcallLtp.add(cltp);
                    optionarbitrage.modifiedcallStrike.add(callstrike);

            }
            optionarbitrage.newlymodifiedcalLtp.clear();
            // The bound uses the raw list's size. This matches modifiedcallLtp only when that list
            // started empty, since every row is appended.
            for (int i=0;i<=callsLtp.size()-1;i++){
                optionarbitrage.newlymodifiedcalLtp.add(stringToDouble11(optionarbitrage.modifiedcallLtp.get(i)));

            }

        }catch (Exception e){

        }
    }
    /**
     * Put counterpart of filter_callOption_Arbitrage, with the same "-" to "0" rule and the same
     * reliance on empty modified* lists.
     */
    public static void filter_putOption_Arbitrage( ArrayList<String> putOI, ArrayList<String> putLTP, ArrayList<String> strike){
        try {
            for (int i = 0; i <= putLTP.size() - 1; i++) {
                String poi = putOI.get(i);
                String pltp = putLTP.get(i);
                String pstrike = strike.get(i);
                if (pltp.contains("-")) {
                    pltp = pltp.replace("-","0");
                }

                    optionarbitrage.modifiedputOI.add(poi);
                    optionarbitrage.modifiedputLtp.add(pltp);
                    optionarbitrage.modifiedputStrike.add(pstrike);

            }
            optionarbitrage.newlymodifiedputLtp.clear();
            for (int i=0;i<=putLTP.size()-1;i++){
                optionarbitrage.newlymodifiedputLtp.add(stringToDouble11(optionarbitrage.modifiedputLtp.get(i)));
            }


        }catch (Exception e){

        }
    }
}
