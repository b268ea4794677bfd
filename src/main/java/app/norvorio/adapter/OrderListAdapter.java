/*
 * Shows a list of Order objects as rows inflated from order_list_model. Each row has the amount
 * and coin name, the date, a currency-formatted price, a status label with its own background, and
 * a details link shown only when the order has details text. onBindViewHolder picks the status
 * text and drawable from the order's type and status code, staging them in two shared fields
 * before applying them. Taps on the details link go to the listener set with
 * setOnDetailsItemClick, which the holder reads at tap time, so it may be set before or after rows
 * exist.
 */
package app.norvorio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.norvorio.R;
import app.norvorio.model.Order;
import app.norvorio.utils.Helper;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.myViewHolder> {

    /**
     * Type codes compared against Order.getType(); any other type gets the undefined status
     * label.
     */
    private static final int ORDER_TYPE_BUY = 1;
    private static final int ORDER_TYPE_SELL = 2;

    /**
     * Status codes for buy orders. Sell orders number their statuses differently, so the same code
     * reads differently by type: status 0 is a pending purchase for type 1 but rejected by admin
     * for type 2.
     */
    private static final int ORDER_BUY_STATUS_PENDING = 0;
    private static final int ORDER_BUY_STATUS_SUCCESS = 1;
    private static final int ORDER_BUY_STATUS_FAILED = 2;
    private static final int ORDER_BUY_STATUS_CANCEL = 3;

    private static final int ORDER_SELL_STATUS_REJECTED = 0;
    private static final int ORDER_SELL_STATUS_COMPLETE = 1;
    private static final int ORDER_SELL_STATUS_PENDING = -1;

    /**
     * Null until setOnDetailsItemClick is called; while it is null, taps on the details link do
     * nothing.
     */
    private onDetailsItemClick mOnDetailsItemClick;
    private LayoutInflater mInflater;
    private Context mContext;
    private Helper helper;
    private List<Order> mArrayListOrders;
    /**
     * Staging fields for the status label, overwritten on every bind; the constructor values are
     * only a starting point.
     */
    private int resText;
    private int resBackground;

    public OrderListAdapter(Context mContext, List<Order> mArrayListOrders) {
        this.mContext = mContext;
        this.mArrayListOrders = mArrayListOrders;
        this.mInflater = LayoutInflater.from(mContext);
        this.helper = new Helper();

        resText = R.string.undefine;
        resBackground = R.drawable.button_style_disable;
    }

    @Override
    @NonNull
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.order_list_model, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        Order order = mArrayListOrders.get(position);

        // The amount and coin name fill the two placeholders of the order_product_parameter_string
        // resource.
        holder.txt_count_order.setText(mContext.getString(R.string.order_product_parameter_string, order.getAmount(), order.getCoin_Name()));
        holder.txt_date_order.setText(order.getDate_Time());
        // The price is turned into a string before the helper formats it, and the formatted text
        // is then wrapped by the short_price_param resource.
        String priceTransfer = helper.getCurrencyFormat(String.valueOf(order.getPrice()));
        holder.txt_total_price.setText(mContext.getString(R.string.short_price_param, priceTransfer));
        // Buy statuses 0..3 each map to a text and style; any other code, or a type other than buy
        // and sell, falls back to undefined with the disabled style.
        if (order.getType() == ORDER_TYPE_BUY) {
            switch (order.getStatus()) {
                case ORDER_BUY_STATUS_PENDING:
                    resText = R.string.pending_purchase;
                    resBackground = R.drawable.button_style_pending;
                    break;
                case ORDER_BUY_STATUS_SUCCESS:
                    resText = R.string.success_purchase;
                    resBackground = R.drawable.button_style_done;
                    break;
                case ORDER_BUY_STATUS_FAILED:
                    resText = R.string.failed_purchase;
                    resBackground = R.drawable.button_style_verify;
                    break;
                case ORDER_BUY_STATUS_CANCEL:
                    resText = R.string.canceled;
                    resBackground = R.drawable.button_style_canceled;
                    break;
                default:
                    resText = R.string.undefine;
                    resBackground = R.drawable.button_style_disable;
                    break;
            }
        } else if (order.getType() == ORDER_TYPE_SELL) {
            switch (order.getStatus()) {
                case ORDER_SELL_STATUS_PENDING:
                    resText = R.string.pending_response;
                    resBackground = R.drawable.button_style_pending;
                    break;
                case ORDER_SELL_STATUS_REJECTED:
                    resText = R.string.rejected_by_admin;
                    resBackground = R.drawable.button_style_rejected;
                    break;
                case ORDER_SELL_STATUS_COMPLETE:
                    resText = R.string.completed;
                    resBackground = R.drawable.button_style_done;
                    break;
                default:
                    resText = R.string.undefine;
                    resBackground = R.drawable.button_style_disable;
                    break;
            }
        } else {
            resText = R.string.undefine;
            resBackground = R.drawable.button_style_disable;
        }
        // Every branch above assigns both fields, so a recycled row never keeps the label or
        // background of the order it showed before.
        holder.txt_status.setText(resText);
        holder.txt_status.setBackgroundResource(resBackground);
        // Details must be non-null here because its length is read; any non-empty text, even a
        // single space, makes the link visible.
        String details = order.getDetails();
        if (details.length() > 0) {
            holder.txt_details.setVisibility(View.VISIBLE);
        } else {
            holder.txt_details.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayListOrders.size();
    }

    /**
     * Passing null turns details taps off again.
     */
    public void setOnDetailsItemClick(OrderListAdapter.onDetailsItemClick mOnDetailsItemClick) {
        this.mOnDetailsItemClick = mOnDetailsItemClick;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so rows are not shared between positions and each
        // one is inflated separately.
        return position;
    }

    public interface onDetailsItemClick {
        void onClick(View view, int position, Order order);
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        private AutofitTextView txt_count_order;
        private AutofitTextView txt_date_order;
        private AutofitTextView txt_total_price;
        private TextView txt_status;
        private TextView txt_details;

        myViewHolder(final View itemView) {
            super(itemView);
            txt_count_order = itemView.findViewById(R.id.tv_count_order);
            txt_date_order = itemView.findViewById(R.id.tv_date_sabt);
            txt_total_price = itemView.findViewById(R.id.tv_value);
            txt_status = itemView.findViewById(R.id.tv_status);
            txt_details = itemView.findViewById(R.id.tv_details);

            // The listener is set once per holder and reads the current adapter position on each
            // tap, skipping taps that come while the row has no position, such as during removal.
            // The callback gets the whole row view rather than the tapped link, plus the order at
            // that position.
            txt_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnDetailsItemClick != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnDetailsItemClick.onClick(itemView, getAdapterPosition(), mArrayListOrders.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
