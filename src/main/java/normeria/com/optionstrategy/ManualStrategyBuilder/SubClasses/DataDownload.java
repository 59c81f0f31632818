/*
 * Fetches live market pages and turns them into nested lists for the strategy screens.
 * downloadData fills a URL template from AllLinks, runs JsonTask and waits on get() for the body.
 * For futures it reads quote fields by splitting the text. For options it also scrapes the
 * option-chain table with Jsoup and passes each side through filterateNullValue, which computes
 * implied volatility with Calculation. get_splitted_value_Futures writes into static fields that
 * downloadData reads right after, so that call must come first, and those values, like JsonTask's
 * static responseString, are shared by every instance.
 */
package normeria.com.optionstrategy.ManualStrategyBuilder.SubClasses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import normeria.com.optionstrategy.CalculationFormulae.Calculation;
import normeria.com.optionstrategy.CommonClasses.CommonClass;
import normeria.com.optionstrategy.Constants.AllLinks;
import normeria.com.optionstrategy.Constants.Ratios;
import normeria.com.optionstrategy.Dll.Dll;

public class DataDownload extends AppCompatActivity{
    CommonClass commonClass =new CommonClass();
    ProgressDialog pd;
    String[] strArray;

    /**
     * Written only by get_splitted_value_Futures, which resets each to an empty string first, so a
     * key missing from the response leaves its field empty.
     */
    public static String getUnderlyingValue,getOPEN,getPreviousClose,getLTP,getHIGH,getLOW,getMarketLot;
    Activity activity;
    /**
     * Body of the most recent JsonTask download; shared by all tasks because it is static.
     */
    static String responseString;

