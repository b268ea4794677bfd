/*
 * Binds a list of Comment objects to rows inflated from the comment_list_model layout, putting
 * each comment's name, text and date into three text views. The holder looks the views up once
 * when it is created, and onBindViewHolder only fills them for the given position. The adapter
 * keeps a reference to the list it was given, so changes to that list show only after the
 * RecyclerView is notified.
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
import app.norvorio.model.Comment;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.myViewHolder> {
    private List<Comment> mArrayListComment;
    private LayoutInflater mInflater;

    public CommentListAdapter(Context context, List<Comment> mArrayListComment) {
        this.mArrayListComment = mArrayListComment;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.comment_list_model, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {

        Comment comment = mArrayListComment.get(position);

        holder.textView_full_name.setText(comment.getName());
        holder.textView_comment.setText(comment.getComment());
        holder.textView_date.setText(comment.getDate());
    }

    @Override
    public int getItemCount() {
        return mArrayListComment.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is only reused for the same
        // position and every other position inflates a new row.
        return position;
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_full_name;
        private TextView textView_comment;
        private TextView textView_date;

        myViewHolder(View view) {
            super(view);
            textView_full_name = view.findViewById(R.id.comment_name);
            textView_comment = view.findViewById(R.id.comment_content);
            textView_date = view.findViewById(R.id.tv_date);
        }
    }
}
