/*
 * Binds Card objects into RecyclerView rows that show the card number in four groups of four
 * digits, the bank name, and a verification status colored by its state. The edit control is shown
 * only for rejected cards. Tapping it reports the row view, the adapter position and the Card to
 * the listener registered through setOnEditClickListener. The adapter keeps the caller's list
 * reference, so edits to that list appear once the caller notifies the adapter.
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
import app.norvorio.model.Card;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.myViewHolder>{

    private Context mContext;
    private List<Card> mArrayListCards;
    private LayoutInflater mInflater;
    private onEditClickListener mEditClickListener;
    /**
     * Status codes: 0 means rejected and 1 means accepted; any other value is shown as waiting.
     */
    private final static int CARD_REJECTED = 0;
    private final static int CARD_ACCEPTED = 1;

    public CardListAdapter(Context mContext, List<Card> mCards) {
        this.mContext = mContext;
        this.mArrayListCards = mCards;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.card_list_model, parent, false);
        return new myViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        Card card = mArrayListCards.get(position);
        // The number must have at least 16 characters. For example "1234567812345678" shows as
        // 1234 5678 1234 5678. A shorter string throws StringIndexOutOfBoundsException, and
        // characters past 16 are not shown.
        holder.textView_digit_first.setText(card.getCartNumber().substring(0,4));
        holder.textView_digit_second.setText(card.getCartNumber().substring(4,8));
        holder.textView_digit_third.setText(card.getCartNumber().substring(8,12));
        holder.textView_digit_fourth.setText(card.getCartNumber().substring(12,16));

        holder.textView_bank_name.setText(card.getBankName());
        // Each branch sets the text, the color and the edit visibility together, because a
        // recycled holder keeps whatever the previous card set.
        if(card.getVerifyStatus() == CARD_ACCEPTED) {
            holder.textView_verify_status.setText(R.string.Confirm);
            holder.textView_verify_status.setTextColor(mContext.getResources().getColor(R.color.NextButtonColor));
            holder.textView_edit.setVisibility(View.GONE);
        }
        else if(card.getVerifyStatus() == CARD_REJECTED) {
            holder.textView_verify_status.setText(R.string.not_verify);
            holder.textView_verify_status.setTextColor(mContext.getResources().getColor(R.color.appRed));
            holder.textView_edit.setVisibility(View.VISIBLE);
        }

        else {
            // Any status other than 0 or 1 lands here, with gold text and the edit control hidden.
            holder.textView_verify_status.setText(R.string.waiting);
            holder.textView_verify_status.setTextColor(mContext.getResources().getColor(R.color.userGold));
            holder.textView_edit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayListCards.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        private TextView textView_digit_first;
        private TextView textView_digit_second;
        private TextView textView_digit_third;
        private TextView textView_digit_fourth;
        private TextView textView_bank_name;
        private TextView textView_verify_status;
        private TextView textView_edit;

        myViewHolder(View itemView) {
            super(itemView);
            textView_digit_first = itemView.findViewById(R.id.tv_first);
            textView_digit_second = itemView.findViewById(R.id.tv_second);
            textView_digit_third = itemView.findViewById(R.id.tv_third);
            textView_digit_fourth = itemView.findViewById(R.id.tv_fourth);
            textView_bank_name = itemView.findViewById(R.id.tv_cardOwnerName);
            textView_verify_status = itemView.findViewById(R.id.tv_card_verify_status);
            textView_edit = itemView.findViewById(R.id.img_edit);

            // The listener is attached once per holder, and the position is read at click time, so
            // it stays correct after rows move. The NO_POSITION check skips clicks on a row that
            // is being removed or not yet laid out.
            textView_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mEditClickListener.onClick(itemView,getAdapterPosition(),mArrayListCards.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never reused across positions and a
        // row is inflated for every position; onCreateViewHolder ignores the value.
        return position;
    }

    /**
     * Callback for the edit control; position is the adapter position at the moment of the click.
     */
    public interface onEditClickListener {
        void onClick(View view,int position,Card mCard);
    }

    public void setOnEditClickListener(onEditClickListener mOnEditClickListener) {
        this.mEditClickListener = mOnEditClickListener;
    }
}