    /* returns null when live data could not be loaded, an empty list on interruption
     * or for an unknown type */
    public ArrayList<ArrayList> downloadData(String optionFuture, String symbol, String underlying, String expiryInDate, String strikePrice, CoordinatorLayout myCoordinatorLayout){
        ArrayList<ArrayList> List2 = new ArrayList<>();
        java.util.ArrayList List1 = new java.util.ArrayList();
        try {
            if (optionFuture.equals("future")) {
                String temp_url, response_data, field;
                field = "FUTIDX";
                // Index symbols use FUTIDX in the second URL slot; for any other symbol that slot
                // gets whatever underlying holds.
                if (!symbol.equals("NIFTY") && !symbol.equals("BANKNIFTY")) {
                    field = underlying;
                }
                // MessageFormat fills the template's numbered placeholders in the order symbol,
                // field, expiry date.
                temp_url = MessageFormat.format(AllLinks.stkindx, symbol, field, expiryInDate);
                new Dll(activity);
                // get() blocks until doInBackground returns, so the body is ready on the next
                // line; its InterruptedException or ExecutionException is caught at the end and
                // answered with the empty list.
                response_data = new JsonTask().execute(temp_url).get();
                if (response_data != null) {
                    // Keeps only the text from "[{" up to "}]" and cuts it at every
                    // quote-comma-quote into key and value pieces for get_splitted_value_Futures.
                    String justifiedResponse = stripHtml(response_data);
                    strArray = justifiedResponse.split("\",\"");
                    get_splitted_value_Futures(strArray);
                    // Read straight after the parse, since the next parse overwrites these
                    // statics.
                    String LTP = getLTP;
                    String open = getOPEN;
                    String MarketLot = getMarketLot;
                    List1.add(LTP);
                    List1.add(open);
                    List1.add(MarketLot);
                    // Index 0 is left null, so callers find the futures quote at index 1.
                    List2.add(null);
                    List2.add(List1);
                    return List2;
                } else {
                    commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", myCoordinatorLayout);
                }

                return null;

            } else if (optionFuture.equals("option")) {
                String temp_url, field, symbolType, response_data_option, response_data_stock, LTP;
                field = "FUTIDX";
                // Non-index symbols use FUTSTK for the quote URL and pass underlying as the first
                // argument of the option page URL; index symbols use FUTIDX and OPTIDX.
                if (!symbol.equals("NIFTY") && !symbol.equals("BANKNIFTY")) {
                    field = "FUTSTK";
                    symbolType = underlying;
                }else{
                    symbolType = "OPTIDX";
                }
                temp_url = MessageFormat.format(AllLinks.stkindx, symbol, field, expiryInDate);
                response_data_option = new JsonTask().execute(temp_url).get();
                if (response_data_option != null) {
                    String justifiedResponse = stripHtml(response_data_option);

                    strArray = justifiedResponse.split("\",\"");
                    get_splitted_value_Futures(strArray);
                    // For options the spot price is taken from underlyingValue, not lastPrice, and
                    // is passed on to the implied-volatility step.
                    LTP = getUnderlyingValue;

                    response_data_stock = new JsonTask().execute(MessageFormat.format(AllLinks.StkFutureUrl, symbolType, symbol, expiryInDate)).get();
                    // No option page or no spot value: reported like missing live data.
                    if (response_data_stock == null || LTP.equals("")) return null;
                    return optionTableScraping(response_data_stock, LTP, strikePrice,expiryInDate);
                } else {
                    commonClass.snackBar("Live Data is not loaded,wait for sometime and try again", myCoordinatorLayout);
                }
                return null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return List2;
    }

    /**
     * Downloads the single URL in params[0] and returns the whole body, or null after a URL or I/O
     * error; a progress dialog that cannot be cancelled covers the wait.
     */
    public class JsonTask extends AsyncTask<String, String, String> {
        // Each task keeps its own dialog, so a later task cannot leave this one showing.
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DataDownload.this);
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {

                HttpURLConnection connection = null;
                BufferedReader reader = null;

                try {
                    // Reset first so a failed download returns null rather than an earlier task's
                    // body.
                    responseString = null;
                    URL url = new URL(params[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    InputStream inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer buffer = new StringBuffer();

                    String line;

                    while ((line = reader.readLine()) != null) {
                        // readLine strips line endings, so each line gets "\n" back before being
                        // appended.
                        buffer.append(line + "\n");
                        Log.d("Response: ", "> " + line);
                    }
                    responseString = buffer.toString();
                    pd.dismiss();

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
           // After a failure doInBackground never reaches its dismiss, so the dialog is closed
           // here; isShowing skips a second dismiss after success.
           if (pd.isShowing()){
                pd.dismiss();
            }
        }
    }

    /**
     * Needs at least one table, a table with id octable whose last row has a bold summary of at
     * least five words, and data rows of at least 19 cells; less than that makes a get or an array
     * index throw.
     */
    public ArrayList<ArrayList> optionTableScraping(String response_data_stock, String LTP, String strikePrice,String expiryInDate){
        ArrayList<String> OIc = new ArrayList<>();
        ArrayList<String> Option_PE = new ArrayList<>();
        ArrayList<String> Option_OIP = new ArrayList<>();
        ArrayList<String> Option_PP = new ArrayList<>();
        ArrayList<String> Option_PC = new ArrayList<>();
        ArrayList<String> optionHeader = new ArrayList<>();

        ArrayList<String> futureHeaderData = new ArrayList<>();

        Document document = Jsoup.parse(response_data_stock);
        Elements table = document.getElementsByTag("table");
        // The first table's bold text is split on whitespace and its second word kept: "A B C"
        // gives "B".
        String headerData=document.getElementsByTag("table").get(0).getElementsByTag("b").text();

        String headerAndSpot[]=headerData.split("\\s+");
        optionHeader.add(headerAndSpot[1]);

        Elements tableData = table.select("table#octable");
        Elements tbody = tableData.select("tbody");
        // remove() detaches the tbody elements from the document and returns them, and the rows
        // are read from that returned set.
        Elements newtbody = tbody.remove();
        Elements tr = newtbody.select("tr");

        // The last row holds bold summary text rather than prices; its words at positions 1 and 4,
        // counted from zero, become the future header.
        String futureHeader[]= tr.get(tr.size()-1).getElementsByTag("b").text().split("\\s+");

        futureHeaderData.add(futureHeader[1]);
        futureHeaderData.add(futureHeader[4]);



        for (int k = 0; k < tr.size() - 1; k++) {
            //the last row is read separately above
            Elements td = tr.get(k).select("td");
            // Call side: cell 4 only decides whether the row is kept and cell 5 is the price. Put
            // side: cell 18 decides and cell 17 is the price. Cell 11 feeds both sides.
            OIc.add(td.get(4).text());
            Option_PE.add(td.get(5).text());
            Option_OIP.add(td.get(11).text());
            Option_PP.add(td.get(17).text());
            Option_PC.add(td.get(18).text());
        }

        // The boolean tells ImpliedVolatility whether the side is a call (true) or a put (false).
        ArrayList<ArrayList> Call = filterateNullValue(OIc,Option_PE,Option_OIP,LTP,strikePrice,true,expiryInDate);
        ArrayList<ArrayList> Put =  filterateNullValue(Option_PC,Option_PP,Option_OIP,LTP,strikePrice,false,expiryInDate);

        ArrayList<ArrayList> List;
        List =new ArrayList<>();

        ArrayList Header;
        Header =new ArrayList<>();
        Header.add(optionHeader.get(0));

        ArrayList futureHead;
        futureHead =new ArrayList<>();
        futureHead.add(futureHeaderData.get(0));
        futureHead.add(futureHeaderData.get(1));

        List.add(Call);
        List.add(Put);
        List.add(Header);
        List.add(futureHead);
        //List index 0 is Call , 1 is Put, 2 is Header, 3 is future header
        //Array list 0 is IV 1 is Price, 2 is OIP

        return List;
    }

    //Filterate string which contains "-"
    public ArrayList<ArrayList> filterateNullValue(ArrayList<String> OIc, ArrayList<String> Option_PE, ArrayList<String> Option_OIP, String LTP, String strikePrice, Boolean callOrPut,String expiryInDate) {
        Calculation calculation = new Calculation();
        ArrayList<String> IV = new ArrayList<>();
        ArrayList<String> Price = new ArrayList<>();
        ArrayList<String> OIP = new ArrayList<>();
        ArrayList<ArrayList> List;
        List =new ArrayList<>();

        Double old_Option_PE_Value, old_Option_OIP_Value;
        // Rows marked "-" (in the filter or the price column) and rows whose implied volatility
        // comes out 0 are dropped, so the three lists stay aligned by index: five rows with one
        // "-" and one zero result give three entries in each.
        for (int i = 0; i <= Option_PE.size() - 1; i++) {
            if (!OIc.get(i).equals("-") && !Option_PE.get(i).equals("-")) {
                // A non-numeric LTP or option cell here, such as an empty string, makes
                // stringToDouble throw.
                Double LTPValue = stringToDouble(LTP);
                Double noOfDays = noOfDays(expiryInDate);
                old_Option_PE_Value = stringToDouble(Option_PE.get(i));
                old_Option_OIP_Value = stringToDouble(Option_OIP.get(i));
                // Inputs in order: option price, days from noOfDays, spot, the cell-11 value, the
                // rate from Ratios and the side flag.
                double ImpliedVolatility = calculation.ImpliedVolatility(old_Option_PE_Value, noOfDays, LTPValue, old_Option_OIP_Value, Ratios.intereestRate, callOrPut);

                // Stored as a percentage string: 0.25 becomes "25.0".
                double ImpliedVolatilityInPercentage = ImpliedVolatility * 100;
                if (ImpliedVolatility != 0) {
                    IV.add(String.valueOf(ImpliedVolatilityInPercentage));
                    Price.add(Option_PE.get(i));
                    OIP.add(Option_OIP.get(i));
                    }
            }
        }

        List.add(IV);
        List.add(Price);
        List.add(OIP);
        return List;
    }

    //convert string to json object
    public static JsonObject convertToJSON(String response) {
        JsonParser parser = new JsonParser();
        parser.parse(response);
        JsonElement element = parser.parse(response);
        JsonObject js = element.getAsJsonObject();
       return js;
    }

    //converts downloaded data to json object
    static void convertDownloadedSiteToJson(String response){
        convertToJSON(response);
    }

    //reads the json file and returns value of the key
    String feedLiveDataCls(String jSonObject, String key){
        JsonParser parser = new JsonParser();
        parser.parse(jSonObject);
        JsonElement element = parser.parse(jSonObject);
        JsonObject js = element.getAsJsonObject();

        String value=null;
        try{
            JsonArray json_array = js.getAsJsonArray("data");
            if (json_array.size() > 0) {
                value = json_array.get(0).getAsJsonObject().get(key).getAsString();
            }
            } catch (Exception ex) {}
        return  value;
    }

    /**
     * Strips all whitespace and parses with US conventions, so commas group thousands and "
     * 1,234.50 " gives 1234.5. Parsing stops at the first character that does not fit, so "12abc"
     * gives 12; text with no leading number leaves numb null and the last line throws
     * NullPointerException.
     */
    public static Double stringToDouble(String cellNumber){
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        String val = cellNumber.replaceAll("\\s+","");
        Number numb=null;
        try {
            numb = format.parse(val);
        } catch (ParseException e) {
        }
        return numb.doubleValue();
    }

    /**
     * Returns 1 plus the days from today's midnight to the expiry's, in the default time zone, with
     * English month names: an expiry three days ahead gives 4. Today is formatted and parsed back
     * to drop the time of day. A parse failure leaves 1; a past expiry gives less than 1.
     */
    public double noOfDays( String expiry) {
        // With any year count other than two, SimpleDateFormat uses the full year, so "yyy" prints
        // four digits and parses them back.
        String DATE_FORMAT_NOW = "ddMMMyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.ENGLISH);
        Date date = new Date();
        // Parsing month names is case-insensitive, so the upper-cased text reads back the same.
        String present_date = sdf.format(date).toUpperCase();
        double day = 1;
        try {
            Date present = sdf.parse(present_date);
            Date expiryDate = sdf.parse(expiry);
            // Milliseconds become days: an expiry three days ahead is 259,200,000 ms, 72 hours, 3
            // days. Across a daylight-saving change the gap between midnights is 23 or 25 hours,
            // so the count can be fractional.
            long diff = expiryDate.getTime()-present.getTime();
            double hourDiff = (double) diff / (1000 * 60 * 60 );
            double dayDiff = hourDiff / 24;
            day += dayDiff;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Cuts the response down to the part from "[{" up to (not including) "}]".
     */
    public static String stripHtml(String response_data) {
        // If either marker is missing, indexOf gives -1 and substring throws; it also throws when
        // "}]" comes before "[{". For x[{a}]y the result is [{a.
        int temp_i1 = 0,temp_i2 = 0;
        temp_i1 = response_data.indexOf("[{");
        temp_i2 = response_data.indexOf("}]");
        return response_data.substring(temp_i1, temp_i2);
    }

    /**
     * Each piece has its commas removed and is tested against the keys in the order below, first
     * match winning. Only digits and dots are kept, so a lastPrice piece with 1,234.50 yields
     * "1234.50". All fields are reset first, so no value from an earlier response survives.
     */
    public static void get_splitted_value_Futures(String[] strArray) {
        getOPEN = "" ;
        getPreviousClose = "" ;
        getLTP = "" ;
        getHIGH = "" ;
        getLOW = "" ;
        getMarketLot = "";
        getUnderlyingValue ="";

        for (String value : strArray) {
            value = value.replace(",", "");
            if (value.contains("openPrice")) {
                getOPEN = value.replaceAll("[^0-9.]", "");
            } else if (value.contains("prevClose")) {
                getPreviousClose = value.replaceAll("[^0-9.]", "");
            } else if (value.contains("lastPrice")) {
                getLTP = value.replaceAll("[^0-9.]", "");
            } else if (value.contains("highPrice")) {
                getHIGH = value.replaceAll("[^0-9.]", "");
            } else if (value.contains("marketLot")) {
                getMarketLot = value.replaceAll("[^0-9.]", "");
            } else if (value.contains("underlyingValue")) {
                getUnderlyingValue = value.replaceAll("[^0-9.]", "");
            } else if (value.contains("lowPrice")) {
                getLOW = value.replaceAll("[^0-9.]", "");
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
}
