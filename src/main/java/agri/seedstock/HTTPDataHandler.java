/*
 * Sends a POST to a URL and returns the response body as one string. It returns null when the
 * status is not 200 or the request fails.
 */
package agri.seedstock;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HTTPDataHandler {
    public HTTPDataHandler() {
    }
    public String GetHTTPData(String urlString,String urlParameters) {
        String stream = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // A body is written only when parameters are given. The activities pass null, so their
            // requests carry data only in the URL.
            if(urlParameters!=null) {
                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write(urlParameters);
                wr.flush();
            }
            Log.i("SeedStock","b4 urlconnection");
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                Log.i("SeedStock","inputStream");
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                Log.i("SeedStock","urlconnection");
                String line;
                while ((line = r.readLine()) != null) {
                    // readLine drops line breaks, so a multi-line body comes back joined into a
                    // single line.
                    sb.append(line);
                }
                stream = sb.toString();
                Log.i("SeedStock",stream);
                urlConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }
}
