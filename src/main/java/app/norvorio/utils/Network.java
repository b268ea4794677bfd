/*
 * Reports connectivity by passing the context to NetworkUtil.isConnection.
 */
package app.norvorio.utils;

import android.content.Context;

public class Network {

    public static boolean State(Context ctx) {
        return NetworkUtil.isConnection(ctx);
    }
}
