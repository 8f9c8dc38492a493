/*
 * Sends SQL text and optional field values to Global.SERVER_URL as a form-encoded POST and returns
 * the response body through an RxJava Observable. Both methods build the same form fields: type,
 * sql and, when any field/value pairs exist, data, which holds those pairs as a JSON object. They
 * differ in timeouts, in how values are encoded and in error handling. Nothing runs until the
 * Observable is subscribed. Each subscription makes a fresh request on the subscribing thread and
 * then either emits one string and completes or signals an error.
 */
package com.sydenix.topsaler;

import android.app.Application;
import android.util.Log;

import io.reactivex.rxjava3.core.Observable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

@SuppressWarnings({"RedundantThrows", "unused"})
public class SQL_Class extends Application {

    //GET DATA FROM SERVER
    public static Observable<String> QueryServerDb(String query, String [] fields, String [] data, String type){
        return Observable.create(emitter -> {
            StringBuilder result = new StringBuilder();
            URL url;
            HttpURLConnection urlConnection = null;
            try{
                url = new URL(Global.SERVER_URL);
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                // Connecting and reading each give up after 30 seconds, which surfaces as the
                // timeout error below.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                // send the request parameters
                Map<String, String> requestParams = new LinkedHashMap<>();
                // Pairs are matched by index, and extra entries in the longer array are ignored;
                // fields {a, b} with data {1} give {a=1}. A repeated field name keeps its first
                // position but takes the last value.
                if (fields != null && data != null) {
                    // Map key-value pairs properly
                    for (int i = 0; i < Math.min(fields.length, data.length); i++) {
                        requestParams.put(fields[i], data[i]);
                    }
                }

                // A HashMap, so the order of type, sql and data in the body is not fixed.
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("sql", query);

                // Only add data if we have actual parameters to send
                if (!requestParams.isEmpty()) {
                    String json = new JSONObject(requestParams).toString();
                    params.put("data", json);
                }

                // Build query string
                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    // Keys and values are both form-encoded as UTF-8, so spaces become + and any &
                    // or = inside the SQL cannot split fields.
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }

                try (OutputStream out = urlConnection.getOutputStream()) {
                    out.write(postData.toString().getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }

                // Log response code
                int responseCode = urlConnection.getResponseCode();
                Log.d("HTTP", "Status: " + responseCode);

                // get the response
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                    String line;
                    // readLine drops line breaks, so a multi-line response arrives joined into one
                    // line.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                }

                emitter.onNext(result.toString());
                emitter.onComplete();

            }catch (SocketTimeoutException e){
                emitter.onError(new Exception("Connection timed out"));
            } catch (IOException e){
                emitter.onError(e);
            } finally {
                // The connection is released whether the request succeeded or failed.
                if (urlConnection != null) urlConnection.disconnect();
            }
        });
    }

    // Sends the same request as QueryServerDb, but with the platform's default timeouts, with
    // stream errors logged before being rethrown, and with a different encoding step for the body.
    public static Observable<String> QueryServerDb2(String query, String [] fields, String [] data, String type){
        return Observable.create(emitter -> {
            StringBuilder result = new StringBuilder();
            URL url;
            HttpURLConnection urlConnection;
            try{
                url = new URL(Global.SERVER_URL);
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);

                // send the request parameters
                Map<String, String> inFields = new LinkedHashMap<>();
                if (fields != null && data != null) {
                    for (int ix = 0; ix < Math.min(fields.length, data.length); ix++){
                        inFields.put(fields[ix], data[ix]);
                    }
                }

                // sql and data are URL-encoded once here and appended as they are below, while
                // type is appended exactly as given, so the type value has to be form-encoded
                // already.
                String sql = URLEncoder.encode(query, "UTF-8");
                HashMap<String, String> postMethod = new HashMap<>();
                postMethod.put("type", type);
                postMethod.put("sql", sql);

                if (!inFields.isEmpty()){
                    postMethod.put("data", URLEncoder.encode(new JSONObject(inFields).toString(), "UTF-8"));
                }

                // append postMethod to the body
                StringBuilder body = new StringBuilder();
                // Keys are plain field names and are not encoded.
                for (Map.Entry<String, String> entry : postMethod.entrySet()) {
                    if (body.length() != 0) body.append('&');
                    body.append(entry.getKey());
                    body.append('=');
                    body.append(entry.getValue());
                }

                // stream post method to the server as string
                try (OutputStream out = urlConnection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }catch (IOException e){
                    Log.e("OUTPUT STREAM ERROR: ", Objects.requireNonNull(e.getMessage()));
                    // Rethrowing after logging sends the failure to the outer catch and on to
                    // onError.
                    throw e;
                }

                // get the response
               try (BufferedReader rd = new BufferedReader(
                           new InputStreamReader(urlConnection.getInputStream()))) {
                   String line;
                   while ((line = rd.readLine()) != null) {
                       result.append(line);
                   }
               }catch (IOException e){
                   Log.e("BUFFER READER ERROR: ", Objects.requireNonNull(e.getMessage()));
                   throw e;
               }
                emitter.onNext(result.toString());
                emitter.onComplete();

            }catch (IOException e){
                emitter.onError(e);
            }
        });
    }
}
