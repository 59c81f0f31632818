/*
 * Fetches the body of the URL passed as the first execute argument with an HTTP GET on a
 * background thread and returns it as a UTF-8 string. On a protocol, URL or I/O failure the stack
 * trace is printed and null is returned. onPostExecute does not use the result; it only sends an
 * empty message 0 to myHandler.
 */
package normeria.com.optionstrategy.OptionWeekly;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class SmartFinanceDatabaseDll extends AsyncTask<String, Integer, String>{
    String theString = null;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the task; handleMessage reads what and does nothing with it.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message mesg) {
            int what = mesg.what;
        }
    };

    @Override
    protected String doInBackground(String... reqUrl) {
        try {
            URL url = new URL(reqUrl[0]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection() ;
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept", "*/*");
            // getInputStream throws for HTTP error statuses, and that is handled by the
            // IOException branch.
            BufferedInputStream is = new BufferedInputStream(connection.getInputStream());
            StringWriter writer = new StringWriter();
            IOUtils.copy(is, writer, "UTF-8");
            theString = writer.toString();
            is.close();
            connection.disconnect();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return theString;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(String result) {
        myHandler.sendEmptyMessage(0);
    }
}
