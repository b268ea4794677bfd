/*
 * Shows support tickets as rows inflated from ticket_model. Each row has the ticket title, a
 * preview of the message prefixed by who sent it, a coloured status label and an unread badge.
 * onBindViewHolder derives all of these from the Ticket at the position. The holder wires click
 * and long-click handlers that forward to the listener set with setOnItemListener. That listener
 * is read at tap time, so it can be set after rows are bound.
 */
package app.norvorio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvorio.R;
import app.norvorio.model.Ticket;

import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.MyViewHolder> {

    /**
     * Sender code for the app's own user; every other code is shown as a support message.
     */
    private static final int MESSAGE_SENDER_USER = 1;

    /**
     * Ticket status codes. Bind checks only closed and pending answer, and any other code, 2
     * included, is shown as answered.
     */
    private static final int TICKET_STATUS_PENDING_ANSWER = 0;
    private static final int TICKET_STATUS_CLOSED = 1;
    private static final int TICKET_STATUS_ANSWERED = 2;

    private Context context;
    private List<Ticket> arrayList_ticket;
    private onItemListener mOnItemListener;

    public TicketAdapter(Context context, List<Ticket> arrayList_ticket) {
        this.context = context;
        this.arrayList_ticket = arrayList_ticket;
    }

    @Override
    public TicketAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ticket_model, parent, false);
        return new TicketAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketAdapter.MyViewHolder holder, int position) {
        holder.textView_subject.setText(arrayList_ticket.get(position).getTitle());
        // The sender code picks the you or support format. An empty message is replaced by the
        // picture string, so a ticket from sender 1 with empty text shows the you format filled
        // with that string. A null message would throw on equals.
        if (arrayList_ticket.get(position).getMessageSender() == MESSAGE_SENDER_USER) {
            if (!arrayList_ticket.get(position).getMessage().equals("")) {
                holder.textView_message.setText(context.getString(R.string.message_sender_you, arrayList_ticket.get(position).getMessage()));
            } else {
                holder.textView_message.setText(context.getString(R.string.message_sender_you, context.getString(R.string.picture)));
            }
        } else {
            if (!arrayList_ticket.get(position).getMessage().equals("")) {
                holder.textView_message.setText(context.getString(R.string.message_sender_support, arrayList_ticket.get(position).getMessage()));
            } else {
                holder.textView_message.setText(context.getString(R.string.message_sender_support, context.getString(R.string.picture)));
            }
        }
        // The colour is parsed from a hex string on each bind, and every branch sets both text and
        // colour, so a recycled row carries nothing over.
        if (arrayList_ticket.get(position).getStatus() == TICKET_STATUS_CLOSED) {
            holder.textView_status.setText(context.getString(R.string.closed_ticket));
            holder.textView_status.setTextColor(Color.parseColor("#ff5cb85c"));
        } else if (arrayList_ticket.get(position).getStatus() == TICKET_STATUS_PENDING_ANSWER) {
            holder.textView_status.setText(context.getString(R.string.pending_answer));
            holder.textView_status.setTextColor(Color.parseColor("#fff0ad4e"));
        } else {
            holder.textView_status.setText(context.getString(R.string.answered));
            holder.textView_status.setTextColor(Color.parseColor("#ff5bc0de"));
        }

        // A count of zero or below hides the badge with GONE, so it takes no space in the row; any
        // positive count is shown as its number.
        if (arrayList_ticket.get(position).getUnread() > 0) {
            holder.textView_unread.setVisibility(View.VISIBLE);
            holder.textView_unread.setText(String.valueOf(arrayList_ticket.get(position).getUnread()));
        } else {
            holder.textView_unread.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList_ticket.size();
    }

    /**
     * Null disables both click and long-click handling.
     */
    public void setOnItemListener(TicketAdapter.onItemListener mOnItemListener) {
        this.mOnItemListener = mOnItemListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is only reused for the same
        // position.
        return position;
    }

    public interface onItemListener {
        void onItemClick(View view, int position, Ticket ticket);

        void onItemLongClick(View view, int position, Ticket ticket);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView textView_subject;
        TextView textView_message;
        TextView textView_status;
        TextView textView_unread;

        MyViewHolder(final View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.row_ticket_linearLayout);
            textView_subject = itemView.findViewById(R.id.row_ticket_textView_subject);
            textView_message = itemView.findViewById(R.id.row_ticket_textView_message);
            textView_status = itemView.findViewById(R.id.row_ticket_textView_status);
            textView_unread = itemView.findViewById(R.id.row_ticket_textView_count);

            // Taps are ignored while the holder has no adapter position, which also keeps
            // NO_POSITION out of the list lookup.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemListener.onItemClick(itemView, getAdapterPosition(), arrayList_ticket.get(getAdapterPosition()));
                    }
                }
            });
            // Returns false only when no listener is set, leaving the long press unconsumed; with
            // a listener it returns true even when the position is missing and no callback runs.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemListener != null) {
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            mOnItemListener.onItemLongClick(itemView, getAdapterPosition(), arrayList_ticket.get(getAdapterPosition()));
                        }
                    } else {
                        return false;
                    }
                    return true;
                }
            });
        }
    }
}
