package app.norvorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.norvorio.activity.ChatActivity;
import app.norvorio.activity.MainActivity;
import app.norvorio.activity.TicketListActivity;
import app.norvorio.activity.chat_attach_activity;
import app.norvorio.dialog.Dialog_Disconnect;
import app.norvorio.dialog.Dialog_Warning;
import app.norvorio.model.Ticket;

@Config(qualifiers = "w400dp-h1600dp")
public class SupportTest extends AppTestBase {

    private MainActivity supportTab() {
        MainActivity main = launch();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> main.findViewById(R.id.frm_ticket) != null);
        return main;
    }

    private static void assertOpensTelegram() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://t.me/norvorio_support", intent.getDataString());
    }

    @Test
    public void offlineSupportShowsTheDisconnectDialog() {
        signIn("09129999990", 1);
        MainActivity main = supportTab();
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main, R.id.frm_ticket);
        assertTrue(shownDialog() instanceof Dialog_Disconnect);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void liveChatShowsAndOpensTheTelegramId() {
        signIn("09129999991", 1);
        click(supportTab(), R.id.frm_live_chat);
        assertEquals("@norvorio_support", ShadowToast.getTextOfLatestToast());
        assertOpensTelegram();
    }

    @Test
    public void ticketsAreListedAddedAndOpened() {
        String user = signIn("09129999992", 1);
        post("ticket/Add.php", "user_id=" + user + "&title=Deposit&message=Where+is+my+deposit");
        stub.answerTicket(Integer.parseInt(post("ticket/getAll.php", "user_id=" + user).replaceAll(".*\"ID\":(\\d+).*", "$1")), "Sent today");
        click(supportTab(), R.id.frm_ticket);
        TicketListActivity tickets = next(TicketListActivity.class);
        waitFor(() -> count(tickets, R.id.rv_tickets) == 1);
        View row = row(tickets, R.id.rv_tickets, 0);
        assertEquals("Deposit", text(row, R.id.row_ticket_textView_subject));
        assertEquals("پشتیبانی: Sent today", text(row, R.id.row_ticket_textView_message));
        assertEquals("پاسخ داده شده", text(row, R.id.row_ticket_textView_status));
        assertEquals("1", text(row, R.id.row_ticket_textView_count));
        ((RecyclerView) tickets.findViewById(R.id.rv_tickets)).getAdapter().notifyDataSetChanged();
        row.performClick();
        assertNull("a row tapped while the list re-lays out opens nothing", shadowOf(app()).getNextStartedActivity());

        type(tickets, R.id.Et_title, "Card");
        click(tickets, R.id.btn_submit);
        assertTrue(shownDialog() instanceof Dialog_Warning);
        shownDialog().dismiss();
        type(tickets, R.id.Et_message, "Please verify my card");
        click(tickets, R.id.btn_submit);
        waitFor(() -> count(tickets, R.id.rv_tickets) == 2);
        assertEquals("شما: Please verify my card", text(row(tickets, R.id.rv_tickets, 1), R.id.row_ticket_textView_message));

        row(tickets, R.id.rv_tickets, 1).performClick();
        Ticket ticket = shadowOf(app()).peekNextStartedActivity().getParcelableExtra("ticket");
        assertEquals("Card", ticket.getTitle());
        next(ChatActivity.class);
    }

    @Test
    public void chatSendsTextAndAnImageWithItsCaption() throws IOException {
        String user = signIn("09129999993", 1);
        post("ticket/Add.php", "user_id=" + user + "&title=Deposit&message=Hello");
        int ticketId = Integer.parseInt(post("ticket/getAll.php", "user_id=" + user).replaceAll(".*\"ID\":(\\d+).*", "$1"));
        stub.answerTicket(ticketId, "Hi, how can we help?");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra("ticket", new Ticket(ticketId, "Deposit", "", 2, 1, 0))).setup().get();
        waitFor(() -> count(chat, R.id.rv_chat) == 2);
        assertEquals("Hi, how can we help?", text(row(chat, R.id.rv_chat, 1), R.id.row_chat_receiver_textView_message));

        click(chat, R.id.img_send);
        type(chat, R.id.Et_message, "My deposit is late");
        click(chat, R.id.img_send);
        waitFor(() -> count(chat, R.id.rv_chat) == 3);
        assertEquals("My deposit is late", text(row(chat, R.id.rv_chat, 2), R.id.row_chat_send_textView_message));

        ByteArrayOutputStream image = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        int[] open = {0};
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image.toByteArray()) {
            { open[0]++; }

            @Override
            public void close() {
                open[0]--;
            }
        });
        click(chat, R.id.img_attach);
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        chat_attach_activity attach = next(chat_attach_activity.class);
        assertTrue(((ImageView) attach.findViewById(R.id.img_attach)).getDrawable() != null);
        assertEquals("streams left open", 0, open[0]);
        type(attach, R.id.Et_message, "Receipt");
        click(attach, R.id.btn_submit);
        Intent attachIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(attachIntent, shadowOf(attach).getResultCode(), shadowOf(attach).getResultIntent());
        waitFor(() -> count(chat, R.id.rv_chat) == 4);
        View sent = row(chat, R.id.rv_chat, 3);
        assertEquals("Receipt", text(sent, R.id.row_chat_image_send_textView_caption));
        String messages = new String(new URL(stub.root() + "ticket/chat.php?ticket_id=" + ticketId).openStream().readAllBytes(), StandardCharsets.UTF_8);
        String pic = messages.replaceAll(".*\"PIC\":\"(http[^\"]+)\".*", "$1");
        assertEquals(image.size(), new URL(pic).openStream().readAllBytes().length);
    }

    @Test
    public void contactTabShowsTelegramAndComments() {
        signIn("09129999994", 1);
        stub.addComment("Ali", "Fast and honest");
        stub.addComment("Neda", "Good support");
        MainActivity main = launch();
        waitFor(() -> count(main, R.id.rv_comments) == 2);
        assertEquals("Good support", text(row(main, R.id.rv_comments, 1), R.id.comment_content));
        click(main, R.id.tv_telegram);
        assertOpensTelegram();
    }
}
