/*
 * Fetches tips and recipe data from a remote server and hands each result to one registered
 * listener. The server base URL and servlet paths come from "serverconfig.properties" in the app
 * assets, loaded once per instance. Each public fetch builds a GET URL or a JSON POST body and
 * runs it synchronously through execute. It then removes one enclosing pair of square brackets
 * from the reply, parses it with Gson into a data model, and calls the listener with DATA_FETCHED
 * and the model, or NO_DATA_FETCHED and an exception. The tips and recipe-ID fetches also clear
 * and set static "empty" flags on two service classes.
 */
package com.philips.cl.di.kitchenappliances.airfryer.connections;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerDataHandlerService;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerTipsDataHandlerService;
import com.philips.cl.di.kitchenappliances.services.datamodels.ModifiedRecipeIds;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeTipsNTricks;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.LocaleUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionHandler {

    /**
     * Result codes passed as the first argument to the listener: 1 when a parsed model with an
     * accepted message is delivered, 999 on any failure.
     */
    public static final int DATA_FETCHED = 1;
    public static final int NO_DATA_FETCHED = 999;

    private static final String TAG = ConnectionHandler.class.getSimpleName();
    /**
     * Filled lazily by getServerConfigProperties and then reused; if the asset cannot be opened,
     * ConnectionConfigHandler returns null, the field stays null and the next fetch tries again.
     */
    private Properties serverConfigProperties;
    /**
     * Overwritten by every call to execute, so it only ever holds the last response this instance
     * received.
     */
    private HttpResponse response = null;

    /**
     * The single receiver of fetch results; while it is null, every fetch still runs but its
     * outcome is dropped.
     */
    private OnNetworkTransactionCompletedListener listener;

    /**
     * Returns the response body for status 200 and null for any other status; transport failures
     * arrive as ConnectivityException, which is unchecked.
     */
    public String executeGet(String url) throws Exception {
        HttpRequestBase request = constructGetRequest(url);
        return execute(request);
    }

    public String executePost(String url, JSONObject params) throws Exception {
        HttpRequestBase request = constructPostRequest(url, params);
        return execute(request);
    }

    /**
     * The body is the JSON text of params, encoded as UTF-8; with null params the POST goes out
     * with the JSON content type but no entity, and an encoding failure is only logged, leaving
     * the request without a body.
     */
    private HttpRequestBase constructPostRequest(String url, JSONObject params) {
        HttpPost request = new HttpPost(url);
        request.setHeader("Content-Type", "application/json; charset=utf-8");
        if (params != null) {
            String bodyData = params.toString();
            try {
                request.setEntity(new StringEntity(bodyData, HTTP.UTF_8));
            } catch (UnsupportedEncodingException e) {
                AppLogger.Log.e(TAG, "Wrong encoding", e);
            }
        }
        return request;
    }

    private HttpRequestBase constructGetRequest(String url) {
        // A GET has no body, but it carries the same JSON content type header as the POST.
        HttpGet request = new HttpGet(url);
        request.setHeader("Content-Type", "application/json; charset=utf-8");
        return request;
    }

    /**
     * Builds a new DefaultHttpClient for each request and shuts down its connection manager in the
     * finally block, so no connection outlives the call. A 200 reply yields the UTF-8 body; any
     * other status yields null; every exception is rethrown wrapped in ConnectivityException.
     */
    private String execute(HttpRequestBase request) throws Exception {
        // In milliseconds, so 180000 is three minutes; the same value is used for both the connect
        // timeout and the socket read timeout.
        int timeoutConnection = 180000;
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);

        HttpClient client = new DefaultHttpClient(httpParameters);
        sslClient(null);

        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
        workAroundReverseDnsBugInHoneycombAndEarlier(null);

        String jsonResult = null;
        try {
            AppLogger.Log.d(
                    getClass().getSimpleName(),
                    "Connecting to server: "
                            + request.getURI().toString()
                            + "@ time:" + AirfryerUtility.getCurrentSystemTime());
            // Blocks the calling thread until the server replies or a timeout fires, so callers
            // must not run this on the UI thread.
            response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200 counts as success; a 404 or 500, for example, is logged, leaves jsonResult
            // null and throws nothing.
            if (statusCode == HttpStatus.SC_OK) {
                // Server response
                jsonResult = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            } else {
                AppLogger.Log.e(TAG, "invalid response statusCode: " + statusCode + "\n"
                        + response.getStatusLine().getReasonPhrase());
                AppLogger.Log.d(TAG, "request uri: " + request.getURI());
                AppLogger.Log.d(TAG, "statusLine: " + response.getStatusLine());
            }

        } catch (ClientProtocolException e) {
            AppLogger.Log.e(TAG, "Connection error: " + e.getMessage());
            throw new ConnectivityException(e);
        } catch (IOException e) {
            AppLogger.Log.e(TAG, "IOException error: " + e.getMessage());
            AirFryerDataHandlerService.isRecipesEmpty = true;
            AirFryerTipsDataHandlerService.isTipsEmpty = true;
            throw new ConnectivityException(e);
        } catch (Exception e) {
            AppLogger.Log.e(TAG, "Connection error: " + e.getMessage());
            throw new ConnectivityException(e);
        } finally {
            // Runs after success and failure alike, releasing the client's sockets before the
            // result is returned or the wrapped exception propagates.
            client.getConnectionManager().closeExpiredConnections();
            client.getConnectionManager().shutdown();
            AppLogger.Log.d(
                    getClass().getSimpleName(),
                    "Response received from server: "
                            + request.getURI().toString()
                            + "@ time:" + AirfryerUtility.getCurrentSystemTime());
        }
        return jsonResult;
    }

    // /////////////////////////////////////////////////////////////
    // Get Properties object for "serverconfig.properties" file
    private Properties getServerConfigProperties(Context appContext) {

        // Cached per ConnectionHandler instance, so a fresh instance reads the asset again on its
        // first fetch.
        if (null == serverConfigProperties) {
            serverConfigProperties = ConnectionConfigHandler.getInstance()
                    .getProperties(appContext, "serverconfig.properties",
                            ConnectionConfigHandler.READ_FROM_ASSETS);
        }

        return serverConfigProperties;
    }

    /**
     * getTipsInformation delegates to network layer to retrieve data from
     * server
     *
     * @param appContext         - the app context
     * @param firstTimeExecution - whether to fetch all data instead of only the data changed since the last update
     */
    public void getTipsInformation(Context appContext, boolean firstTimeExecution) {
        AppLogger.Log.d(getClass().getSimpleName(),
                "beginning getTipsInformation, @ time:" + AirfryerUtility.getCurrentSystemTime());
        // Cleared at the start so that a failure from an earlier run does not persist; it is set
        // again below if this fetch returns nothing.
        AirFryerTipsDataHandlerService.isTipsEmpty = false;
        Properties configProps = getServerConfigProperties(appContext);
        // Reads the device preference, falling back to "Viva_Plus"; a stored value equal to the
        // viva digital airfryer string is sent as "Viva_Plus" too, so both models query the same
        // appliance name.
        String deviceTypeForPref = AirfryerSharedPreferences.GetInstance(appContext).getAirfryerPrefs("prefDevice",
                "Viva_Plus");
        if (deviceTypeForPref.equals(appContext.getResources().getString(
                R.string.viva_digital_airfryer))) {
            deviceTypeForPref = "Viva_Plus";
        }

        // The URL has the form base + servlet path +
        // "?applianceName=A&deviceLanguage=L&lastUpdateTimeApp=T". The values are appended without
        // URL encoding, which is why spaces in the timestamp are replaced with '+' by hand.
        StringBuffer urlToHit = new StringBuffer();
        String prop_temp = configProps.getProperty("serverBaseURL")
                + configProps.getProperty("tipsInformation_servletPath");
        urlToHit.append(prop_temp);
        urlToHit.append('?');
        urlToHit.append("applianceName=" + deviceTypeForPref);
        urlToHit.append('&');
        urlToHit.append("deviceLanguage=" + getLanguage(appContext));
        urlToHit.append('&');
        if (firstTimeExecution) {
            // On the first run a fixed early timestamp is sent, so the server reports everything
            // changed since then, which amounts to the full tip set.
            urlToHit.append("lastUpdateTimeApp=" + "2000-01-01+00:00:01");
        } else {
            String strTipsTimestmp = AirfryerUtility.getTipsLastUpdateTimeStamp(appContext);
            // A stored timestamp with a space between its date and time parts is sent with '+' in
            // that place, the form-encoded space the server decodes.
            strTipsTimestmp = strTipsTimestmp.replace(' ', '+');
            urlToHit.append("lastUpdateTimeApp=" + strTipsTimestmp);
        }
        String responseStr = null;
        try {
            // If this throws, the listener receives NO_DATA_FETCHED with the exception and
            // responseStr stays null, so the branch below still runs and returns.
            responseStr = executeGet(urlToHit.toString());
        } catch (Exception e) {
            if (null != listener) {
                listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, null, null, e);
            }
        }

        // Null here covers both a thrown exception and a non-200 status; in the non-200 case the
        // listener is not called at all, and only the empty flag records the outcome.
        if (responseStr == null) {
            AirFryerTipsDataHandlerService.isTipsEmpty = true;
            return;
        } else {
            // handler for getting malformed json data from server
            responseStr = handleImproperJsonData(responseStr);

            RecipeTipsNTricks tnt_info = null;
            try {
                Gson gson = new Gson();
                // A JsonSyntaxException is swallowed and leaves tnt_info null, which the check
                // below reports to the listener as a processing failure.
                tnt_info = gson.fromJson(responseStr, RecipeTipsNTricks.class);
            } catch (JsonSyntaxException jsonEx) {
            } finally {
                AppLogger.Log.d(getClass().getSimpleName(),
                        "handled getTipsInformation, @ time:" + AirfryerUtility.getCurrentSystemTime());
            }
            // Both "Success" and "No recipes found" count as a good reply. Any other message, for
            // example "Error", produces a NO_DATA_FETCHED call whose exception text ends with that
            // server message appended to the fixed prefix.
            if (null == tnt_info
                    || !(tnt_info.getMessage().equals("Success") || tnt_info.getMessage()
                    .equals("No recipes found"))) {
                if (null != listener) {
                    Exception except = new Exception("getRecipeIDs:Error Processing data received"
                            + (null == tnt_info ? "" : tnt_info.getMessage()));
                    listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, null, null, except);
                }
            } else if (null != listener) {
                // On success the listener receives the parsed RecipeTipsNTricks as networkData,
                // with a null caller token and a null exception.
                listener.OnNetworkTransactionCompleted(DATA_FETCHED, tnt_info, null, null);
            }
        }
    }

    /**
     * getRecipeIDs delegates to network layer to retrieve data from server
     *
     * @param appContext         - the app context
     * @param firstTimeExecution - whether to fetch all data instead of only the data changed since the last update
     */
    public void getRecipeIDs(Context appContext, boolean firstTimeExecution) {
        AppLogger.Log.d(getClass().getSimpleName(),
                "beginning getRecipeIDs, @ time:" + AirfryerUtility.getCurrentSystemTime());
        // Follows the same steps as getTipsInformation but uses the recipes flag, the
        // modified-recipes servlet path and the stored recipe timestamp.
        AirFryerDataHandlerService.isRecipesEmpty = false;
        Properties configProps = getServerConfigProperties(appContext);
        String deviceTypeForPref = AirfryerSharedPreferences.GetInstance(appContext).getAirfryerPrefs("prefDevice",
                "Viva_Plus");
        if (deviceTypeForPref.equals(appContext.getResources().getString(
                R.string.viva_digital_airfryer))) {
            deviceTypeForPref = "Viva_Plus";
        }

        StringBuffer urlToHit = new StringBuffer();
        String prop_temp = configProps.getProperty("serverBaseURL")
                + configProps.getProperty("modifiedRecipesByID_servletPath");
        urlToHit.append(prop_temp);
        urlToHit.append('?');
        urlToHit.append("applianceName=" + deviceTypeForPref);
        urlToHit.append('&');
        urlToHit.append("deviceLanguage=" + getLanguage(appContext));
        urlToHit.append('&');
        if (firstTimeExecution) {
            // The fixed early timestamp asks the server for every recipe ID instead of only those
            // changed since the last recorded update.
            urlToHit.append("lastUpdateTimeApp=" + "2000-01-01+00:00:01");
        } else {
            String strRecipesTimestmp = AirfryerUtility.getRecipeLastUpdateTimeStamp(appContext);
            strRecipesTimestmp = strRecipesTimestmp.replace(' ', '+');
            urlToHit.append("lastUpdateTimeApp=" + strRecipesTimestmp);
        }

        // Logs the full request URL, query string included.
        Log.i("afsam", "responseStr - " + urlToHit.toString());

        String responseStr = null;
        try {
            // If this throws, the listener gets NO_DATA_FETCHED and the null check below then
            // marks recipes as empty.
            responseStr = executeGet(urlToHit.toString());
        } catch (Exception e) {
            if (null != listener) {
                listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, null, null, e);
            }
        }

        // Reached for a thrown exception or a non-200 status; only the first of these has already
        // reached the listener.
        if (responseStr == null) {
            AirFryerDataHandlerService.isRecipesEmpty = true;
            return;
        } else {
            // handler for getting malformed json data from server
            responseStr = handleImproperJsonData(responseStr);

            ModifiedRecipeIds modifiedRecipeIds = null;
            try {
                Gson gson = new Gson();
                // A parse failure leaves modifiedRecipeIds null, which the check below reports as
                // NO_DATA_FETCHED.
                modifiedRecipeIds = gson.fromJson(responseStr, ModifiedRecipeIds.class);
            } catch (JsonSyntaxException jsonEx) {
            } finally {
                AppLogger.Log.d(getClass().getSimpleName(),
                        "handled getRecipeIDs, @ time:" + AirfryerUtility.getCurrentSystemTime());
            }
            if (null == modifiedRecipeIds
                    || !(modifiedRecipeIds.getMessage().equals("Success") || modifiedRecipeIds
                    .getMessage().equals("No recipes found"))) {
                if (null != listener) {
                    Exception except = new Exception("getRecipeIDs:Error Processing data received"
                            + (null == modifiedRecipeIds ? "" : modifiedRecipeIds.getMessage()));
                    listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, null, null, except);
                }
            } else if (null != listener) {
                // The listener receives ModifiedRecipeIds, whose IDs a caller can then pass as the
                // JSONArray to getRecipeBasicInfo or getRecipeItemsDetails.
                listener.OnNetworkTransactionCompleted(DATA_FETCHED, modifiedRecipeIds, null, null);
            }
        }
    }

    public void getRecipeBasicInfo(Context appContext, JSONArray recipeIds) {
        // With a null context or null ID array nothing is sent and the listener is not called.
        if (recipeIds != null && appContext != null) {
            AppLogger.Log.d(getClass().getSimpleName(),
                    "Beginning getRecipeBasicInfo, @ time:" + AirfryerUtility.getCurrentSystemTime());
            Properties configProps = getServerConfigProperties(appContext);
            String urlToHit = configProps.getProperty("serverBaseURL")
                    + configProps.getProperty("recipeBasicInfoByID_servletPath");

            String responseStr = null;

            // Posts a body of the form {"recipeids": [...], "service": "three", "requestId": ...};
            // a failure to build it is ignored and the request is sent with whatever keys were
            // added.
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("recipeids", recipeIds);
                jObject.put("service", "three");
                jObject.put("requestId", "473829479");
            } catch (JSONException e1) {
            }
            try {
                // Both catch branches do the same thing, passing the exception to the listener
                // with NO_DATA_FETCHED; a non-200 status returns null and reaches no branch, so
                // the listener hears nothing.
                responseStr = executePost(urlToHit, jObject);
            } catch (JSONException jsonEx) {
                if (null != listener) {
                    listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, null, null, jsonEx);
                }
            } catch (Exception e) {
                if (null != listener) {
                    listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, null, null, e);
                }
            }
            if (responseStr != null) {
                // handler for getting malformed json data from server
                responseStr = handleImproperJsonData(responseStr);

                RecipeItems recipeBasicInfo = null;
                try {
                    Gson gson = new Gson();
                    recipeBasicInfo = gson.fromJson(responseStr, RecipeItems.class);
                } catch (JsonSyntaxException jsonEx) {
                } finally {

                    AppLogger.Log.d(getClass().getSimpleName(),
                            "Handled getRecipeBasicInfo, @ time:" + AirfryerUtility.getCurrentSystemTime());
                }

                // Only "Success" is accepted here, unlike the tips and recipe-ID fetches, which
                // also accept "No recipes found".
                if (null == recipeBasicInfo
                        || !(recipeBasicInfo.getMessage().equals("Success"))) {
                    if (null != listener) {
                        Exception except = new Exception("getRecipeBasicInfo:Error Processing data received"
                                + (null == recipeBasicInfo ? "" : recipeBasicInfo.getMessage()));
                        // On failure the bracket-stripped response text is passed as networkData,
                        // so the listener can inspect what the server sent.
                        listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, responseStr, null, except);
                    }
                } else if (null != listener) {
                    // Delivers the parsed RecipeItems; the listener tells this apart from the
                    // details fetch only by what it asked for, since both use the same model and
                    // result code.
                    listener.OnNetworkTransactionCompleted(DATA_FETCHED, recipeBasicInfo, null, null);
                }

            }

        }
    }

    /**
     * Mirrors getRecipeBasicInfo but posts to the recipe details servlet path with service "four",
     * and passes null networkData on failure.
     */
    public void getRecipeItemsDetails(Context appContext, JSONArray recipeIds) {
        if (recipeIds != null && appContext != null) {
            AppLogger.Log.d(getClass().getSimpleName(),
                    "Beginning getRecipeItemsDetails, @ time:" + AirfryerUtility.getCurrentSystemTime());
            Properties configProps = getServerConfigProperties(appContext);
            String urlToHit = configProps.getProperty("serverBaseURL")
                    + configProps.getProperty("recipeDetailsByID_servletPath");

            String responseStr = null;

            JSONObject jObject = new JSONObject();
            try {
                jObject.put("recipeids", recipeIds);
                jObject.put("service", "four");
                jObject.put("requestId", "473829479");
            } catch (JSONException e1) {
            }
            try {
                // Blocks until the server replies or the three-minute timeout in execute fires.
                responseStr = executePost(urlToHit, jObject);
            } catch (JSONException jsonEx) {
                if (null != listener) {
                    listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, null, null, jsonEx);
                }
            } catch (Exception e) {
                if (null != listener) {
                    listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, null, null, e);
                }
            }
            if (responseStr != null) {
                // handler for getting malformed json data from server
                responseStr = handleImproperJsonData(responseStr);

                RecipeItems recipeDetailInfo = null;
                try {
                    Gson gson = new Gson();
                    recipeDetailInfo = gson.fromJson(responseStr, RecipeItems.class);
                } catch (JsonSyntaxException jsonEx) {
                } finally {
                    AppLogger.Log.d(getClass().getSimpleName(),
                            "handled getRecipeItemsDetails, @ time:" + AirfryerUtility.getCurrentSystemTime());
                }
                // Only a parsed reply whose message is "Success" counts; a null model from a parse
                // error takes the failure branch.
                if (null == recipeDetailInfo
                        || !(recipeDetailInfo.getMessage().equals("Success"))) {
                    if (null != listener) {
                        Exception except = new Exception("getRecipeItemsDetails:Error Processing data received"
                                + (null == recipeDetailInfo ? "" : recipeDetailInfo.getMessage()));
                        listener.OnNetworkTransactionCompleted(NO_DATA_FETCHED, null, null, except);
                    }
                } else if (null != listener) {
                    listener.OnNetworkTransactionCompleted(DATA_FETCHED, recipeDetailInfo, null, null);
                }
            }

        }
    }

    /**
     * Trims whitespace and, if the text is wrapped in square brackets, removes just the first and
     * last characters. For example, "  [{...}] " becomes "{...}", so a one-element array can be
     * parsed as a single object. "[]" becomes an empty string, which Gson parses to null, and the
     * caller then reports that null as a failure.
     */
    private String handleImproperJsonData(String responseStr) {
        responseStr = responseStr.trim();
        if (responseStr.startsWith("[") && responseStr.endsWith("]")) {
            responseStr = responseStr.substring(1, responseStr.length() - 1);
        }
        return responseStr;
    }

    /**
     * Replaces any earlier listener; each instance reports to exactly one receiver, and it must be
     * set before a fetch for that fetch's result to be seen.
     */
    public void setOnNetworkTransactionCompletedListener(
            OnNetworkTransactionCompletedListener listener) {

        this.listener = listener;
    }

    class MySSLSocketFactory extends SSLSocketFactory {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(SSLContext tmContext, X509TrustManager tm)
                throws KeyManagementException, NoSuchAlgorithmException,
                KeyStoreException, UnrecoverableKeyException {
            super((KeyStore) null);
            sslContext = tmContext;

            sslContext.init(null, new TrustManager[] { tm }, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    private HttpClient sslClient(HttpClient client) {

        if (client == null) {
            return null;
        }
        try {
            X509TrustManager tm = new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] xcs,
                                               String string) throws CertificateException {
                }

                public void checkServerTrusted(X509Certificate[] xcs,
                                               String string) throws CertificateException {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            };

            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[] { tm }, null);
            SSLSocketFactory ssf = new MySSLSocketFactory(ctx, tm);
            ssf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", ssf, 443));
            return new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ex) {
            return null;
        }
    }

    // Registers an https scheme that sets the host name on the socket's
    // address before the SSL socket is layered over it
    private void workAroundReverseDnsBugInHoneycombAndEarlier(HttpClient client) {
        if (client != null) {
            SocketFactory socketFactory = new LayeredSocketFactory() {
                SSLSocketFactory delegate = SSLSocketFactory
                        .getSocketFactory();

                @Override
                public Socket createSocket() throws IOException {
                    return delegate.createSocket();
                }

                @Override
                public Socket connectSocket(Socket sock, String host, int port,
                                            InetAddress localAddress, int localPort, HttpParams params)
                        throws IOException {
                    return delegate.connectSocket(sock, host, port,
                            localAddress, localPort, params);
                }

                @Override
                public boolean isSecure(Socket sock)
                        throws IllegalArgumentException {
                    return delegate.isSecure(sock);
                }

                @Override
                public Socket createSocket(Socket socket, String host,
                                           int port, boolean autoClose) throws IOException {
                    injectHostname(socket, host);
                    return delegate.createSocket(socket, host, port, autoClose);
                }

                private void injectHostname(Socket socket, String host) {
                    try {
                        Field field = InetAddress.class
                                .getDeclaredField("hostName");
                        field.setAccessible(true);
                        field.set(socket.getInetAddress(), host);
                    } catch (Exception ignored) {
                    }
                }
            };

            client.getConnectionManager().getSchemeRegistry()
                    .register(new Scheme("https", socketFactory, 443));
        }
    }

    /**
     * Starts from the application's locale and, for the Daily, Eole Avance and Eole models, falls
     * back to "en_US" when LocaleUtility says that model does not support it. The checks run in
     * that order and only the first matching model is tested. For example, a Daily model whose
     * locale check returns false sends "en_US" whatever the app locale is, while any other model
     * always keeps the app locale.
     */
    public static String getLanguage(Context appContext)
    {
        String locale = AirFryerApplication.getInstance().getLocale();
        if(AirfryerUtility.isDaily(appContext))
        {
            if (LocaleUtility.isDailySupported()) {

            } else {
                locale = "en_US";
            }
        }
        else if(AirfryerUtility.isEoleAvance(appContext))
        {
            if (LocaleUtility.isEoleAvanceSupported()) {

            } else {
                locale = "en_US";
            }
        }
        else if(AirfryerUtility.isEole(appContext))
        {
            if (LocaleUtility.isEoleSupported()) {

            } else {
                locale = "en_US";
            }
        }
        // Logs the chosen value; the result is sent as the deviceLanguage query parameter by the
        // tips and recipe-ID fetches.
        Log.i("locale",locale+"");
        return locale;
    }
}
