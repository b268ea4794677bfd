/*
 * Offers a menu of six text links; each opens another activity and then finishes the host
 * activity, so the host leaves the back stack. Profile and card list open without any check. Buy,
 * sell and the two order-history links open only when the verify status stored through User equals
 * Constant.USER_VERIFIED, and otherwise show a prepared error dialog. onCreateView must run before
 * any click, because it wires the listeners and creates the User and dialog objects that onClick
 * relies on.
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
import android.widget.TextView;

import app.norvorio.R;
import app.norvorio.activity.BuyActivity;
import app.norvorio.activity.CardListActivity;
import app.norvorio.activity.OrderListActivity;
import app.norvorio.activity.ProfileActivity;
import app.norvorio.activity.SellActivity;
import app.norvorio.dialog.Dialog_Error;
import app.norvorio.model.User;
import app.norvorio.utils.Constant;

public class fragment_services extends Fragment implements View.OnClickListener {
    private TextView txt_user_verify, txt_bank_verify, txt_buy, txt_sell, txt_buy_history, txt_sell_history;
    /**
     * Backed by the shared preferences store, so it sees values saved through any other User
     * object.
     */
    private User mUser;
    /**
     * Created once per view with the not-verified message, then shown again on each refused click.
     */
    private Dialog_Error dialog_error;
    /**
     * Cached copy of the stored verify status; onClick overwrites it before every check.
     */
    private int user_verify;
    private static final int REQUEST_CODE_BUY = 2020, REQUEST_CODE_SELL = 2021;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services, container, false);

        txt_user_verify = view.findViewById(R.id.tv_user_verify);
        txt_bank_verify = view.findViewById(R.id.tv_bank_verify);

        txt_buy = view.findViewById(R.id.tv_buy);
        txt_sell = view.findViewById(R.id.tv_sell);

        txt_buy_history = view.findViewById(R.id.tv_b_history);
        txt_sell_history = view.findViewById(R.id.tv_s_history);

        txt_user_verify.setOnClickListener(this);
        txt_bank_verify.setOnClickListener(this);
        txt_buy.setOnClickListener(this);
        txt_sell.setOnClickListener(this);
        txt_buy_history.setOnClickListener(this);
        txt_sell_history.setOnClickListener(this);

        mUser = new User(getContext());
        dialog_error = new Dialog_Error(getContext());
        dialog_error.setMessage(getString(R.string.access_denied_not_verified));
        user_verify = mUser.getVerifyStatus();

        return view;
    }

    @Override
    public void onClick(View v) {
        // Re-read on each click, so a status saved after the view was created still takes effect
        // here.
        user_verify = mUser.getVerifyStatus();
        // Views are matched by identity against the fields set in onCreateView; a click from any
        // other view does nothing.
        if (v == txt_user_verify) {
            // getActivity() is null when the fragment is detached; the click is then dropped with
            // no navigation and no dialog.
            if (getActivity() != null) {
                startActivity(new Intent(getContext(), ProfileActivity.class));
                // The transition is overridden right after startActivity so that the slide
                // animation applies to this switch.
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                getActivity().finish();
            }
        } else if (v == txt_bank_verify) {
            if (getActivity() != null) {
                startActivity(new Intent(getContext(), CardListActivity.class));
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                getActivity().finish();
            }
        } else if (v == txt_buy) {
            // Only an exact match with Constant.USER_VERIFIED passes; every other stored value
            // shows the dialog instead of opening BuyActivity.
            if (user_verify == Constant.USER_VERIFIED) {
                if (getActivity() != null) {
                    startActivity(new Intent(getContext(), BuyActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    getActivity().finish();
                }
            } else {
                dialog_error.show();
            }
        } else if (v == txt_sell) {
            if (user_verify == Constant.USER_VERIFIED) {
                if (getActivity() != null) {
                    startActivity(new Intent(getContext(), SellActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    getActivity().finish();
                }
            } else {
                dialog_error.show();
            }
        } else if (v == txt_buy_history) {
            if (user_verify == Constant.USER_VERIFIED) {
                if (getActivity() != null) {
                    // Buy and sell history share OrderListActivity and are told apart only by the
                    // "order_type" extra.
                    startActivity(new Intent(getContext(), OrderListActivity.class).putExtra("order_type", Constant.ORDER_TYPE_BUY));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    getActivity().finish();
                }
            } else {
                dialog_error.show();
            }
        } else if (v == txt_sell_history) {
            if (user_verify == Constant.USER_VERIFIED) {
                if (getActivity() != null) {
                    startActivity(new Intent(getContext(), OrderListActivity.class).putExtra("order_type", Constant.ORDER_TYPE_SELL));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    getActivity().finish();
                }
            } else {
                dialog_error.show();
            }
        }
    }
}
