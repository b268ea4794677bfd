/*
 * Shows a Telegram contact entry above the list of user comments. Comments are requested once each
 * time the view is created, and the returned array becomes a CommentListAdapter. A failed request
 * is only logged, so the list stays empty. Tapping the Telegram entry passes the configured admin
 * id to Helper.openTelegramLink. The request is tagged so onDestroyView can cancel it if it is
 * still pending.
 */
package app.norvorio.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;

import app.norvorio.R;
import app.norvorio.adapter.CommentListAdapter;
import app.norvorio.app.MyVolley;
import app.norvorio.model.Comment;
import app.norvorio.toolbox.GsonRequest;
import app.norvorio.utils.Helper;
import app.norvorio.utils.Server;

/**
 * The support contact, which opens Telegram, above the users' comments.
 */
public class fragment_contact_us extends Fragment implements View.OnClickListener {

    private static final String TAG = "comments";
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Only the Telegram text view uses this listener, so onClick does not check which view was
        // tapped.
        view.findViewById(R.id.tv_telegram).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.rv_comments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        MyVolley.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.GET, Server.URL_COMMENT_GET_ALL, Comment[].class,
                new Response.Listener<Comment[]>() {
            @Override
            public void onResponse(Comment[] comments) {
                // The fragment may be detached by the time the answer arrives; without a context
                // no adapter is set.
                if (getContext() != null) {
                    recyclerView.setAdapter(new CommentListAdapter(getContext(), Arrays.asList(comments)));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }), TAG);
        return view;
    }

    @Override
    public void onClick(View v) {
        // openTelegramLink strips every '@' from the id and starts a view intent for its t.me
        // address in a new task.
        new Helper().openTelegramLink(getContext(), getString(R.string.admin_tg_id_name));
    }

    @Override
    public void onDestroyView() {
        // Cancels by TAG so a late answer never sets an adapter on the recyclerView of a destroyed
        // view.
        MyVolley.getInstance().cancelPendingRequests(TAG);
        super.onDestroyView();
    }
}
