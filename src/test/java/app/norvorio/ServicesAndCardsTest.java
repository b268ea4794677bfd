package app.norvorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.norvorio.activity.BuyActivity;
import app.norvorio.activity.CardListActivity;
import app.norvorio.activity.MainActivity;
import app.norvorio.activity.OrderListActivity;
import app.norvorio.activity.SellActivity;
import app.norvorio.dialog.Dialog_Error;
import app.norvorio.dialog.Dialog_Warning;

@Config(qualifiers = "w400dp-h1600dp")
public class ServicesAndCardsTest extends AppTestBase {

    private static final int[] GATED = {R.id.tv_buy, R.id.tv_sell, R.id.tv_b_history, R.id.tv_s_history};

    @Test
    public void unverifiedUserIsDeniedBuySellAndHistories() {
        signIn("09125555555", 0);
        MainActivity main = launch();
        for (int id : GATED) {
            openService(main, id);
            Dialog dialog = shownDialog();
            assertTrue(dialog instanceof Dialog_Error);
            assertEquals(main.getString(R.string.access_denied_not_verified), text(dialog.getWindow().getDecorView(), R.id.tv_err_desc));
            dialog.dismiss();
            assertEquals(null, shadowOf(app()).getNextStartedActivity());
        }
        openService(main, R.id.tv_bank_verify);
        assertEquals(CardListActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifiedUserOpensBuySellAndHistories() {
        signIn("09125555556", 1);
        MainActivity main = launch();
        Class<?>[] screens = {BuyActivity.class, SellActivity.class, OrderListActivity.class, OrderListActivity.class};
        for (int i = 0; i < GATED.length; i++) {
            openService(main, GATED[i]);
            Intent intent = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i >= 2) {
                assertEquals(i - 1, intent.getIntExtra("order_type", 0));
            }
        }
    }

    @Test
    public void cardsAreListedAddedAndTheRejectedOneResent() {
        String userId = signIn("09126666666", 1);
        for (String bank : new String[]{"Melli", "Saderat", "Mellat"}) {
            post("card/Add.php", "user_id=" + userId + "&number=6037991234567890&bank_name=" + bank + "&shaba=IR120000000000000000000001");
        }
        String accepted = cardId(0), rejected = cardId(1);
        stub.setCardStatus(accepted, 1);
        stub.setCardStatus(rejected, 0);
        openService(launch(), R.id.tv_bank_verify);
        CardListActivity cards = next(CardListActivity.class);
        waitFor(() -> count(cards, R.id.rv_cards) == 3);
        View acceptedRow = row(cards, R.id.rv_cards, 0), rejectedRow = row(cards, R.id.rv_cards, 1), waitingRow = row(cards, R.id.rv_cards, 2);
        assertEquals("6037", text(acceptedRow, R.id.tv_first));
        assertEquals("7890", text(acceptedRow, R.id.tv_fourth));
        assertEquals("تایید شده", text(acceptedRow, R.id.tv_card_verify_status));
        assertEquals("تایید نشده", text(rejectedRow, R.id.tv_card_verify_status));
        assertEquals("در انتظار تایید", text(waitingRow, R.id.tv_card_verify_status));
        assertEquals(View.GONE, acceptedRow.findViewById(R.id.img_edit).getVisibility());
        assertEquals(View.VISIBLE, rejectedRow.findViewById(R.id.img_edit).getVisibility());
        ((RecyclerView) cards.findViewById(R.id.rv_cards)).getAdapter().notifyDataSetChanged();
        rejectedRow.findViewById(R.id.img_edit).performClick();
        assertEquals("a row tapped while the list re-lays out edits nothing", "", text(cards.getWindow().getDecorView(), R.id.Et_bank_name));

        type(cards, R.id.Et_card_number, "603799123456789");
        type(cards, R.id.Et_bank_name, "Tejarat");
        type(cards, R.id.Et_shaba, "IR120000000000000000000002");
        click(cards, R.id.btn_submit);
        assertTrue(shownDialog() instanceof Dialog_Warning);
        shownDialog().dismiss();
        type(cards, R.id.Et_card_number, "6037991234567891");
        click(cards, R.id.btn_submit);
        waitFor(() -> count(cards, R.id.rv_cards) == 4);
        assertEquals("Tejarat", text(row(cards, R.id.rv_cards, 3), R.id.tv_cardOwnerName));

        row(cards, R.id.rv_cards, 1).findViewById(R.id.img_edit).performClick();
        assertEquals("Saderat", text(cards.getWindow().getDecorView(), R.id.Et_bank_name));
        type(cards, R.id.Et_bank_name, "Sepah");
        click(cards, R.id.btn_submit);
        waitFor(() -> text(row(cards, R.id.rv_cards, 1), R.id.tv_cardOwnerName).equals("Sepah"));
        assertEquals("در انتظار تایید", text(row(cards, R.id.rv_cards, 1), R.id.tv_card_verify_status));
        assertEquals(4, count(cards, R.id.rv_cards));
    }

    private static String cardId(int index) {
        String list = post("card/getAll.php", "user_id=" + new app.norvorio.model.User(app()).getUserId());
        return list.split("\"CART_ID\":\"")[index + 1].split("\"")[0];
    }
}
