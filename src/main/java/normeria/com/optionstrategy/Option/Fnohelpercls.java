/*
 * Parses option-chain HTML into call and put lists held in static fields of option.
 * get_RequiredTable reads open interest, LTP and strike for each data row into raw lists.
 * filter_callOption and filter_putOption copy out the rows whose LTP is not "-" and convert those
 * LTPs to Double. callArrayToList and putArrayToList then build the final List<String> fields, and
 * the intermediate lists are cleared. Because every stage reads and writes the shared static lists
 * on option, calls are not independent and the stages must run in this order.
 */
package normeria.com.optionstrategy.Option;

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
 static option arrobj=new option();

    public static void get_RequiredTable(String fnoURL)
    {

        // Any failure, such as a missing optionchn element or a short row, is swallowed, and the
        // lists keep whatever was added so far, until the next parse clears them.
        try {
            // Raw lists are cleared first so a repeat parse does not append onto the previous
            // page's rows.
            clearallarray(option.callsOI,option.callsLtp,option.strike,option.putsLtp,option.putsOI);
            // The argument is parsed as HTML markup; Jsoup.parse(String) does not fetch anything.
            Document doc = Jsoup.parse(fnoURL);
            ArrayList<String>callStrike=new ArrayList<>();
            // If no element has id optionchn, getElementById returns null and the select call
            // throws, ending the parse in the catch below.
            Elements tables = doc.getElementById("optionchn").select("table");
            Element table = tables.first();
            Elements rows = table.select("tr");
            // Rows at indices 0 and 1 are skipped; data is read from index 2 onward.
            int rowSelected=2;
            while (rowSelected<rows.size()) {
                Elements cols = rows.get(rowSelected).select("td");
                String cOI=cols.get(cOIindex).text();
                String cLTP=cols.get(cLTPindex).text();
                String strikePrice=cols.get(StrikePrice).text();
                String pLTP=cols.get(pLTPindex).text();
                String pOI=cols.get(pOIindex).text();
                option.callsOI.add(cOI);
                option.callsLtp.add(cLTP);
                option.strike.add(strikePrice);
                option.putsLtp.add(pLTP);
                option.putsOI.add(pOI);
                rowSelected++;
            }
            // Filtering reads the raw lists, so it must run before they are cleared two lines
            // later.
            filter_callOption(option.callsOI,option.callsLtp,option.strike);
            filter_putOption(option.putsOI,option.putsLtp,option.strike);
            clearallarray(option.callsOI,option.callsLtp,option.strike,option.putsLtp,option.putsOI);
            callArrayToList(option.modifiedcallOI,option.newlymodifiedcalLtp,option.modifiedcallStrike);
            putArrayToList(option.modifiedputOI,option.newlymodifiedputLtp,option.modifiedputStrike);
            // Only the six string lists are cleared here; the Double LTP lists stay until the next
            // filter call clears them.
            clearSixarray(option.modifiedcallOI,option.modifiedcallLtp,option.modifiedcallStrike,option.modifiedputOI,option.modifiedputLtp,option.modifiedputStrike);

        } catch (Exception e)
        {
        }
    }

    /**
     * The three lists must be the same length and in the same row order; one index copies OI, LTP
     * and strike together, so each kept strike keeps its own OI and LTP.
     */
    public static void filter_callOption(ArrayList<String>callsOpenInterest, ArrayList<String>callsLtp,ArrayList<String>strikePrice)
    {
        try {
            for (int i = 0; i <= callsLtp.size() - 1; i++) {
                String callOI = callsOpenInterest.get(i);
                String callLTP = callsLtp.get(i);
                String strikePrices = strikePrice.get(i);
                if (!callLTP.equals("-")) {
                    option.modifiedcallOI.add(callOI);
                    option.modifiedcallLtp.add(callLTP);
                    option.modifiedcallStrike.add(strikePrices);
                }
            }
            option.newlymodifiedcalLtp.clear();
            for (int i = 0; i <= callsLtp.size() - 1; i++) {
                // Conversion uses US number format, so "1,234.50" becomes 1234.5.
                option.newlymodifiedcalLtp.add(Fnohelpercls.stringToDouble11(option.modifiedcallLtp.get(i)));
            }
        }
       catch (Exception e)
        {

        }
    }

    public static void filter_putOption(ArrayList<String>putOpenInterest, ArrayList<String>putsLtp, ArrayList<String>strikePrice) {
        try {
            for (int i = 0; i <= putsLtp.size() - 1; i++) {
                String putOI = putOpenInterest.get(i);
                String putLTP = putsLtp.get(i);
                String strikePrices = strikePrice.get(i);
                if (!putLTP.equals("-")) {
                    option.modifiedputOI.add(putOI);
                    option.modifiedputLtp.add(putLTP);
                    option.modifiedputStrike.add(strikePrices);
                }
            }
            option.newlymodifiedputLtp.clear();
            for (int i = 0; i <= putsLtp.size() - 1; i++) {
                option.newlymodifiedputLtp.add(Fnohelpercls.stringToDouble11(option.modifiedputLtp.get(i)));
            }
        }catch (Exception e)
        {

        }
    }

    /**
     * Builds List<String> by joining with commas and splitting again, so any entry that itself
     * contains a comma turns into two entries. Grouping commas are first dropped from the OI.
     */
    public static void callArrayToList(ArrayList<String>callOI,ArrayList<Double>callLTP,ArrayList<String>callstrikePrice)
    {
        String tempCOI=new String();
        String tempCLTP=new String();
        String tempcStrike=new String();
        for(String s:callOI)
        {
            tempCOI=tempCOI+s.replace(",","")+",";
        }
        // Example: OI values "1,200" and "300" become "1200,300,", which splits back to
        // ["1200","300"]; the trailing comma yields no empty entry.
        option.calOI=stringToList(tempCOI);
        for(int i=0;i<=callLTP.size()-1;i++)
            tempCLTP=tempCLTP+Double.toString(callLTP.get(i))+",";
        option.calltp=stringToList(tempCLTP);
        for(String s:callstrikePrice)
        {
            tempcStrike=tempcStrike+s+",";
        }
        option.calstrike=stringToList(tempcStrike);
    }


    /**
     * Grouping commas are stripped from putOI in place, so the caller's list itself is changed
     * before it is joined.
     */
    public static void putArrayToList(ArrayList<String>putOI,ArrayList<Double>putLTP,ArrayList<String>putstrikePrice)
    {
        String tempPOI=new String();
        String tempPLTP=new String();
        String tempPStrike=new String();
        for(int i=0;i<putOI.size();i++) {
            String tempOI = putOI.get(i).replace(",","");
            putOI.set(i,tempOI);
        }

        for(String s:putOI)
        {
            tempPOI=tempPOI+s+",";
        }
        option.putOI=stringToList(tempPOI);
        for(int i=0;i<=putLTP.size()-1;i++)
            tempPLTP=tempPLTP+Double.toString(putLTP.get(i))+",";
        option.putltp=stringToList(tempPLTP);
        for(String s:putstrikePrice)
        {
            tempPStrike=tempPStrike+s+",";
        }
        option.putstrike=stringToList(tempPStrike);
    }

    /**
     * String.split drops trailing empty strings, so the trailing comma each caller appends adds no
     * entry. An empty input still returns a one-element list holding "".
     */
    public static List<String> stringToList(String s)
    {
        List<String> list = new ArrayList<String>(Arrays.asList(s.split(",")));
        return list;
    }

    /**
     * If one clear throws, for example on a null list, the lists after it stay uncleared and the
     * exception is swallowed.
     */
    public static void clearallarray(ArrayList callsOI,ArrayList callsLtp,ArrayList strike,ArrayList putsLtp,ArrayList putsOI)
    {
        try {
            callsOI.clear();
            callsLtp.clear();
            strike.clear();
            putsOI.clear();
            putsLtp.clear();
        }catch (Exception e)
        {

        }
    }
    public static void clearSixarray(ArrayList cOI,ArrayList cLtp,ArrayList cStrike,ArrayList pOI,ArrayList pLtp,ArrayList pStrke)
    {

        try {
            cOI.clear();
            cLtp.clear();
            cStrike.clear();
            pLtp.clear();
            pOI.clear();
            pStrke.clear();
        }catch (Exception e)
        {

        }
    }

    // Column positions of the option chain table cells
    static int cLTPindex=4;
    /**
     * pOIindex is the highest index used, so each data row needs at least eleven td cells; a
     * shorter row throws and ends the parse.
     */
    static int pOIindex=10;
    static int cOIindex=0;
    static int pLTPindex=6;
    static int StrikePrice=5;

    /**
     * NumberFormat parses from the start and stops at the first character it cannot use, so
     * "12.5x" gives 12.5. Text with no leading number throws ParseException, which leaves
     * numberDouble null, so the return throws NullPointerException.
     */
    public static Double stringToDouble11(String number){

        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        Number numberDouble = null;
        try {
            numberDouble = formatter.parse(number);

        } catch (ParseException e) {
        }
        return numberDouble.doubleValue();
    }


}
