package app.norvorio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class Helper {

    /**
     * Returns this device's first non-loopback address, IPv4 when useIPv4 is true and IPv6
     * otherwise, or an empty string when there is none.
     */
    public String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    String host = address.getHostAddress();
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (!address.isLoopbackAddress() && isIPv4 == useIPv4) {
                        // An IPv6 address may carry a zone suffix after '%'.
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Groups a whole number by thousands, e.g. "1250000" becomes "1,250,000".
     */
    public String getCurrencyFormat(String value) {
        return String.format(Locale.US, "%,d", Long.parseLong(value));
    }

    /**
     * Opens a Telegram id such as "@name" in Telegram or the browser.
     */
    public void openTelegramLink(Context context, String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/" + id.replace("@", "")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
