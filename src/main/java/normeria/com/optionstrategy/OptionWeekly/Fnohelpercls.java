/*
 * Turns an option-chain HTML page into parallel call and put lists held in the static fields of
 * optionweekly. get_RequiredTable clears the raw lists and reads fixed cell positions from each
 * table row into them. filter_callOption and filter_putOption then copy only the rows that have a
 * traded price into the modified lists and convert those prices to Double. callArrayToList and
 * putArrayToList join each list into a comma string and split it back into the final List<String>
 * fields. Every step shares the same static lists, so the calls must run in this order, and any
 * failure inside get_RequiredTable is swallowed.
 */
package normeria.com.optionstrategy.OptionWeekly;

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

public class Fnohelpercls {
    static optionweekly arrobj=new optionweekly();
    /**
     * Zero-based td positions within one row: call OI in cell 0, call LTP 4, strike 5, put LTP 6
     * and put OI 10, so every row read needs at least 11 cells.
     */
    static int cOIindex=0;
    static int cLTPindex=4;
    static int StrikePrice=5;
    static int pLTPindex=6;
    static int pOIindex=10;
    public static void get_RequiredTable(String fnohtml )
    {
        Element table;
        Element element;
        String calloi,pltp,strike,clTp,poi;

        try {
            clearallarray(optionweekly.callsOI,optionweekly.callsLtp,optionweekly.strike,optionweekly.putsLtp,optionweekly.putsOI);
            Document document = Jsoup.parse(fnohtml);
            int i=0;
            // Only the first table under the element with id "optionchn" is read. If that id is
            // absent the call fails, the exception is swallowed and the lists keep whatever they
            // held, until the next parse clears them.
            Elements elements = document.getElementById("optionchn").select("table");

            table = elements.first();
            Elements rows = table.select("tr");

            // The first two tr elements are skipped. A row with fewer than 11 td cells throws
            // IndexOutOfBoundsException, which the outer catch absorbs, leaving the raw lists
            // filled up to that row and skipping every later step.
            for(i=2; i < rows.size(); i++){
                element= rows.get(i);
                Elements columns =element.select("td");
                calloi=columns.get(0).text();
                clTp=columns.get(cLTPindex).text();
                strike=columns.get(StrikePrice).text();
                pltp=columns.get(pLTPindex).text();
                poi=columns.get(pOIindex).text();

                //we are yet to split those values into indivisual arraylist
                optionweekly.callsOI.add(columns.get(cOIindex).text());
                optionweekly.callsLtp.add(columns.get(cLTPindex).text());
                optionweekly.strike.add(columns.get(StrikePrice).text());
                optionweekly.putsLtp.add(columns.get(pLTPindex).text());
                optionweekly.putsOI.add(columns.get(pOIindex).text());
            }

            // Both filters read the same strike list by index j, so the five raw lists must keep
            // the length and order built in the loop above.
            filter_callOption(optionweekly.callsOI,optionweekly.callsLtp,optionweekly.strike);
            filter_putOption(optionweekly.putsOI,optionweekly.putsLtp,optionweekly.strike);
            clearallarray(optionweekly.callsOI,optionweekly.callsLtp,optionweekly.strike,optionweekly.putsLtp,optionweekly.putsOI);


            callArrayToList(optionweekly.modifiedcallOI,optionweekly.newlymodifiedcalLtp,optionweekly.modifiedcallStrike);//the ltp doubles are joined as strings
            putArrayToList(optionweekly.modifiedputOI,optionweekly.newlymodifiedputLtp,optionweekly.modifiedputStrike);
            // The Double lists newlymodifiedcalLtp and newlymodifiedputLtp are not cleared here;
            // each filter clears its own at the start of its next run.
            clearSixarray(optionweekly.modifiedcallOI,optionweekly.modifiedcallLtp,optionweekly.modifiedcallStrike,optionweekly.modifiedputOI,optionweekly.modifiedputLtp,optionweekly.modifiedputStrike);

        }catch (Exception e){}

    }
    /**
     * Appends rather than replaces: the three modified call lists grow together, so index i in
     * each refers to the same row, and they keep earlier entries unless clearSixarray empties
     * them. For example, LTP values "-", "12.5" and "" keep only the middle row.
     */
    public static void filter_callOption(ArrayList<String> callOI,ArrayList<String> callLtp, ArrayList<String> strike)
    {
        try {
            int i = 0, j = 0;
            String coi, cltp, cstrike;
            for (j = 0; j <= callLtp.size() - 1; j++) {
                coi = callOI.get(j);
                cltp = callLtp.get(j);
                cstrike = strike.get(j);

                if (!cltp.equals("-") && !cltp.isEmpty()) { //skip strikes without a traded price
                    optionweekly.modifiedcallOI.add(coi);
                    optionweekly.modifiedcallLtp.add(cltp);
                    optionweekly.modifiedcallStrike.add(cstrike);
                }
            }
            optionweekly.newlymodifiedcalLtp.clear();
            // Any exception in this loop, including a failed price parse, is swallowed and leaves
            // newlymodifiedcalLtp holding only the prices converted before it.
            for(i=0;i<=callLtp.size()-1;i++){
                optionweekly.newlymodifiedcalLtp.add(stringToDouble11(optionweekly.modifiedcallLtp.get(i)));
            }
        }catch (Exception e){ }
    }
    /**
     * Mirrors filter_callOption for puts.
     */
    public static void filter_putOption(ArrayList<String> putOI,ArrayList<String> putLtp,ArrayList<String> strike)
    {
        try {
            int i = 0, j = 0;
            String poi, pltp, pstrike;
            for (j = 0; j <= putLtp.size() - 1; j++) {
                poi = putOI.get(j);
                pltp = putLtp.get(j);
                pstrike = strike.get(j);

                if (!pltp.equals("-") && !pltp.isEmpty()) { //skip strikes without a traded price
                    optionweekly.modifiedputOI.add(poi);
                    optionweekly.modifiedputLtp.add(pltp);
                    optionweekly.modifiedputStrike.add(pstrike);
                }
            }
            optionweekly.newlymodifiedputLtp.clear();
            for(i=0;i<=putLtp.size()-1;i++){
                optionweekly.newlymodifiedputLtp.add(stringToDouble11(optionweekly.modifiedputLtp.get(i)));
            }
        }catch (Exception e){  }
    }
    /**
     * Appends every element plus a comma, then splits on commas; String.split drops the trailing
     * empty piece, so ["100","200"] becomes "100,200," and then ["100","200"]. An empty input list
     * gives "" and then a one-element list holding an empty string.
     */
    public static void callArrayToList(ArrayList<String> callOI,ArrayList<Double> callLtp,ArrayList<String> strike)
    {
        String tempoi2,temptp2,tempstr2;
        tempoi2=new String();
        temptp2=new String();
        tempstr2=new String();
        int i=0;
        for(String k:callOI){
            tempoi2=tempoi2+k+",";
        }
        optionweekly.calOI=stringToList(tempoi2);


        for(i=0;i<=callLtp.size()-1;i++){
            temptp2=temptp2+Double.toString(callLtp.get(i)) +",";
        }
        optionweekly.calltp=stringToList(temptp2);

        for(String k:strike){
            tempstr2=tempstr2+k+",";
        }
        optionweekly.calstrike= stringToList(tempstr2);
    }
    public static void putArrayToList(ArrayList<String> putOI,ArrayList<Double> putLtp,ArrayList<String> strike)
    {
        String tempoi2,temptp2,tempstr2;
        tempoi2=new String();
        temptp2=new String();
        tempstr2=new String();
        int i=0;
        for(String k:putOI){
            tempoi2=tempoi2+k+",";
        }
        optionweekly. putOI=stringToList(tempoi2);

        for(i=0;i<=putLtp.size()-1;i++){
            temptp2=temptp2+Double.toString(putLtp.get(i)) +",";
        }
        optionweekly. putltp=stringToList(temptp2);

        for(String k:strike){
            tempstr2=tempstr2+k+",";
        }
        optionweekly.putstrike= stringToList(tempstr2);
    }
    public static List<String> stringToList(String input)
    {
        // The split array is wrapped in a new ArrayList so the returned list can be resized.
        return new ArrayList<String>(Arrays.asList(input.split(",")));
    }

    /**
     * A null argument throws inside the try, and the lists after it in the clearing order stay as
     * they were.
     */
    public static void clearallarray(ArrayList callOI, ArrayList callLtp, ArrayList strike, ArrayList  putLtp , ArrayList putOI )
    {
        try{
            callOI.clear();
            callLtp.clear();
            strike.clear();
            putOI.clear();
            putLtp.clear();
        }catch (Exception e){}
    }

    public static  void clearSixarray(ArrayList callOI,ArrayList callLtp,ArrayList callStrike,ArrayList putOI,ArrayList putLtp,ArrayList putStrike )
    {
        try{
            callOI.clear();
            callLtp.clear();
            callStrike.clear();
            putLtp.clear();
            putOI.clear();
            putStrike.clear();
        }catch (Exception e){}
    }
    /**
     * Parses with US conventions, where a comma is a grouping separator, so "1,234.5" gives
     * 1234.5; parse reads only a leading number, so "12.5x" gives 12.5. If no number can be read,
     * number stays null and doubleValue throws NullPointerException.
     */
    public static Double stringToDouble11(String value)
    {
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        Number number = null;
        try {
            number = nf.parse(value);
        } catch (ParseException e) {
        }
        return number.doubleValue();
    }

}
