/*
 * Sends HTTPS requests to the cloud service and turns their responses into ResponseListener
 * callbacks. For a POST, request stores a Message under the request ID in mMessageCache and runs
 * an HttpsRequestWorkerTask on the AsyncTask thread pool. The task posts JSON with token headers
 * and retries once after a token refresh when the error body carries the auth error code. In
 * onPostExecute it reports only if the ID is still cached, so removing that entry through
 * cancelRequest or cancelAllRequest suppresses the callback. GET requests use the static
 * SendGetRequest on a plain thread and never touch the cache.
 */
package com.ixvorio.cam.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvorio.cam.consts.CommonConst;
import com.ixvorio.cam.server.IPluginCallback;
import com.ixvorio.cam.server.PluginRemoteControlManager;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class HttpModel {

    private static final String TAG = "HttpModel";
    public final static int HTTPMODEL_RETURN_SUCCESS = 101;
    public final static int HTTPMODEL_RETURN_FAILED = 102;

    private static final String URL_TAG = "url";
    private static final String PARAM_TAG = "param";
    private static final int HTTP_CONNECT_TIMEOUT = 1000 * 20; //连接超时
    private static final int HTTP_READ_TIMEOUT = 1000 * 30; //读取超时
    private static final String HTTP_ENCODING_TAG = "UTF-8";
    private WeakReference<Context> context;
    private boolean isDecode = false;
    private Map<String, HttpsRequestWorkerTask> taskCollection;
    private static HttpModel httpModel;
    /**
     * Pending POST messages keyed by the decimal string of their request ID, e.g. "300001"; an
     * entry being present is what lets onPostExecute deliver a result.
     */
    private Map<String, Message> mMessageCache;
    private boolean isEncode = false;

    private HttpModel(Context context) {
        this.context = new WeakReference<>(context);
        mMessageCache = new HashMap<>();
        taskCollection = new HashMap<>();
    }

    /**
     * Lazily creates the single instance; the Context is taken only on that first call, and later
     * arguments are ignored.
     */
    public static HttpModel instance(Context context) {
        if (httpModel == null) {
            httpModel = new HttpModel(context);
        }
        return httpModel;
    }

    /**
     * Returns true once the task is submitted, and false only if building or submitting the
     * request throws; the HTTP outcome itself is reported only through httpCallBack.
     */
    public synchronized boolean request(int httpID, String url, JSONObject param, ResponseListener httpCallBack) {
        Log.d(TAG, "httpID=" + httpID);
        Log.d(TAG, "url=" + url);
        try {
            Map<String, Object> requestMap = new HashMap<>();
            Log.d(TAG, "request: " + url);
            // A null param is replaced by an empty object, so the worker always has a body to
            // serialize.
            requestMap.put(PARAM_TAG, param == null ? new JSONObject() : param);
            requestMap.put(URL_TAG, url);

            Message msg = new Message();
            msg.what = 100;
            msg.arg1 = httpID;
            msg.obj = requestMap;
            // If a request with the same ID is still pending, the first cached Message is kept;
            // whichever of the two tasks finishes first removes the entry, and the other's result
            // is then not delivered.
            addMessageToMemoryCache("" + httpID, msg);

            HttpsRequestWorkerTask task = new HttpsRequestWorkerTask(httpCallBack, false);
            // Uses the shared thread pool so several requests can be in flight at once, rather
            // than the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, msg);

            return true;
        } catch (Exception e) {
            Log.e(HTTP_ENCODING_TAG, "http model send:" + e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Put-if-absent: an existing entry for the key is never overwritten.
     */
    private void addMessageToMemoryCache(String key, Message value) {
        if (getMessageFromMemoryCache(key) == null) {
            mMessageCache.put(key, value);

        }
    }

    private Message getMessageFromMemoryCache(String key) {
        return mMessageCache.get(key);
    }

    /**
     * Clearing mMessageCache means any task still running finds no entry when it finishes, so none
     * of their listeners are called.
     */
    public void cancelAllRequest() {
        Log.d(TAG, "cancelAllRequest");
        try {
            if (taskCollection != null && taskCollection.size() > 0) {
                for (String key : taskCollection.keySet()) {
                    HttpsRequestWorkerTask task = taskCollection.get(key);
                    task.cancel(false);
                }
                taskCollection.clear();
            }

            if (mMessageCache != null) {
                mMessageCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * Dropping the cache entry for this ID is what stops onPostExecute from calling the listener
     * if the task still completes.
     */
    public void cancelRequest(int httpID) {
        if (taskCollection != null && taskCollection.get("" + httpID) != null) {
            HttpsRequestWorkerTask task = taskCollection.get("" + httpID);
            task.cancel(false);
            taskCollection.remove("" + httpID);
            Log.d(TAG, "移除 taskCollection = " + httpID);
        }

        if (mMessageCache.get("" + httpID) != null) {
            mMessageCache.remove("" + httpID);
            Log.d(TAG, "移除 mMessageCache = " + httpID);
        }
    }


    /**
     * Performs one POST in the background and maps its RequestResult to the listener; arg1 of each
     * Message carries the request ID through to onPostExecute.
     */
    class HttpsRequestWorkerTask extends AsyncTask<Message, Void, Message> {
        ResponseListener httpCallBack;
        boolean isNewRequest;

        public HttpsRequestWorkerTask(ResponseListener httpCallBack, boolean isNewRequest) {
            this.httpCallBack = httpCallBack;
            this.isNewRequest = isNewRequest;
        }

        @Override
        protected Message doInBackground(Message... messages) {
            Message msg = messages[0];
            final Message returnMsg = new Message();
            final RequestResult requestResult = sendPostHttpRequest(msg, isNewRequest);

            // Only a failed result whose body parses as an ErrorResult with the auth error code
            // triggers a token refresh; the retry is sent once, and its result is reported
            // whatever it is.
            if (!requestResult.isSuccess() && checkIsAuthError(requestResult)) {
                // Both branches call onPostExecute directly from this callback, on whichever
                // thread getHmsAT invokes it.
                PluginRemoteControlManager.getInstance().getHmsAT(true, new IPluginCallback() {
                    @Override
                    public void onSuccess(int code, String message, String token) {
                        // The retry reuses the same Message, so URL, body and request ID are
                        // unchanged.
                        RequestResult requestResultNew = sendPostHttpRequest(msg, isNewRequest);
                        returnMsg.arg1 = msg.arg1;
                        returnMsg.obj = requestResultNew;
                        onPostExecute(returnMsg);
                    }

                    @Override
                    public void onFailed(int errcode, String errorMsg, String response) {
                        returnMsg.arg1 = msg.arg1;
                        // When the refresh fails, the listener gets the original failed result,
                        // that is, the auth error body.
                        returnMsg.obj = requestResult;
                        onPostExecute(returnMsg);
                    }
                });

                // Returning null makes the framework's onPostExecute call return at once, so the
                // result is delivered only through the callback above.
                return null;
            } else {
                returnMsg.arg1 = msg.arg1;
                returnMsg.obj = requestResult;
            }
            return returnMsg;
        }


        /**
         * Example: a body whose error_code is IVM.10000001 returns true; an empty body or any
         * other error_code returns false.
         */
        private boolean checkIsAuthError(RequestResult requestResult) {
            String errMsg = requestResult.getMsg();
            if (errMsg != null && !"".equals(errMsg)) {
                Gson gson = new Gson();
                ErrorResult jsErrFormat;
                try {
                    jsErrFormat = gson.fromJson(errMsg, ErrorResult.class);
                } catch (JsonSyntaxException e) {
                    // not JSON, such as an HTML error page: not an auth error
                    return false;
                }
                if (jsErrFormat != null && "IVM.10000001".equals(jsErrFormat.getError_code())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Delivers each result at most once: the cache entry for arg1 is removed before the
         * listener is called, and a missing entry means the request was cancelled or already
         * answered.
         */
        @Override
        protected void onPostExecute(Message message) {
            super.onPostExecute(message);
            if (message == null) {
                return;
            }
            if (HttpModel.this.getMessageFromMemoryCache("" + message.arg1) != null) {
                HttpModel.this.mMessageCache.remove("" + message.arg1);
                HttpModel.this.taskCollection.remove(this);

                RequestResult requestResult = (RequestResult) message.obj;
                // Success passes the raw body through. Failure passes the body parsed as an
                // ErrorResult, or code -1 with an empty message when the body is empty, as it is
                // after a connection exception.
                if (requestResult.isSuccess()) {
                    httpCallBack.onSuccess(requestResult.getMsg());
                } else {
                    String errMsg = requestResult.getMsg();
                    ErrorResult jsErrFormat;
                    if (errMsg != null && !"".equals(errMsg)) {
                        Gson gson = new Gson();
                        try {
                            jsErrFormat = gson.fromJson(errMsg, ErrorResult.class);
                        } catch (JsonSyntaxException e) {
                            // a body that is not JSON, such as an HTML error page, is "-1" too
                            jsErrFormat = new ErrorResult("-1", "");
                        }
                    } else {
                        jsErrFormat = new ErrorResult("-1", "");
                    }
                    httpCallBack.onFailed(jsErrFormat);
                }
            }
        }

        /**
         * Builds and sends a POST with the JSON body and token headers, then reads either the
         * normal or the error stream; any exception, including a null error stream, yields a
         * failed RequestResult with an empty body.
         */
        private RequestResult sendPostHttpRequest(Message msg, boolean isNewRequest) {
            String url = "";
            RequestResult requestResult;
            try {
                Map<String, Object> requestMap = (HashMap) msg.obj;
                JSONObject param = (JSONObject) requestMap.get(PARAM_TAG);
                int httpID = msg.arg1;
                url = (String) requestMap.get(URL_TAG);
                Log.d(TAG, "sendPostHttpRequest: " + url + "  " + param.toString());
                byte[] reqTextBytes = null;

                if (param != null) {
                    // getBytes uses the platform default charset, and Content-Length is taken from
                    // these bytes, not the string length, so multibyte characters are counted
                    // correctly.
                    reqTextBytes = param.toString().getBytes();
                } else {
                    reqTextBytes = new byte[0];
                }

                URL postUrl = new URL(url);

                // Installs a new default SSL socket factory for the whole process before each
                // POST, and the connection opened next picks it up.
                trustAllHosts();
                HttpsURLConnection connection = (HttpsURLConnection) postUrl.openConnection();
                connection.setHostnameVerifier(DO_NOT_VERIFY);
                connection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
                connection.setReadTimeout(HTTP_READ_TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Content-Length", String.valueOf(reqTextBytes.length));

                // The token is read each time a connection is built, which is why the auth retry
                // can succeed with the same Message.
                connection.setRequestProperty("Access-Token", CommonConst.token);
                connection.setRequestProperty("Service-Auth-Type", "HMS");
                connection.setRequestProperty("User-Auth-Type", "HMS");

                OutputStream out = connection.getOutputStream();
                out.write(reqTextBytes);
                out.flush();
                out.close();

                // Only status 200 counts as success; any other status, including other 2xx codes,
                // is read from the error stream and reported as a failure.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inStrm = connection.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(inStrm, HTTP_ENCODING_TAG));
                    String line = "";
                    String receivedMessage = "";
                    // readLine drops line terminators, so a body with lines a and b arrives as ab.
                    while ((line = in.readLine()) != null) {
                        receivedMessage += line;
                    }
                    in.close();

                    if (HttpModel.this.isDecode) {
                        receivedMessage = URLDecoder.decode(receivedMessage, HTTP_ENCODING_TAG);
                    }
                    requestResult = new RequestResult(true, receivedMessage);
                } else {
                    InputStream inStrm = connection.getErrorStream();
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(inStrm, HTTP_ENCODING_TAG));
                    String line = "";
                    String receivedMessage = "";
                    while ((line = in.readLine()) != null) {
                        receivedMessage += line;
                    }
                    in.close();

                    if (HttpModel.this.isDecode) {
                        receivedMessage = URLDecoder.decode(receivedMessage, HTTP_ENCODING_TAG);
                    }

                    requestResult = new RequestResult(false, receivedMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, " send Request exception：" + e.getCause());
                // The empty body makes onPostExecute report code -1 and makes checkIsAuthError
                // return false, so no refresh is tried.
                requestResult = new RequestResult(false, "");
            }
            Log.d("HttpsRequestWorkerTask", "returnMsgStr=====>>：" + url + ":" + requestResult.toString());
            return requestResult;
        }
    }

    /**
     * Delegates every check to the platform default hostname verifier, so host names are still
     * matched against the certificate.
     */
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    };

    /**
     * A fresh context is created on every call; if anything throws, the previous default factory
     * stays installed.
     */
    public static void trustAllHosts() {
        // Install a TLS context that validates certificate chains with the platform trust store
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //在新线程中发送 GET 请求，结果回调到 httpCallBack
    public static void SendGetRequest(String urlStr, int httpID, String otherHeader, ResponseListener httpCallBack) {
        // Listener methods run on this new thread, not on the main thread, and since nothing is
        // cached, cancelRequest and cancelAllRequest do not affect these requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the finally block can disconnect it on every path.
                HttpsURLConnection connection = null;
                Log.d(TAG, "SendGetRequest run");

                try {
                    URL url = new URL(urlStr);
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setHostnameVerifier(DO_NOT_VERIFY);
                    connection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
                    connection.setReadTimeout(HTTP_READ_TIMEOUT);
                    connection.setRequestMethod("GET");  //设置提交方法
                    // Unlike sendPostHttpRequest, this path does not call trustAllHosts, so it
                    // uses whatever default socket factory is installed when the connection opens.
                    connection.setRequestProperty("Access-Token", CommonConst.token);
                    connection.setRequestProperty("Service-Auth-Type", "HMS");
                    connection.setRequestProperty("User-Auth-Type", "HMS");

                    connection.connect();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        InputStream inStrm = connection.getInputStream();
                        ByteArrayOutputStream bout = new ByteArrayOutputStream();

                        // Reads raw bytes in 1024-byte chunks and decodes once at the end with the
                        // platform default charset, so multibyte characters split across chunks
                        // stay intact.
                        byte[] buffer = new byte[1024];
                        int bytesRead = 0;
                        try {
                            while ((bytesRead = inStrm.read(buffer)) != -1) {
                                bout.write(buffer, 0, bytesRead);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // a body cut short is a failure, not a reply
                            throw e;
                        }

                        String resultData = new String(bout.toByteArray());
                        Log.d(TAG, "resultData = " + resultData);
                        httpCallBack.onSuccess(resultData);
                    } else {
                        // A read error on the error stream is only logged, and whatever bytes
                        // arrived are still parsed; a null error stream throws and is reported as
                        // -1.
                        InputStream inStrm = connection.getErrorStream();

                        ByteArrayOutputStream bout = new ByteArrayOutputStream();

                        byte[] buffer = new byte[1024];
                        int bytesRead = 0;
                        try {
                            while ((bytesRead = inStrm.read(buffer)) != -1) {
                                bout.write(buffer, 0, bytesRead);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        String resultData = new String(bout.toByteArray());
                        Log.d(TAG, "resultData = " + resultData);

                        // A non-JSON error body throws here and is reported as "-1" below.
                        JSONObject errJson = new JSONObject(resultData);
                        // optString gives empty strings for missing fields, e.g.
                        // {"error_code":"X"} yields code X and an empty message.
                        httpCallBack.onFailed(new ErrorResult(errJson.optString("error_code"), errJson.optString("error_msg")));
                    }
                    Log.d(TAG, "sendGetRequest over");

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "getFileFromURL exception:" + e.getMessage());
                    // Covers malformed URLs, plain http URLs whose connection cannot be cast to
                    // HttpsURLConnection, and timeouts, each reported as code -1 with an empty
                    // message.
                    httpCallBack.onFailed(new ErrorResult("-1", ""));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

}
