/*
 * Renders chat-room messages from Hyphenate as single `TextView` rows in a `RecyclerView`.
 * `getItemViewType` maps each message's `type` attribute to a code from 0 to 5, or 6 for unknown
 * types and read failures. `onCreateViewHolder` styles a fresh `TextView` for that code, and
 * `onBindViewHolder` builds the text for the same code from the message's `name` attribute and
 * text body. Some types colour the name and the content separately with spans. `setMessages` swaps
 * in the caller's list and redraws everything.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.library.library_m6go.util.NumberUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.DensityUtil;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show up after the
     * next notify call. It stays null until `setMessages` is first called.
     */
    private List<EMMessage> messages;
    private int[] colorResIds = new int[]{R.color.red, R.color.blue, R.color.possible_result_points,
            R.color.new_address_input_text_color, R.color.item_exchange_good_bg_blue_color, R.color.holo_red_light,
            R.color.chat_color_01};

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<EMMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare `TextView` built in code, with no layout file.
        TextView tv = new TextView(context);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        // The margins are 12 on top and 25 on each side, multiplied by the screen width scale. At
        // scale 1.0 that is 12 and 25 pixels.
        layoutParams.topMargin = NumberUtil.convertFloatToInt(12 * M6go.screenWidthScale);
        layoutParams.leftMargin = NumberUtil.convertFloatToInt(25 * M6go.screenWidthScale);
        layoutParams.rightMargin = NumberUtil.convertFloatToInt(25 * M6go.screenWidthScale);
        tv.setLayoutParams(layoutParams);
        // Every styled type uses text 28 times the width scale in pixels and a black 5dp glow with
        // no offset; only the colour differs. Type 6 matches no case and keeps the `TextView`
        // defaults.
        switch (viewType) {
            case 0:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, M6go.screenWidthScale * 28);
                tv.setTextColor(ContextCompat.getColor(context, R.color.chat_publish_color));
                tv.setShadowLayer(DensityUtil.dpToPx(context, 5), 0, 0, ContextCompat.getColor(context, R.color.black));
                break;
            case 1:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, M6go.screenWidthScale * 28);
                tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv.setShadowLayer(DensityUtil.dpToPx(context, 5), 0, 0, ContextCompat.getColor(context, R.color.black));
                break;
            case 2:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, M6go.screenWidthScale * 28);
                tv.setTextColor(ContextCompat.getColor(context, R.color.chat_attent_color));
                tv.setShadowLayer(DensityUtil.dpToPx(context, 5), 0, 0, ContextCompat.getColor(context, R.color.black));
                break;
            case 3:
                // Type 3 sets no text colour, because its bind step colours the name and the
                // content with spans.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, M6go.screenWidthScale * 28);
                tv.setShadowLayer(DensityUtil.dpToPx(context, 5), 0, 0, ContextCompat.getColor(context, R.color.black));
                break;
            case 4:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, M6go.screenWidthScale * 28);
                tv.setTextColor(ContextCompat.getColor(context, R.color.chat_share_color));
                tv.setShadowLayer(DensityUtil.dpToPx(context, 5), 0, 0, ContextCompat.getColor(context, R.color.black));
                break;
            case 5:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, M6go.screenWidthScale * 28);
                tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv.setShadowLayer(DensityUtil.dpToPx(context, 5), 0, 0, ContextCompat.getColor(context, R.color.black));
                break;
        }
        return new ChatViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only `ChatViewHolder` rows are bound; any other holder is left untouched.
        if (holder instanceof ChatViewHolder) {
            TextView tv = (TextView) ((ChatViewHolder) holder).itemView;
            EMMessage message = messages.get(position);
            try {
                // Assumes every message has a text body; any other body type throws
                // `ClassCastException`, which the catch below does not handle.
                EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
                // Returning here leaves a recycled view showing the text of the message it last
                // held.
                if (messageBody == null) {
                    return;
                }
                // A message without a name, or with a null one, shows an empty name.
                String name = message.getStringAttribute("name", null) == null ? ""
                        : message.getStringAttribute("name");
                // An empty or null body gives "", so the concatenations below never produce
                // "null".
                String content = TextUtils.isEmpty(messageBody.getMessage()) ? "" : messageBody.getMessage();
                // The type is computed again from the message instead of from the holder, which
                // gives the same code as long as the message at this position has not changed.
                switch (getItemViewType(position)) {
                    case 0:
                        tv.setText(content);
                        break;
                    case 1:
                        // With name "Ann" and content "hi", the text is "Ann  hi" (length 7): the
                        // name span covers 0 to 3, and the white span covers 4 to 7, which takes
                        // in the second space and the content.
                        String s1 = name + "  " + content;
                        SpannableString ss = new SpannableString(String.valueOf(s1));
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.chat_name_color)), 0,
                                name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                                name.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(ss);
                        break;
                    case 2:
                        // The name and the content are joined with no separator, and both take the
                        // colour set for this type at creation.
                        String s2 = name + content;
                        tv.setText(String.valueOf(s2));
                        break;
                    case 3:
                        // A single space separates them here, so for "Ann hi" the white span
                        // covers 4 to 6, only the content.
                        String s3 = name + " " + content;
                        SpannableString ss3 = new SpannableString(String.valueOf(s3));
                        ss3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.chat_name_color)), 0,
                                name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                                name.length() + 1, s3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(ss3);
                        break;
                    case 4:
                        String s4 = name + content;
                        tv.setText(String.valueOf(s4));
                        break;
                    case 5:
                        String s5 = name + "  " + content;
                        SpannableString ss5 = new SpannableString(String.valueOf(s5));
                        ss5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.chat_name_color)), 0,
                                name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                                name.length() + 1, ss5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(ss5);
                        break;
                }
            } catch (HyphenateException e) {
                // A failed attribute read is only logged, and the view keeps whatever text it had
                // before.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {

        // Reports no rows until `setMessages` has given a list.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 6 for any unrecognised type string and when reading `type` throws.
        int result = 6;
        EMMessage message = messages.get(position);
        try {
            String type = message.getStringAttribute("type");
            switch (type) {
                case "MSG_ROOM_PUBLISH":
                    result = 0;
                    break;
                case "MSG_NEW_ENTER":
                    result = 1;
                    break;
                case "MSG_NEW_ATTENT":
                    result = 2;
                    break;
                case "MSG_NEW_LEAVE_WORD":
                    result = 3;
                    break;
                case "MSG_NEW_SHARE":
                    result = 4;
                    break;
                case "MSG_LEAVE_ROOM":
                    result = 5;
                    break;
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return result;
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds nothing but the row's `TextView`, which binding reaches through `itemView`.
         */
        public ChatViewHolder(View itemView) {
            super(itemView);
        }
    }
}
