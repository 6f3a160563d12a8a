/*
 * Runs blocking HTTP requests on new background threads using Apache HttpClient and reports each
 * result through HttpCallBackInterface. Both post overloads pass their result to handler via
 * sendObjes, so their callbacks run on the thread whose Looper the handler is bound to. getUrl and
 * getUrl2 instead call the callback directly on the worker thread. Each request builds a new
 * DefaultHttpClient from params, and init fills params with timeouts, HTTP/1.1 and a content
 * charset.
 */
package com.pelvirel.free.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelvirel.free.utils.OtherUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

@SuppressLint("HandlerLeak")
public class HttpManger {
    private static HttpManger instance = null;
    /**
     * Stays null until init is called; getInstance does not call init.
     */
    private HttpParams params = null;
    public static ExecutorService fixedThreadPool = Executors
            .newScheduledThreadPool(5);

    /**
     * Sets a 1000 ms wait for a pooled connection, 5000 ms connect and read timeouts, HTTP/1.1,
     * and ISO-8859-1 as the default content charset.
     */
    public void init() {
        params = new BasicHttpParams();
        ConnManagerParams.setTimeout(params, 1000);
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
    }

    /**
     * Creates the single shared instance lazily and locks only while it is still null.
     */
    public static HttpManger getInstance() {
        if (instance == null) {
            synchronized (HttpManger.class) {
                if (instance == null) {
                    instance = new HttpManger();
                }
            }
        }
        return instance;
    }

    /**
     * Sends alternating key/value strings as a UTF-8 form body, so ("id","5","name","x") posts
     * id=5&name=x. There is one attempt, and only status 200 counts as success. An odd count makes
     * the final parameter[++i] go out of range; that is caught and reported as a failure.
     */
    public void post(final String url, final HttpCallBackInterface callBack, final String... parameter) {
        new Thread() {
            public void run() {
                try {
                    HttpPost post = new HttpPost(url);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    if (parameter != null && parameter.length > 0) {
                        int len = parameter.length;
                        // parameters come as key, value pairs
                        for (int i = 0; i < len; i++) {
                            // The pre-increment consumes the value, so the loop moves forward two
                            // slots on each pass.
                            params.add(new BasicNameValuePair(parameter[i], parameter[++i]));
                        }
                    }
                    HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                    post.setEntity(entity);
                    HttpResponse response = getDefaultHttpClient().execute(post);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        InputStream is = response.getEntity().getContent();
                        String result = inStream2String(is);
                        sendObjes(handler, 1, callBack, result);
                    } else {
                        sendObjes(handler, 2, callBack);
                    }
                } catch (Throwable e) {
                    sendObjes(handler, 2, callBack);
                    OtherUtils.showErrorMessage(e);
                }
            }
        }.start();
    }

    /**
     * Posts a prepared body up to twice, waiting one second after a non-200 reply. The same entity
     * is sent on both attempts, so it must be repeatable, which a ByteArrayEntity is.
     */
    public void post(final String url, final HttpCallBackInterface callBack, final HttpEntity entity) {
        new Thread() {
            public void run() {
                try {
                    HttpPost post = new HttpPost(url);
                    post.setEntity(entity);
                    // up to two attempts, one second apart
                    for (int i = 0; i < 2; i++) {
                        HttpResponse response = getDefaultHttpClient().execute(post);
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            InputStream is = response.getEntity().getContent();
                            String result = inStream2String(is);
                            sendObjes(handler, 1, callBack, result);
                            return;
                        } else {
                            // The error body is read through inStream2String, which closes the
                            // stream before the wait.
                            InputStream is = response.getEntity().getContent();
                            inStream2String(is);
                            sleep(1000);

                        }
                    }
                    // Reached only when both attempts return non-200, and reported as
                    // onFailure("").
                    sendObjes(handler, 2, callBack);
                } catch (Throwable e) {
                    // Any throwable, including timeouts or an interrupt during sleep, is reported
                    // as a failure and passed to showErrorMessage.
                    sendObjes(handler, 2, callBack);
                    OtherUtils.showErrorMessage(e);
                }
            }
        }.start();
    }


    /**
     * Returns a new client on each call, so requests share no connections.
     */
    public HttpClient getDefaultHttpClient() {
        return new DefaultHttpClient(params);
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes it with the platform default
     * charset. The stream is closed in every case, and read errors are logged and then rethrown to
     * the caller.
     */
    public String inStream2String(InputStream is) throws Exception {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            result = new String(baos.toByteArray());
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (baos != null) {
                baos.close();
            }
            is.close();
        }
        return result;
    }

    /**
     * Built without an explicit Looper, so it binds to the thread that first calls getInstance;
     * that thread must have a Looper. what 1 passes objs[1] to onSuccess, and what 2 calls
     * onFailure with "".
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            HttpCallBackInterface callBack = (HttpCallBackInterface) objs[0];
            switch (msg.what) {
                case 1:
                    isNullCallBack(callBack, true, String.valueOf(objs[1]));
                    break;
                case 2:
                    isNullCallBack(callBack, false, "");
                    break;
            }
        }
    };

    /**
     * A null callback is ignored, so a caller may post without listening for the result.
     */
    private void isNullCallBack(HttpCallBackInterface callBack, boolean isSuccess, String result) {
        if (callBack != null) {
            if (isSuccess) {
                callBack.onSuccess(result);
            } else {
                callBack.onFailure(result);
            }
        }
    }

    /**
     * Packs the varargs into msg.obj as an array laid out as [callback] or [callback, result],
     * which is the layout handleMessage indexes into.
     */
    public static void sendObjes(Handler handler, int what, Object... objs) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = objs;
        handler.sendMessage(msg);
    }

    /**
     * Treats status 200 or 206 as success. Any other status or exception calls onFailure("0"). The
     * callback runs on the worker thread, not through handler.
     */
    public void getUrl(final String url, final HttpCallBackInterface callBack) {

        new Thread() {

            @Override
            public void run() {
                try {
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = getDefaultHttpClient().execute(get);
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                        InputStream is = response.getEntity().getContent();
                        String result = inStream2String(is);
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFailure("0");
                    }
                } catch (Exception e) {
                    callBack.onFailure("0");
                }

            }
        }.start();

    }

    /**
     * Behaves the same as getUrl: 200 or 206 is success, otherwise onFailure("0"), and the
     * callback runs on the worker thread.
     */
    public void getUrl2(final String url, final HttpCallBackInterface callBack) {

        new Thread() {

            @Override
            public void run() {
                try {
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = getDefaultHttpClient().execute(get);
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                        InputStream is = response.getEntity().getContent();
                        String result = inStream2String(is);
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFailure("0");
                    }
                } catch (Exception e) {
                    callBack.onFailure("0");
                }

            }
        }.start();

    }
}
