/*
 * Sets up app-wide networking when the process starts: a cookie store that accepts every cookie
 * becomes the process default, and one Volley request queue is created and shared through a static
 * instance. Callers get the instance, then use addToRequestQueue or addPostRequest, which give
 * each request a fixed retry policy and a tag. cancelPendingRequests later drops the requests that
 * carry a given tag.
 */
package app.norvorio.app;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.security.ProviderInstaller;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;

public class MyVolley extends Application {

    public static final String TAG = MyVolley.class.getSimpleName();

    private RequestQueue mRequestQueue;
    private static MyVolley sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // This is set before the queue is built, so cookies that responses set are sent back on
        // later requests to the same host.
        CookieHandler.setDefault(manager);
        mRequestQueue = Volley.newRequestQueue(this);
        sInstance = this;
    }

    /**
     * sInstance is assigned only in onCreate, so this returns null until the application has been
     * created.
     */
    public static synchronized MyVolley getInstance() {
        return sInstance;
    }

    /**
     * Builds a queue from the application context only if none exists yet; otherwise it returns
     * the queue made in onCreate.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The default timeout with a backoff of 1 means each request is sent once with no retry.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1f));
        // A null or empty tag falls back to TAG, so cancelPendingRequests(MyVolley.TAG) reaches
        // every request added without a tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Posts the params as a form to the url and hands the answer's text to the listener.
     */
    public void addPostRequest(String url, final Map<String, String> params, Response.Listener<String> listener,
                               Response.ErrorListener errorListener, String tag) {
        // Overriding getParams makes Volley send the map as a form-encoded POST body. The map is
        // held by reference, not copied.
        addToRequestQueue(new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        }, tag);
    }

    /**
     * Does nothing when no queue exists. Otherwise it cancels the queued requests whose tag is the
     * same object as the argument.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Asks Google Play services to update the device's security provider. Any exception is caught,
     * and the method returns normally.
     */
    public void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
