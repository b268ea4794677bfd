/*
 * Receives push messages, reads two integer offsets from the message data and writes them as the
 * buy and sell values of every stored coin row. It then rebroadcasts the raw message data
 * in-process under the NOTIFICATION_DATA action. That broadcast goes out whether or not the price
 * update succeeded.
 */
package app.norvorio.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.norvorio.sqlite.CoinHandler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {
    public static final String NOTIFICATION_DATA = "notificationData";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // The data map's toString text is parsed as JSON; a missing key or unparsable text
            // throws JSONException, which skips the database update.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData().toString());
            int buy_price = jsonObject.getInt("b_offset");
            int sell_price = jsonObject.getInt("s_offset");
            CoinHandler coinHandler = new CoinHandler(this);
            coinHandler.updatePrice(buy_price, sell_price);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent after the try block, so listeners are notified even when parsing failed.
        Intent notificationMessage = new Intent(NOTIFICATION_DATA);
        notificationMessage.putExtra("json_data", remoteMessage.getData().toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(notificationMessage);
    }
}
