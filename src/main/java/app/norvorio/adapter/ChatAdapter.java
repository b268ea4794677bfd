/*
 * Renders a chat thread in a RecyclerView with four row kinds: sent text, sent image, received
 * text and received image. getItemViewType picks the kind from the message's user type and whether
 * its pic string is non-empty. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder class to fill in the date, time, and the text or
 * caption and image. Received images, and sent images given as web URLs, are loaded with Glide.
 * Other sent pics are read as local URIs and decoded at reduced size by decodeBitmap.
 */
package app.norvorio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.norvorio.R;
import app.norvorio.model.Chat;
import app.norvorio.utils.Constant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Chat> arrayList_chat;
    private Context context;
    /**
     * These codes link getItemViewType to onCreateViewHolder; they only need to be distinct.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_IMAGE_SEND = 2;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 3;
    private static final int VIEW_TYPE_IMAGE_RECEIVED = 4;
    public ChatAdapter(Context context, List<Chat> arrayList_chat) {
        this.context = context;
        this.arrayList_chat = arrayList_chat;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The holder class created here is what onBindViewHolder later tests with instanceof to
        // decide how to bind.
        if (viewType == VIEW_TYPE_IMAGE_SEND){
            view = LayoutInflater.from(context).inflate(R.layout.chat_image_send_model,parent,false);
            return new MyViewHolder_Image_Send(view);
        }
        else if (viewType == VIEW_TYPE_IMAGE_RECEIVED){
            view = LayoutInflater.from(context).inflate(R.layout.chat_image_receive_model,parent,false);
            return new MyViewHolder_Image_Receiver(view);
        }
        else if (viewType == VIEW_TYPE_MESSAGE_SENT){
            view = LayoutInflater.from(context).inflate(R.layout.chat_send_model,parent,false);
            return new MyViewHolder_Send(view);
        }
        else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED){
            view = LayoutInflater.from(context).inflate(R.layout.chat_receiver_model,parent,false);
            return new MyViewHolder_Receiver(view);
        }
        else {
            // getItemViewType only returns the four codes above, so this branch is not reached.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder_Send){
            final MyViewHolder_Send holder_send = (MyViewHolder_Send) holder;
            holder_send.textView_date.setText(arrayList_chat.get(position).getDate());
            holder_send.textView_message.setText(arrayList_chat.get(position).getMessage());
            holder_send.textView_time.setText(arrayList_chat.get(position).getTime());
        }
        else if (holder instanceof MyViewHolder_Image_Send){
            final MyViewHolder_Image_Send holder_image_send = (MyViewHolder_Image_Send) holder;
            holder_image_send.textView_date.setText(arrayList_chat.get(position).getDate());
            holder_image_send.textView_time.setText(arrayList_chat.get(position).getTime());
            // The caption is shown only for a non-empty message, and both visibility states are
            // set because holders are recycled. getMessage must not return null here.
            if (arrayList_chat.get(position).getMessage().length() > 0){
                holder_image_send.textView_caption.setText(arrayList_chat.get(position).getMessage());
                holder_image_send.textView_caption.setVisibility(View.VISIBLE);
            }else {
                holder_image_send.textView_caption.setVisibility(View.GONE);
            }

            if (Patterns.WEB_URL.matcher(arrayList_chat.get(position).getPic()).matches()) {
                Glide.with(context)
                        .load(arrayList_chat.get(position).getPic())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder_image_send.progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder_image_send.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(holder_image_send.imageView);
            }else {
                try {
                    // The decode runs inside the bind call, so the bitmap is set before binding
                    // returns. The progress bar is hidden only on success; on IOException it stays
                    // visible and the error is logged.
                    Bitmap bitmap = decodeBitmap(Uri.parse(arrayList_chat.get(position).getPic()),context);
                    holder_image_send.imageView.setImageBitmap(bitmap);
                    holder_image_send.progressBar.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("adapter","error: " + e.getMessage());
                }
            }
        }
        else if (holder instanceof MyViewHolder_Receiver){
            MyViewHolder_Receiver holder_receiver = (MyViewHolder_Receiver) holder;
            holder_receiver.textView_date.setText(arrayList_chat.get(position).getDate());
            holder_receiver.textView_message.setText(arrayList_chat.get(position).getMessage());
            holder_receiver.textView_time.setText(arrayList_chat.get(position).getTime());
        }
        else {
            // onCreateViewHolder makes only four holder types, so the final else can only receive
            // an image-receiver holder.
            MyViewHolder_Image_Receiver holder_image_receiver = (MyViewHolder_Image_Receiver) holder;
            holder_image_receiver.textView_date.setText(arrayList_chat.get(position).getDate());
            holder_image_receiver.textView_time.setText(arrayList_chat.get(position).getTime());
            // This has the same effect as the length test used for sent captions, given a non-null
            // message.
            if (!arrayList_chat.get(position).getMessage().equals("")){
                holder_image_receiver.textView_caption.setText(arrayList_chat.get(position).getMessage());
                holder_image_receiver.textView_caption.setVisibility(View.VISIBLE);
            }else {
                holder_image_receiver.textView_caption.setVisibility(View.GONE);
            }
            // The received-image layout has no progress bar, so the load needs no listener.
            Glide.with(context)
                    .load(arrayList_chat.get(position).getPic())
                    .into(holder_image_receiver.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList_chat.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the user type equal to Constant.MESSAGE_SENDER_USER counts as sent; every other
        // value is treated as received. A non-empty pic makes the row an image row whatever the
        // message text. For example, sender type with pic "" and message "hi" gives
        // VIEW_TYPE_MESSAGE_SENT.
        if (arrayList_chat.get(position).getUser_Type() == Constant.MESSAGE_SENDER_USER){
            if (arrayList_chat.get(position).getPic().length() > 0){
                return VIEW_TYPE_IMAGE_SEND;
            }else {
                return VIEW_TYPE_MESSAGE_SENT;
            }
        }else {
            if (arrayList_chat.get(position).getPic().length() > 0){
                return VIEW_TYPE_IMAGE_RECEIVED;
            }else {
                return VIEW_TYPE_MESSAGE_RECEIVED;
            }
        }
    }

    /**
     * Downsamples in the same way as the attachment screen. For 400x300: 200x150 at scale 2, then
     * the next heights would be 75, which is under 100, so the scale stays 2.
     */
    private static Bitmap decodeBitmap(Uri selectedImage, Context mContext) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream input = mContext.getContentResolver().openInputStream(selectedImage)) {
            BitmapFactory.decodeStream(input, null, options);
        }

        final int REQUIRED_SIZE = 100;

        // If the bounds pass failed, both sizes are -1, the loop exits at once and the image is
        // decoded at scale 1.
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale_new = 1;

        while(true){

            if(width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {

                break;

            }

            width_tmp /= 2;
            height_tmp /= 2;
            scale_new *= 2;

        }

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale_new;
        // The stream is reopened because the bounds pass consumed the first one;
        // try-with-resources closes both streams.
        try (InputStream input = mContext.getContentResolver().openInputStream(selectedImage)) {
            return BitmapFactory.decodeStream(input, null, options2);
        }

    }

    public class MyViewHolder_Send extends RecyclerView.ViewHolder {

        TextView textView_date;
        TextView textView_message;
        TextView textView_time;

        MyViewHolder_Send(View itemView) {
            super(itemView);
            textView_date = itemView.findViewById(R.id.row_chat_send_textView_date);
            textView_message = itemView.findViewById(R.id.row_chat_send_textView_message);
            textView_time = itemView.findViewById(R.id.row_chat_send_textView_time);
        }

    } 
    
    
    public class MyViewHolder_Receiver extends RecyclerView.ViewHolder {

        TextView textView_date;
        TextView textView_message;
        TextView textView_time;

        MyViewHolder_Receiver(View itemView) {
            super(itemView);
            textView_date = itemView.findViewById(R.id.row_chat_receiver_textView_date);
            textView_message = itemView.findViewById(R.id.row_chat_receiver_textView_message);
            textView_time = itemView.findViewById(R.id.row_chat_receiver_textView_time);
        }
    } 
    
    /**
     * Only this holder has a progress bar, hidden once the image loads or decodes successfully.
     */
    public class MyViewHolder_Image_Send extends RecyclerView.ViewHolder {

        TextView textView_date;
        TextView textView_caption;
        TextView textView_time;
        ImageView imageView;
        ProgressBar progressBar;

        MyViewHolder_Image_Send(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.row_chat_image_send_imageView);
            textView_caption = itemView.findViewById(R.id.row_chat_image_send_textView_caption);
            textView_date = itemView.findViewById(R.id.row_chat_image_send_textView_date);
            textView_time = itemView.findViewById(R.id.row_chat_image_send_textView_time);
            progressBar = itemView.findViewById(R.id.row_chat_image_send_progressBar);
        }
    }

    public class MyViewHolder_Image_Receiver extends RecyclerView.ViewHolder {

        TextView textView_date;
        TextView textView_caption;
        TextView textView_time;
        ImageView imageView;

        MyViewHolder_Image_Receiver(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.row_chat_image_receiver_imageView);
            textView_caption = itemView.findViewById(R.id.row_chat_image_receiver_textView_caption);
            textView_date = itemView.findViewById(R.id.row_chat_image_receiver_textView_date);
            textView_time = itemView.findViewById(R.id.row_chat_image_receiver_textView_time);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted or removed above
        // it.
        return position;
    }
}
