/*
 * Sends HTTP requests to the backend and returns the whole response body as a UTF-8 string. The
 * three public calls all go through request. It chooses a GET or a form POST by whether a value
 * list is passed, swaps in the dynfly.server host when that property is set, and turns any
 * IOException into an empty string.
 */
package com.fenvarix.dynfly;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Backend calls. Each returns the response body, or "" when the backend can't be reached or
 * answers with an error. The system property dynfly.server (e.g. http://127.0.0.1:8080) replaces
 * the scheme and host of every URL.
 */
public class ServerMethod {

    public static String getSourceCode(String url) {
        // The null list keeps request from writing a body, so this stays a GET.
        return request(url, null);
    }

    public static String cancelBizAppt(String url, List<NameValuePair> postValues) {
        return request(url, postValues);
    }

    public String getSlcNewAppts(String url, String clientId, String slcId) {
        List<NameValuePair> postValues = new ArrayList<NameValuePair>();
        // The two pairs are posted in this order, client_id first.
        postValues.add(new BasicNameValuePair("client_id", clientId));
        postValues.add(new BasicNameValuePair("slc_id", slcId));
        return request(url, postValues);
    }

    /**
     * A GET, or a form POST when postValues is given.
     */
    static String request(String url, List<NameValuePair> postValues) {
        String server = System.getProperty("dynfly.server");
        if (server != null) {
            url = url.replaceFirst("^https?://[^/]+", server);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (postValues != null) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair pair : postValues) {
                    // Joins the encoded pairs with "&", with none before the first, so two pairs
                    // give "client_id=c1&slc_id=s1". URLEncoder writes a space as "+".
                    form.append(form.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
                // setDoOutput must come before getOutputStream. With output enabled,
                // HttpURLConnection sends the request as a POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // If nothing was written, this call sends the request. An HTTP error status makes it
            // throw an IOException, which ends in the empty-string return below.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Callers can't tell an unreachable server from an error status, because both give "".
            return "";
        }
    }
}
