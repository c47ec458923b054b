/*
 * Fills an AdapterView with user messages and reuses row views through a MessageHolder stored as
 * the view tag. Each row shows the sender's avatar and name, which open the sender's user center,
 * plus a time and either text content or a support flag, depending on the message type. The
 * content, the flag and the optional article photo open the related article. Each click looks up
 * the message in the list at click time, using the position captured when the row was bound.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MyMessage;
import com.fenrenix.m6go.ui.activity.M6ArticleActivity;
import com.fenrenix.m6go.ui.activity.UserCenterActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 消息列表的适配器
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned list: setData and setMessages both copy the caller's entries into it and refresh.
     */
    private ArrayList<MyMessage> messages = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<MyMessage> messages) {
        this.messages.clear();
        // A null list would throw from addAll after the old messages had been cleared.
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed as items; callers get null for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        // A new row inflates the layout once and caches its child views in the holder, while a
        // recycled row gets the holder back from its tag.
        if (convertView == null) {
            holder = new MessageHolder();
            convertView = inflater.inflate(R.layout.item_message_adapter, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.headerImage = (SimpleDraweeView) convertView.findViewById(R.id.img_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.supportFlagView = (ImageView) convertView.findViewById(R.id.img_support_flag);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.img_photo);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }

        MyMessage message = messages.get(position);

        if (!TextUtils.isEmpty(message.userHeadPic)) {
            holder.headerImage.setImageURI(Uri.parse(message.userHeadPic));
        } else {
            // An empty URI is set rather than leaving the image alone, so a recycled row does not
            // keep the previous sender's avatar.
            holder.headerImage.setImageURI(Uri.parse(""));
        }
        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The user id is converted to a string and sent under the key maiId by
                // openUserCenter.
                openUserCenter(String.valueOf(messages.get(position).userId));
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        holder.nameView.setText("" + message.userNickname);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                openUserCenter(String.valueOf(messages.get(position).userId));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Type 1 is a text message that shows its content; every other type hides the content and
        // shows the support flag instead. Both open the same article.
        if (message.type == 1) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.supportFlagView.setVisibility(View.GONE);
            holder.contentView.setText("" + message.sandContent);
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    openArticle(messages.get(position).articleId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            holder.contentView.setVisibility(View.GONE);
            holder.supportFlagView.setVisibility(View.VISIBLE);
            holder.supportFlagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    openArticle(messages.get(position).articleId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        holder.timeView.setText(message.createTime);

        // Without an article photo the view is hidden, so any listener from an earlier bind stays
        // attached but cannot be reached.
        if (TextUtils.isEmpty(message.articlePhoto)) {
            holder.photoView.setVisibility(View.GONE);
        } else {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.photoView.setImageURI(Uri.parse(message.articlePhoto));
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    openArticle(messages.get(position).articleId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return convertView;
    }

    /**
     * Starts UserCenterActivity with the given id under the extra key maiId.
     */
    public void openUserCenter(String maiId) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("maiId", maiId);
        context.startActivity(intent);
    }

    /**
     * Starts M6ArticleActivity with the article id as an int extra under the key aId.
     */
    public void openArticle(int articleId) {
        Intent intent = new Intent(context, M6ArticleActivity.class);
        intent.putExtra("aId", articleId);
        context.startActivity(intent);
    }

    public void setMessages(ArrayList<MyMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    class MessageHolder {
        public SimpleDraweeView headerImage;
        public TextView nameView;
        public TextView contentView;
        public ImageView supportFlagView;
        public TextView timeView;
        public SimpleDraweeView photoView;
    }
}
