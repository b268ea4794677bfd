/*
 * A Volley request that decodes a response body into an instance of a given class with Gson and
 * hands it to a listener. Volley calls parseNetworkResponse on a worker thread and passes a
 * successful result to deliverResponse. Encoding or JSON syntax failures are returned as a
 * ParseError, which Volley routes to the error listener.
 */
package app.norvorio.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T> {
    private final Gson mGson;
    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The method argument is not passed on; Method.GET is always used.
        super(Method.GET, url, errorListener);
        mClazz = clazz;
        mListener = listener;
        mGson = new Gson();
    }

    /**
     * Lets callers supply a preconfigured Gson instead of a default instance.
     */
    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener, Gson gson) {
        super(Method.GET, url, errorListener);
        mClazz = clazz;
        mListener = listener;
        mGson = gson;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; Volley falls back to ISO-8859-1 when
            // none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T info = mGson.fromJson(json, mClazz);
            // The cache entry is built from the response headers, so Volley's caching follows the
            // server's cache directives.
            return Response.success(info, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
