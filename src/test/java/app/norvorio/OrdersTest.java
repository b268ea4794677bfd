package app.norvorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.norvorio.activity.OrderListActivity;
import app.norvorio.dialog.Dialog_Currency_Code;
import app.norvorio.dialog.Dialog_Currency_Code_Sell;

@Config(qualifiers = "w400dp-h1600dp")
public class OrdersTest extends AppTestBase {

    private OrderListActivity history(int entry, int rows) {
        openService(launch(), entry);
        OrderListActivity list = next(OrderListActivity.class);
        waitFor(() -> count(list, R.id.rv_orders) == rows);
        return list;
    }

    private static String id(int index) {
        List<Map<String, Object>> orders = stub.orders();
        return (String) orders.get(index).get("ID");
    }

    @Test
    public void buyHistoryShowsStatusesAndTheCodeOfADeliveredOrder() {
        String user = signIn("09128888888", 1);
        post("order/gateway.php", "user_id=" + user + "&coin_id=1&count_order=2&price_order=116000&ip_address=10.0.0.2");
        post("order/gateway.php", "user_id=" + user + "&coin_id=2&count_order=1&price_order=4200000&ip_address=10.0.0.2");
        post("order/addSell.php", "user_id=" + user + "&coin_id=1&amount=3&price=169500");
        stub.setOrder(id(1), 1, "VOUCHER-42");
        OrderListActivity list = history(R.id.tv_b_history, 2);
        View failed = row(list, R.id.rv_orders, 0), delivered = row(list, R.id.rv_orders, 1);
        assertEquals("2 عدد Tether", text(failed, R.id.tv_count_order));
        assertEquals("116,000 تومان", text(failed, R.id.tv_value));
        assertEquals("پرداخت ناموفق", text(failed, R.id.tv_status));
        assertEquals(View.GONE, failed.findViewById(R.id.tv_details).getVisibility());
        assertEquals("خرید موفق", text(delivered, R.id.tv_status));
        ((RecyclerView) list.findViewById(R.id.rv_orders)).getAdapter().notifyDataSetChanged();
        delivered.findViewById(R.id.tv_details).performClick();
        assertFalse("a row tapped while the list re-lays out opens nothing", ShadowDialog.getLatestDialog() instanceof Dialog_Currency_Code);
        delivered = row(list, R.id.rv_orders, 1);
        delivered.findViewById(R.id.tv_details).performClick();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof Dialog_Currency_Code);
        assertEquals("VOUCHER-42", text(dialog.getWindow().getDecorView(), R.id.Et_code));
        assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.Et_number));
    }

    @Test
    public void sellHistoryShowsStatusesAndTheOrderCode() {
        String user = signIn("09128888889", 1);
        post("order/addSell.php", "user_id=" + user + "&coin_id=1&amount=3&price=169500");
        post("order/addSell.php", "user_id=" + user + "&coin_id=2&amount=0.25&price=1012500");
        stub.setOrder(id(0), 0, "");
        stub.setOrder(id(1), 1, "TX-77");
        OrderListActivity list = history(R.id.tv_s_history, 2);
        assertEquals("رد شده توسط مدیر", text(row(list, R.id.rv_orders, 0), R.id.tv_status));
        View completed = row(list, R.id.rv_orders, 1);
        assertEquals("تکمیل شده", text(completed, R.id.tv_status));
        completed.findViewById(R.id.tv_details).performClick();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof Dialog_Currency_Code_Sell);
        assertEquals("TX-77", text(dialog.getWindow().getDecorView(), R.id.Et_code));
        assertEquals("0.25", text(dialog.getWindow().getDecorView(), R.id.Et_number));
        assertEquals("S" + id(1), text(dialog.getWindow().getDecorView(), R.id.Et_p_code));
    }

    @Test
    public void emptyHistorySaysSo() {
        signIn("09128888890", 1);
        OrderListActivity list = history(R.id.tv_s_history, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
    }
}
