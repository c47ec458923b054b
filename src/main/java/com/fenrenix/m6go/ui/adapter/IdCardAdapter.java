/*
 * Lists the user's ID card records followed by one footer row of numbered agreement texts, or,
 * when there are no cards, a single empty-state row carrying the same agreement texts.
 * getItemCount always adds one row to the card count, getItemViewType picks card, footer or empty
 * state from the card count and the position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder class. Agreement entries with a URL get a tappable
 * span that opens Html5Activity with that URL. Card taps go to an OnViewClickListener with the
 * live adapter position.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.IdCard;
import com.fenrenix.m6go.entity.IdCardBean;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.listener.OnViewClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class IdCardAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any value
     * other than the first two inflates the empty-state layout.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_BOTTOM = 1;
    private final int TYPE_EMPTY = 2;

    /**
     * The initial empty lists are replaced by the constructor arguments, which are kept by
     * reference.
     */
    private List<IdCardBean> idCards = new ArrayList<>();
    private List<IdCard.PactBean> pacts = new ArrayList<>();
    private OnViewClickListener clickListener;
    private Context context;

    public IdCardAdapter(Context context, List<IdCardBean> idCards, List<IdCard.PactBean> pacts) {
        this.context = context;
        this.idCards = idCards;
        this.pacts = pacts;
    }

    public void setOnItemClickListener(OnViewClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_activity_idauth_normal, parent, false);
            ViewScaler.scaleView(view, M6go.screenWidthScale);
            holder = new IdCardViewHolder(view);
        } else if (TYPE_BOTTOM == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_activity_idauth_bottom, parent, false);
            ViewScaler.scaleView(view, M6go.screenWidthScale);
            holder = new BottomViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_no_idauth, parent, false);
            ViewScaler.scaleView(view, M6go.screenWidthScale);
            holder = new NoIdAuthViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IdCardViewHolder) {
            final IdCardViewHolder idCardHolder = (IdCardViewHolder) holder;
            // position is below idCards.size() here because getItemViewType gives TYPE_NORMAL only
            // to positions before the last one, and only when the list is non-empty.
            IdCardBean bean = idCards.get(position);
            idCardHolder.nameView.setText(TextUtils.isEmpty(bean.getTrueName()) ? "" : bean.getTrueName());
            // The else branch hides authView so a recycled holder does not keep the verified label
            // from an earlier card.
            if (bean.isIsVerify()) {
                idCardHolder.authView.setVisibility(View.VISIBLE);
                idCardHolder.authView.setBackgroundColor(ContextCompat.getColor(context, R.color.text_id_verify_color));
                idCardHolder.authView.setText("已认证");
            } else {
                idCardHolder.authView.setVisibility(View.GONE);
            }
            idCardHolder.numberView.setText(TextUtils.isEmpty(bean.getIdNO()) ? "" : bean.getIdNO());
            // Empty or null URLs are replaced by an empty string first, so Uri.parse never
            // receives null.
            idCardHolder.frontImage.setImageURI(Uri.parse(TextUtils.isEmpty(bean.getCardAUrl()) ? "" : bean.getCardAUrl()));
            idCardHolder.backImage.setImageURI(Uri.parse(TextUtils.isEmpty(bean.getCardBUrl()) ? "" : bean.getCardBUrl()));
            idCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (clickListener != null) {
                        // Reads getAdapterPosition at tap time instead of capturing the bind
                        // position, so the reported position tracks later inserts and removals.
                        clickListener.onClick(v, idCardHolder.getAdapterPosition());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomHolder = (BottomViewHolder) holder;
            // Clears the TextViews added on a previous bind; without this a recycled footer would
            // repeat every agreement line.
            bottomHolder.linearLayout.removeAllViews();
            // With no agreements the whole footer row is hidden, while the card rows above it stay
            // visible.
            if (pacts.size() == 0) {
                bottomHolder.itemView.setVisibility(View.GONE);
            } else {
                bottomHolder.itemView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < pacts.size(); i++) {
                final IdCard.PactBean  pact = pacts.get(i);
                // Numbering starts at 1: the first pact with content abc begins as 1. abc.
                String text = String.valueOf(i + 1) + ". " +pact.getPactContent();
                TextView tv = new TextView(context);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(ContextCompat.getColor(context, R.color.main_goods_title_color));
                // 24 is multiplied by screenWidthScale before ViewScaler.toPixels converts it, and
                // the result is applied in raw pixels so no further scaling by text size unit
                // happens.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.toPixels(24 * M6go.screenWidthScale));
                // A transparent highlight keeps the TextView from painting a colored background
                // over the span while it is pressed.
                tv.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
                if(!TextUtils.isEmpty(pact.getPactUrl())) {
                    // The suffix is seven characters, 【查看详情】 plus a closing 。, and the span
                    // offsets below depend on that length.
                    text += "【查看详情】。";
                    SpannableString string = new SpannableString(text);
                    // The span runs from length - 6 to length - 2, covering only 查看详情 inside the
                    // brackets; for 1. abc the full text has 13 characters and the span covers
                    // indexes 7 to 10.
                    string.setSpan(new PactClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // The pact is captured as final per loop pass, so each line opens its
                            // own URL.
                            Intent intent = new Intent(context, Html5Activity.class);
                            intent.putExtra("HTML5_URL", pact.getPactUrl());
                            context.startActivity(intent);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }), text.length() - 6, text.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(string);
                    // LinkMovementMethod routes touches on the TextView to the ClickableSpan;
                    // without it the span is drawn but cannot be tapped.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Lines without a URL get only the closing 。 and no span.
                    text += "。";
                    tv.setText(text);
                }
                bottomHolder.linearLayout.addView(tv);
            }
        } else if (holder instanceof NoIdAuthViewHolder) {
            NoIdAuthViewHolder noIdHolder = (NoIdAuthViewHolder) holder;
            // Same rebuild as the footer, except that with no agreements only the inner list is
            // hidden, so the rest of the empty-state layout still shows.
            noIdHolder.linearLayout.removeAllViews();
            if (pacts.size() == 0) {
                noIdHolder.linearLayout.setVisibility(View.GONE);
            } else {
                noIdHolder.linearLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < pacts.size(); i++) {
                final IdCard.PactBean  pact = pacts.get(i);
                String text = String.valueOf(i + 1) + ". " +pact.getPactContent();
                TextView tv = new TextView(context);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(ContextCompat.getColor(context, R.color.main_goods_title_color));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.toPixels(24 * M6go.screenWidthScale));
                tv.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
                if(!TextUtils.isEmpty(pact.getPactUrl())) {
                    text += "【查看详情】。";
                    SpannableString string = new SpannableString(text);
                    string.setSpan(new PactClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            Intent intent = new Intent(context, Html5Activity.class);
                            intent.putExtra("HTML5_URL", pact.getPactUrl());
                            context.startActivity(intent);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }), text.length() - 6, text.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(string);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    text += "。";
                    tv.setText(text);
                }
                noIdHolder.linearLayout.addView(tv);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With no cards the single row gets TYPE_EMPTY; otherwise the last position is the footer.
        // Example: 2 cards give 3 rows, positions 0 and 1 are cards and 2 is the footer.
        if (idCards.size() == 0) {
            type = TYPE_EMPTY;
        } else {
            if (position == getItemCount() - 1) {
                type = TYPE_BOTTOM;
            } else {
                type = TYPE_NORMAL;
            }
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever the cards before it change.
        return position;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer when cards exist and the empty-state row when there are
        // none, so the count is never below 1.
        return idCards.size() + 1;
    }

    private class BottomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;

        public BottomViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_pacttext_layout);
        }
    }

    private class NoIdAuthViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;

        public NoIdAuthViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_pacttext_layout);
        }
    }

    private class IdCardViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, authView, numberView;
        SimpleDraweeView frontImage, backImage;

        public IdCardViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text_idcard_name);
            authView = (TextView) itemView.findViewById(R.id.text_idcard_auth);
            numberView = (TextView) itemView.findViewById(R.id.text_idcard_no);
            frontImage = (SimpleDraweeView) itemView.findViewById(R.id.id_pic_positive);
            backImage = (SimpleDraweeView) itemView.findViewById(R.id.id_pic_negative);
        }
    }

    /**
     * Wraps a View.OnClickListener as a ClickableSpan and draws the span text in the blue color
     * resource.
     */
    class PactClickSpan extends ClickableSpan {

        private final View.OnClickListener clickListener;

        public PactClickSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            clickListener.onClick(widget);
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set and the base implementation is not called, so the span text
            // gets no underline.
            ds.setColor(ContextCompat.getColor(context, R.color.blue));
        }
    }
}
