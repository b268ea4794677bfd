/*
 * Presents two support entries, a ticket list and a live chat, and routes both through showIntent
 * after recording in the request field which one was tapped. showIntent acts only when
 * Network.State reports true and the fragment has an activity; otherwise it shows a disconnect
 * dialog. The ticket path opens TicketListActivity and finishes the host, while the chat path
 * stays on this screen and hands the admin_tg_id string to Helper.openTelegramLink.
 */
package app.norvorio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.norvorio.R;
import app.norvorio.activity.TicketListActivity;
import app.norvorio.dialog.Dialog_Disconnect;
import app.norvorio.utils.Helper;
import app.norvorio.utils.Network;

public class fragment_support extends Fragment implements View.OnClickListener {

    RelativeLayout relativeLayout_tickets, relativeLayout_live_chat;
    Dialog_Disconnect dialog_disconnect;

    /**
     * Values for request; showIntent switches on them.
     */
    private static final int SHOW_TICKET = 0, SHOW_ONLINE_CHAT = 1;
    /**
     * Set by onClick immediately before showIntent reads it.
     */
    private int request;
    private String admin_tg_id;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        dialog_disconnect = new Dialog_Disconnect(getContext());
        relativeLayout_tickets = view.findViewById(R.id.frm_ticket);
        relativeLayout_live_chat = view.findViewById(R.id.frm_live_chat);
        relativeLayout_tickets.setOnClickListener(this);
        relativeLayout_live_chat.setOnClickListener(this);

        // Read once from resources, then shown in a toast and passed to the link on each chat tap.
        admin_tg_id = getString(R.string.admin_tg_id_name);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == relativeLayout_tickets) {
            request = SHOW_TICKET;
            showIntent();
        } else if (v == relativeLayout_live_chat) {
            request = SHOW_ONLINE_CHAT;
            showIntent();
        }
    }

    private void showIntent() {
        // A missing activity also leads to the disconnect dialog, even when Network.State returns
        // true.
        if (Network.State(getContext()) && getActivity() != null) {
            // A request value other than the two constants matches no case and does nothing.
            switch (request) {
                case SHOW_TICKET:
                    startActivity(new Intent(getContext(), TicketListActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    getActivity().finish();
                    break;
                case SHOW_ONLINE_CHAT:
                    Toast.makeText(getContext(), admin_tg_id, Toast.LENGTH_SHORT).show();
                    new Helper().openTelegramLink(getContext(), admin_tg_id);
                    break;
            }
        } else {
            dialog_disconnect.show();
        }
    }
}
