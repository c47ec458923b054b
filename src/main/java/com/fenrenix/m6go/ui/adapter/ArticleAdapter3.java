/*
 * Binds a feed of articles to list rows and handles the taps on each row. A row shows the author,
 * the baby's gender and age, a follow button, either one large picture with positioned brand and
 * goods labels or a grid of small pictures, clickable hashtags, the content, up to five praiser
 * avatars, inline comments and praise and comment counts. getView reuses rows through a ViewHolder
 * kept as the row tag, and the open* helpers start the matching activity for each tap. Follow and
 * praise taps post to the community API through changeAttention and changePraise. On a success
 * status these update the Article in articles and call notifyDataSetChanged, so getView redraws
 * the row. The context must be a BaseActivity, since getView and both request methods cast it to
 * read userId and authToken.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.entity.Article.CommentInfo;
import com.fenrenix.m6go.entity.Article.Fix;
import com.fenrenix.m6go.entity.Article.TagList;
import com.fenrenix.m6go.entity.PraiseUserList;
import com.fenrenix.m6go.ui.activity.BaseActivity;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.GoodsMaiActivity;
import com.fenrenix.m6go.ui.activity.M6ArticleActivity;
import com.fenrenix.m6go.ui.activity.M6BrandActivity;
import com.fenrenix.m6go.ui.activity.M6LabelActivity;
import com.fenrenix.m6go.ui.activity.UserCenterActivity;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.ClickSpan;
import com.fenrenix.m6go.ui.widget.M6LabelView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleAdapter3 extends BaseAdapter {

	/* *************** 变量信息 **************** */
	private ArrayList<Article> articles = new ArrayList<Article>();
	private Context context;
	/**
	 * Reassigned to the row being bound on every getView call; click listeners read
	 * articles.get(position) instead, because this field moves on to later rows.
	 */
	private Article article = null;
	/**
	 * Scratch holder for the label points of the single-image case, replaced on every bind.
	 */
	private ArrayList<Fix> fixList = null;
	/**
	 * Read once at construction and used as the nickname of the praise entry that changePraise
	 * inserts for the current user.
	 */
	private String userNickName;
	/**
	 * Static, so it is shared by every adapter instance; each label click clears it before putting
	 * its single analytics key.
	 */
	private static HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Maps a position to the support TextView last bound for it, so changePraise can find and
	 * animate the icon when the response arrives later.
	 */
	private SparseArray<TextView> markTvs = new SparseArray<TextView>();
	/**
	 * Set while a praise request is in flight and cleared in both callbacks; while set, further
	 * praise taps on any row are ignored.
	 */
	private Boolean isSupporting = false;
	/**
	 * Set while a follow request is in flight and cleared in both callbacks; while set, further
	 * follow taps on any row are ignored.
	 */
	private Boolean isAttention = false;
	/**
	 * Called by the follow and praise taps when no user is logged in.
	 */
	public LoginListener loginListener;
	/**
	 * Holds the ViewHolder of the row most recently bound; getView overwrites it on every call.
	 */
	public ViewHolder holder;
	/**
	 * Screen width used to turn the fractional label coordinates into pixel margins.
	 */
	private int imgWidth = M6go.mWidth;
	/**
	 * Loaded once here and reused for every praise tap.
	 */
	private Animation supportAnimation;

	public ArticleAdapter3(Context context, LoginListener loginListener) {
		super();
		this.context = context;
		this.loginListener = loginListener;
		userNickName = PreferencesUtil.getPreferences(M6go.photoImgKey, "");
		supportAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_support);
	}

	@Override
	public int getCount() {
		// One row per article; an empty list gives an empty list view.
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers must read articles from their own data rather than through the
		// adapter; the item id is just the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated and scaled only when the list has no view to recycle, so a recycled
		// row is never scaled twice.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.recycle_item_main, null);
			ViewScaler.scaleView(convertView, M6go.screenWidthScale);

			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.headerImage = (SimpleDraweeView) convertView.findViewById(R.id.img_header);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.recommendText = (TextView) convertView.findViewById(R.id.tv_recommend);
			holder.genderText = (TextView) convertView.findViewById(R.id.tv_child_info_gender);
			holder.ageText = (TextView) convertView.findViewById(R.id.tv_child_info_old);
			holder.attentionText = (TextView) convertView.findViewById(R.id.tv_attention);
			holder.bigPicLayout = (RelativeLayout) convertView.findViewById(R.id.rl_big_pic);
			holder.bigPicImage = (SimpleDraweeView) convertView.findViewById(R.id.img_big_pic);
			holder.labelList = (RelativeLayout) convertView.findViewById(R.id.rl_label_list);
			holder.liveLayout = (LinearLayout) convertView.findViewById(R.id.ll_live);
			holder.liveIconText = (TextView) convertView.findViewById(R.id.tv_live_icon);
			holder.liveDescText = (TextView) convertView.findViewById(R.id.tv_live_desc);
			holder.liveShowIconText = (TextView) convertView.findViewById(R.id.tv_live_show_icon);
			holder.smallPicLayout = (LinearLayout) convertView.findViewById(R.id.ll_small_pic);
			holder.smallPic0 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic0);
			holder.smallPic1 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic1);
			holder.smallPic2 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic2);
			holder.smallPic3 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic3);
			holder.smallPic4 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic4);
			holder.smallPic5 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic5);
			holder.smallPics.add(holder.smallPic0);
			holder.smallPics.add(holder.smallPic1);
			holder.smallPics.add(holder.smallPic2);
			holder.smallPics.add(holder.smallPic3);
			holder.smallPics.add(holder.smallPic4);
			holder.smallPics.add(holder.smallPic5);
			holder.tagText = (TextView) convertView.findViewById(R.id.txt_label);
			holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
			holder.friendHeaderLayout = (LinearLayout) convertView.findViewById(R.id.ll_friend_img_header);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
			holder.allCommentText = (TextView) convertView.findViewById(R.id.tv_all_comment);
			holder.supportLayout = (LinearLayout) convertView.findViewById(R.id.ll_support);
			holder.supportText = (TextView) convertView.findViewById(R.id.txt_support);
			holder.supportNumberText = (TextView) convertView.findViewById(R.id.txt_support_number);
			holder.commentActionLayout = (LinearLayout) convertView.findViewById(R.id.ll_tocomment);
			holder.commentText = (TextView) convertView.findViewById(R.id.txt_comment);
			holder.commentNumberText = (TextView) convertView.findViewById(R.id.txt_comment_number);

			// Storing the holder as the tag lets later binds skip every findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		article = articles.get(position);
		// The divider line above a row is hidden for the first row only.
		if (position == 0) {
			holder.topLine.setVisibility(View.GONE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
		}
		//用户头像
		if (!TextUtils.isEmpty(article.userPhoto)) {
			holder.headerImage.setImageURI(Uri.parse(article.userPhoto));
		} else {
			// An empty URI replaces the image a recycled row still shows from its previous
			// article.
			holder.headerImage.setImageURI(Uri.parse(""));
		}
		// Listeners are created again on every bind so that each one captures the current
		// position.
		holder.headerImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// This compares the ids as strings, so an empty userId does not throw. Tapping
				// one's own avatar does nothing.
				if (!String.valueOf(articles.get(position).userId).equals(((BaseActivity) context).userId)) {
					openUserCenter(String.valueOf(articles.get(position).userId));
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		//用户名
		if (!TextUtils.isEmpty(article.userNick)) {
			holder.nameText.setText(String.valueOf(article.userNick));
		} else {
			holder.nameText.setText("");
		}
		holder.nameText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// This is the same own-profile check as the avatar, by string comparison, so an
				// empty userId does not throw.
				if (!String.valueOf(articles.get(position).userId).equals(((BaseActivity) context).userId)) {
					openUserCenter(String.valueOf(articles.get(position).userId));
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		//宝宝性别
		if (!TextUtils.isEmpty(article.babySexStr)) {
			holder.genderText.setVisibility(View.VISIBLE);
			holder.genderText.setText(String.valueOf(article.babySexStr));
		} else {
			holder.genderText.setVisibility(View.GONE);
		}
		//宝宝年龄
		if (!TextUtils.isEmpty(article.babyAgeStr)) {
			holder.ageText.setVisibility(View.VISIBLE);
			holder.ageText.setText(String.valueOf(article.babyAgeStr));
		} else {
			holder.ageText.setVisibility(View.GONE);
		}
		//达人Label
		if (article.isRecommend) {
			holder.recommendText.setVisibility(View.VISIBLE);
		} else {
			holder.recommendText.setVisibility(View.GONE);
		}
		//判断是否可显示关注Label，默认自己不可显示
		if (String.valueOf(articles.get(position).userId).equals(((BaseActivity) context).userId)) {
			holder.attentionText.setVisibility(View.GONE);
		} else {
			holder.attentionText.setVisibility(View.VISIBLE);
			holder.attentionText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// A tap with no logged-in user asks for login. Otherwise a status of 0 sends
					// act 1, and any other status (1 or 2) sends act 0 to undo the follow.
					if (TextUtils.isEmpty(((BaseActivity) context).userId)) {
						loginListener.toLogin();
					} else {
						if (articles.get(position).attentionStatus == 0) {
							changeAttention(1, articles.get(position).userId, position);
						} else {
							changeAttention(0, articles.get(position).userId, position);
						}
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			// The text and colour are set on every bind, because a recycled row still shows the
			// previous article's follow state.
			updateAttentionView(holder.attentionText, article.attentionStatus);
		}
		//判断是否显示为大图
		if (article.imgList != null && article.imgList.size() > 0) {
			if (article.imgList.size() == 1) {
				holder.bigPicLayout.setVisibility(View.VISIBLE);
				holder.smallPicLayout.setVisibility(View.GONE);
				holder.bigPicImage.setImageURI(Uri.parse(article.imgList.get(0).imgUrl));
				holder.bigPicImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						openArticle(articles.get(position).userId, articles.get(position).aId, -1);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				//标签
				fixList = (ArrayList<Fix>) articles.get(position).imgList.get(0).fix;
				// Labels from the row's previous article are removed before this article's labels
				// are added.
				holder.labelList.removeAllViews();
				holder.labelList.setVisibility(View.VISIBLE);
				if (fixList != null && fixList.size() > 0) {
					addLabelViews(holder.labelList, fixList);
				}
				// Article type 2 always shows the play icon, and it shows the play count only when
				// the count is positive, e.g. playCount 35 gives "35次".
				if (article.articleType == 2) {
					if (article.playCount > 0) {
						holder.liveLayout.setVisibility(View.VISIBLE);
						holder.liveDescText.setText(String.valueOf(article.playCount + "次"));
					} else {
						holder.liveLayout.setVisibility(View.GONE);
					}
					holder.liveShowIconText.setVisibility(View.VISIBLE);
				} else {
					holder.liveLayout.setVisibility(View.GONE);
					holder.liveShowIconText.setVisibility(View.GONE);
				}
			} else {
				//小图
				holder.bigPicLayout.setVisibility(View.GONE);
				holder.smallPicLayout.setVisibility(View.VISIBLE);
				holder.smallPicLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						openArticle(articles.get(position).userId, articles.get(position).aId, -1);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				// All six slots are hidden first, and then one slot is shown per image, e.g. three
				// images leave slots 0–2 visible and slots 3–5 gone.
				for (int i = 0; i < 6; i++) {
					SimpleDraweeView smallPicImage = holder.smallPics.get(i);
					smallPicImage.setVisibility(View.GONE);
				}
				for (int i = 0; i < article.imgList.size(); i++) {
					SimpleDraweeView smallPicImage = holder.smallPics.get(i);
					smallPicImage.setVisibility(View.VISIBLE);
					smallPicImage.setImageURI(Uri.parse(article.imgList.get(i).imgUrl));
				}
			}
		} else {
			holder.labelList.setVisibility(View.GONE);
			holder.bigPicLayout.setVisibility(View.GONE);
			holder.smallPicLayout.setVisibility(View.GONE);
		}
		//显示宝宝标签
		if (article.tagList != null && article.tagList.size() > 0) {
			holder.tagText.setVisibility(View.VISIBLE);
			// The text is cleared before the spans are appended, because a recycled row still
			// holds the previous article's tags.
			holder.tagText.setText("");
			for (int i = 0; i < article.tagList.size(); i++) {
				holder.tagText.append(createTagSpan(article.tagList.get(i)));
			}
			// LinkMovementMethod is what sends taps to the ClickSpan inside each tag; without it
			// the tags would not respond.
			holder.tagText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			holder.tagText.setVisibility(View.GONE);
		}
		//Content
		if (!TextUtils.isEmpty(article.content)) {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(article.content);
			holder.contentText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					openArticle(articles.get(position).userId, articles.get(position).aId, -1);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			holder.contentText.setVisibility(View.GONE);
		}
		//点赞用户列表
		if (article.praiseUserList != null && article.praiseUserList.size() > 0) {
			// Both branches clear the avatars so that a recycled row never shows another article's
			// praisers.
			holder.friendHeaderLayout.removeAllViews();
			showPraiseUsers(holder.friendHeaderLayout, article.praiseUserList);
		} else {
			holder.friendHeaderLayout.removeAllViews();
		}
		//评论
		if (article.commentList != null && article.commentList.size() > 0) {
			// The comment rows are rebuilt from scratch on each bind by inflating one item view
			// per comment.
			holder.commentLayout.removeAllViews();
			holder.commentLayout.setVisibility(View.VISIBLE);
			holder.commentLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					openArticle(articles.get(position).userId, articles.get(position).aId, -1);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			for (int i = 0; i < article.commentList.size(); i++) {
				LinearLayout item = (LinearLayout) View.inflate(context, R.layout.item_commend, null);
				ViewScaler.scaleView(item, M6go.screenWidthScale);
				TextView nameText = (TextView) item.findViewById(R.id.txt_comment_name);
				TextView wordText = (TextView) item.findViewById(R.id.txt_comment_word);
				TextView replyText = (TextView) item.findViewById(R.id.txt_reply);
				TextView replyNameText = (TextView) item.findViewById(R.id.txt_reply_name);
				CommentInfo comment = article.commentList.get(i);
				// A comment with no reply target ends with "commenter:". A reply shows the
				// commenter, the reply label and "replyNick:", so the colon always follows the
				// last name.
				if (TextUtils.isEmpty(comment.replyUserNickName)) {
					nameText.setText(comment.commentUserNickName + ":");
					replyText.setVisibility(View.GONE);
					replyNameText.setVisibility(View.GONE);
				} else {
					nameText.setText(String.valueOf(comment.commentUserNickName));
					replyText.setVisibility(View.VISIBLE);
					replyNameText.setVisibility(View.VISIBLE);
					replyNameText.setText(comment.replyUserNickName + ":");
				}
				wordText.setText(String.valueOf(comment.commentContent));
				holder.commentLayout.addView(item);
			}
			holder.allCommentText.setVisibility(View.VISIBLE);
			// The count comes from commentNum, not from the size of commentList, which may hold
			// only a few comments.
			holder.allCommentText.setText("查看所有" + articles.get(position).commentNum + "条评论");
			holder.allCommentText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Opens the article with 1 as the position extra, while every other tap on the
					// row passes -1.
					openArticle(articles.get(position).userId, articles.get(position).aId, 1);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			holder.commentLayout.setVisibility(View.GONE);
			holder.allCommentText.setVisibility(View.GONE);
		}
		//赞
		markTvs.put(position, holder.supportText);
		if (articles.get(position).isPraise) {
			holder.supportText.setBackgroundResource(R.drawable.support);
		} else {
			holder.supportText.setBackgroundResource(R.drawable.support_normal);
		}
		holder.supportLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Praising needs a user id that is neither empty nor "0", which is stricter than
				// the follow check, where only an empty id asks for login.
				if (!TextUtils.isEmpty(((BaseActivity) context).userId) && !"0".equals(((BaseActivity) context).userId)) {
					if (articles.get(position).isPraise) {
						changePraise(articles.get(position).userId, articles.get(position).aId, 0, position);
					} else {
						com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_click_like", "点击文章上的赞");
						changePraise(articles.get(position).userId, articles.get(position).aId, 1, position);
					}
				} else {
					loginListener.toLogin();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		//评论文章
		holder.commentActionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				openArticle(articles.get(position).userId, articles.get(position).aId, -1);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		//点赞数量
		if (articles.get(position).praiseNum == 0) {
			holder.supportNumberText.setText("赞");
		} else {
			holder.supportNumberText.setText(String.valueOf(articles.get(position).praiseNum));
		}
		//评论数量
		if (articles.get(position).commentNum == 0) {
			holder.commentNumberText.setText("评论");
		} else {
			holder.commentNumberText.setText(String.valueOf(articles.get(position).commentNum));
		}
		return convertView;
	}

	/**
	 * Status 0 shows red "+ 关注", status 1 shows "已关注" and status 2 shows "互相关注" in the title
	 * colour. Any other value leaves the text as it was.
	 */
	private void updateAttentionView(TextView attentionText, int attentionStatus) {
		if (attentionStatus == 0) {
			attentionText.setText("+ 关注");
			attentionText.setTextColor(context.getResources().getColor(R.color.text_red));
		} else if (attentionStatus == 1) {
			attentionText.setText("已关注");
			attentionText.setTextColor(context.getResources().getColor(R.color.center_title_color));
		} else if (attentionStatus == 2) {
			attentionText.setText("互相关注");
			attentionText.setTextColor(context.getResources().getColor(R.color.center_title_color));
		}
	}

	/**
	 * Sends a follow change for the user objectId, with act 1 to follow and act 0 to unfollow, and
	 * on success updates attentionStatus of the article at position.
	 */
	private void changeAttention(int act, int objectId, final int position) {
		// Drops the call while another follow request is pending.
		if (isAttention) return;
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			DialogUtil.showSystemAlert(context, "请检查网络设置！");
			return;
		}
		final JsonObject param = new JsonObject();
		//公共参数
		param.addProperty("auth", ((BaseActivity) context).authToken);
		param.addProperty("userId", ((BaseActivity) context).userId);
		//业务参数
		param.addProperty("objectId", objectId);
		param.addProperty("actionType", act);
		param.addProperty("type", 1);
		// The flag is set only after the network check, so the early return above cannot leave it
		// stuck as true.
		isAttention = true;
		OkHttpExecutor.queryCommunity("/user/AttentionChange", true, param, new OkHttpExecutor.HttpCallback() {

			@Override
			public void onSuccess(JsonObject token) {
				// The flag is cleared before any parsing, so a response that fails to parse cannot
				// leave follow taps blocked.
				isAttention = false;
				// State changes only for code "1200" with alert status 2420. From 0 the status
				// becomes 2 when data is "1" and 1 otherwise, and from 1 or 2 it returns to 0. For
				// example, status 0 with data "1" becomes 2 and the row shows "互相关注".
				if (token.get("code").getAsString().equals("1200")) {
					String status = "";
					JsonObject json = token.get("msg").getAsJsonObject();
					if (json.has("data")) {
						status = json.get("data").getAsString();
					}
					if (json.has("alert")) {
						JsonObject obj = json.get("alert").getAsJsonObject();
						if (obj.has("status")) {
							int reslus = obj.get("status").getAsInt();
							if (2420 == reslus) {
								if (articles.get(position).attentionStatus == 0) {
									if ("1".equals(status)) {
										articles.get(position).attentionStatus = 2;
									} else {
										articles.get(position).attentionStatus = 1;
									}
								} else if (articles.get(position).attentionStatus == 1 || articles.get(position).attentionStatus == 2) {
									articles.get(position).attentionStatus = 0;
								}
								notifyDataSetChanged();
							} else {
								// Any other alert status only shows the server's tips as a toast,
								// if there are any.
								if (obj.has("tips")) {
									String tips = obj.get("tips").getAsString();
									if (!TextUtils.isEmpty(tips)) {
										Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				} else {
					// A code other than "1200" shows the alert tips in a dialog instead of a
					// toast.
					if (token.has("msg")) {
						JsonObject json = token.get("msg").getAsJsonObject();
						if (json.has("alert")) {
							JsonObject alert = json.get("alert").getAsJsonObject();
							if (alert.has("tips")) {
								String tips = alert.get("tips").getAsString();
								if (!TextUtils.isEmpty(tips)) {
									DialogUtil.showSystemAlert(context, tips);
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailure(com.squareup.okhttp.Request request, Throwable error) {
				// A failed request only clears the flag, with no message to the user.
				isAttention = false;
			}
		});
	}

	/**
	 * 修改点赞状态
	 */
	private void changePraise(int targetUserId, int aId, int act, final int position) {
		// Drops the call while another praise request is pending; the flag is set only after the
		// network check.
		if (isSupporting) return;
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			DialogUtil.showSystemAlert(context, "请检查网络设置！");
			return;
		}
		JsonObject param = new JsonObject();
		//公共参数
		param.addProperty("auth", ((BaseActivity) context).authToken);
		param.addProperty("userId", ((BaseActivity) context).userId);
		//业务参数
		param.addProperty("objectId", aId);
		param.addProperty("actionType", act);
		param.addProperty("targetUserId", targetUserId);
		param.addProperty("type", 1);
		isSupporting = true;
		OkHttpExecutor.queryCommunity("/user/PraiseChange", true, param, new OkHttpExecutor.HttpCallback() {

			@Override
			public void onSuccess(JsonObject token) {
				isSupporting = false;
				if (token.get("code").getAsString().equals("1200")) {
					JsonObject json = token.get("msg").getAsJsonObject();
					if (json.has("alert")) {
						JsonObject alert = json.get("alert").getAsJsonObject();
						if (alert.has("status")) {
							int status = alert.get("status").getAsInt();
							// Status 2420 toggles isPraise and moves praiseNum by one. The current
							// user is added at index 0 or removed by id, e.g. praiseNum 4 becomes
							// 5 and the viewer shows as the first avatar.
							if (2420 == status) {
								Article article = articles.get(position);
								PraiseUserList praiseUser = new PraiseUserList(((BaseActivity) context).userId, userNickName);
								// The icon comes from markTvs because the response arrives after
								// binding, when holder may point at another row.
								TextView markTextView = markTvs.get(position);
								markTextView.startAnimation(supportAnimation);
								if (article.isPraise) {
									articles.get(position).isPraise = false;
									articles.get(position).praiseNum = article.praiseNum - 1;
									articles.get(position).praiseUserList = removePraiseUser(article.praiseUserList, praiseUser);
								} else {
									articles.get(position).isPraise = true;
									articles.get(position).praiseNum = article.praiseNum + 1;
									if (articles.get(position).praiseUserList == null) {
										articles.get(position).praiseUserList = new ArrayList<PraiseUserList>();
									}
									articles.get(position).praiseUserList.add(0, praiseUser);
								}
								notifyDataSetChanged();
							} else if (2500 == status) {
								removeArticle(position);
							} else {
								if (alert.has("tips")) {
									String tips = alert.get("tips").getAsString();
									if (!TextUtils.isEmpty(tips)) {
										Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				} else {
					if (token.has("msg")) {
						JsonObject json = token.get("msg").getAsJsonObject();
						if (json.has("alert")) {
							JsonObject alert = json.get("alert").getAsJsonObject();
							if (alert.has("tips")) {
								String tips = alert.get("tips").getAsString();
								if (!TextUtils.isEmpty(tips)) {
									DialogUtil.showSystemAlert(context, tips);
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailure(com.squareup.okhttp.Request request, Throwable error) {
				// A failed request only clears the flag, so the user can tap again.
				isSupporting = false;
			}
		});
	}

	/**
	 * Builds one scaled avatar view; tapping it opens that praiser's user center without the
	 * own-id check the author avatar uses.
	 */
	private View createPraiseAvatar(final PraiseUserList praiseUser) {
		View headerImageView = View.inflate(context, R.layout.item_photo_img, null);
		SimpleDraweeView headerImg = (SimpleDraweeView) headerImageView.findViewById(R.id.img_photo_adapter);
		ViewScaler.scaleView(headerImg, M6go.screenWidthScale);
		if (!TextUtils.isEmpty(praiseUser.praiseUserPhoto)) {
			headerImg.setImageURI(Uri.parse(praiseUser.praiseUserPhoto));
		} else {
			headerImg.setImageURI(Uri.parse(""));
		}
		headerImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				openUserCenter(String.valueOf(praiseUser.praiseUserId));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return headerImageView;
	}

	/**
	 * Shows at most five avatars, e.g. eight praisers show the first five; null entries are
	 * skipped, so fewer may appear. An empty or null list hides the layout.
	 */
	private void showPraiseUsers(LinearLayout layout, List<PraiseUserList> praiseUserList) {
		if (praiseUserList != null && praiseUserList.size() > 0) {
			layout.removeAllViews();
			layout.setVisibility(View.VISIBLE);
			final int size = praiseUserList.size() > 5 ? 5 : praiseUserList.size();
			for (int position = 0; position < size; position++) {
				final PraiseUserList praiseUser = praiseUserList.get(position);
				if (praiseUser != null) {
					layout.addView(createPraiseAvatar(praiseUser));
				}
			}
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加关注点标签
	 */
	private void addLabelViews(RelativeLayout videoView, List<Fix> fixList) {
		//标签
		for (int i = 0; i < fixList.size(); i++) {
			final Fix fix = fixList.get(i);
			// A brand label is added only when it has a non-zero id, a non-empty name and both
			// coordinates below 1. The coordinates are fractions of imgWidth, e.g. x 0.25 and y
			// 0.5 with width 720 give margins scaled from 180 and 360.
			if (fix.brandId != 0 && !TextUtils.isEmpty(fix.brandName)) {
				if (fix.brandY < 1 && fix.brandX < 1) {
					M6LabelView labelBrand = new M6LabelView(context);
					labelBrand.setTagDescription(fix.brandName);
					videoView.addView(labelBrand);
					// The layout params are read after addView, because RelativeLayout assigns its
					// own params to a child added without any.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) labelBrand.getLayoutParams();
					lp.topMargin = ViewScaler.scaleSize(imgWidth * fix.brandY);
					lp.leftMargin = ViewScaler.scaleSize(imgWidth * fix.brandX);
					labelBrand.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							// The analytics event is sent only when the host screen is a
							// GoodsMaiActivity; the brand page opens in every case.
							if (context instanceof GoodsMaiActivity) {
								map.clear();
								map.put("dianjiwenzhangshangdepinpai", "点击文章上的品牌");
								com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_goodsMQ_goodsinfo_click", map);
							}
							openBrandPage(fix.brandId, fix.brandName);
							NBSEventTraceEngine.onClickEventExit();
						}
					});
				}
			}
			// Goods labels follow the same rule as brand labels, using the goods id, the goods
			// name and the goods-name coordinates.
			if (fix.goodsId != 0 && !TextUtils.isEmpty(fix.goodsName)) {
				if (fix.goodsNameY < 1 && fix.goodsNameX < 1) {
					M6LabelView labelGoods = new M6LabelView(context);
					labelGoods.setTagDescription(fix.goodsName);
					videoView.addView(labelGoods);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) labelGoods.getLayoutParams();
					lp.topMargin = ViewScaler.scaleSize(imgWidth * fix.goodsNameY);
					lp.leftMargin = ViewScaler.scaleSize(imgWidth * fix.goodsNameX);
					labelGoods.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							if (context instanceof GoodsMaiActivity) {
								map.clear();
								map.put("dianjiwenzhangshangdeshangpinming", "点击文章上的商品名");
								com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_goodsMQ_goodsinfo_click", map);
							}
							openGoodsDetails(fix.goodsId);
							NBSEventTraceEngine.onClickEventExit();
						}
					});
				}
			}
		}
	}

	/**
	 * Caches the views of one row so that a recycled row is bound without lookups.
	 */
	class ViewHolder {

		public View topLine;
		public SimpleDraweeView headerImage;
		public TextView nameText;
		public TextView recommendText;
		public TextView genderText;
		public TextView ageText;
		public TextView attentionText;
		public RelativeLayout bigPicLayout;
		public SimpleDraweeView bigPicImage;
		/**
		 * Holds the six small image views in slot order, so getView can index them by image
		 * position.
		 */
		public ArrayList<SimpleDraweeView> smallPics = new ArrayList<SimpleDraweeView>();
		public RelativeLayout labelList;
		public LinearLayout liveLayout;
		public TextView liveIconText;
		public TextView liveDescText;
		public TextView liveShowIconText;
		public LinearLayout smallPicLayout;
		public SimpleDraweeView smallPic0;
		public SimpleDraweeView smallPic1;
		public SimpleDraweeView smallPic2;
		public SimpleDraweeView smallPic3;
		public SimpleDraweeView smallPic4;
		public SimpleDraweeView smallPic5;
		public TextView tagText;
		public TextView contentText;
		public LinearLayout friendHeaderLayout;
		public LinearLayout commentLayout;
		public TextView allCommentText;
		public LinearLayout supportLayout;
		public TextView supportText;
		public TextView supportNumberText;
		public LinearLayout commentActionLayout;
		public TextView commentText;
		public TextView commentNumberText;
	}

	/**
	 * Builds "#name#" followed by four spaces, with one click span and one red colour span over
	 * the whole string, e.g. a tag named "sleep" gives an 11-character span. The trailing spaces
	 * also react to taps.
	 */
	private SpannableString createTagSpan(final TagList tag) {
		SpannableString ss = new SpannableString("#" + tag.tagName + "#" + "    ");
		ClickSpan clickSpan = new ClickSpan(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				openTagPage(tag.tagId, tag.tagName);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		ss.setSpan(clickSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_red)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Passes the user id as the "maiId" extra.
	 */
	public void openUserCenter(String maiId) {
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.putExtra("maiId", maiId);
		context.startActivity(intent);
	}

	public void openTagPage(int tagId, String label) {
		Intent intent = new Intent(context, M6LabelActivity.class);
		intent.putExtra("tagId", tagId);
		intent.putExtra("tagName", label);
		context.startActivity(intent);
	}

	/**
	 * msg is the author id and is sent as "authorId"; position is -1 from most taps and 1 from the
	 * all-comments text.
	 */
	public void openArticle(int msg, int aId, int position) {
		Intent intent = new Intent(context, M6ArticleActivity.class);
		intent.putExtra("authorId", msg);
		intent.putExtra("aId", aId);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	public void openBrandPage(int brandId, String brandName) {
		Intent intent = new Intent(context, M6BrandActivity.class);
		intent.putExtra("brandId", brandId);
		intent.putExtra("brandName", brandName);
		context.startActivity(intent);
	}

	public void openGoodsDetails(int goodsId) {
		Intent intent = new Intent(context, GoodsDetailsActivity.class);
		intent.putExtra("goodsId", goodsId);
		context.startActivity(intent);
	}

	/**
	 * Replaces the whole feed and redraws it.
	 */
	public void setArticles(ArrayList<Article> articles) {
		this.articles.clear();
		this.articles.addAll(articles);
		notifyDataSetChanged();
	}

	public void removeArticle(int position) {
		// A position outside the list is ignored, so a stale position passed from changePraise
		// cannot throw here.
		if (position > -1 && position < articles.size()) {
			articles.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * 从指定列表中删除某用户
	 * @param praiseUserList
	 * @param praiseUser
	 */
	public List<PraiseUserList> removePraiseUser(List<PraiseUserList> praiseUserList, PraiseUserList praiseUser) {
		// Removes the first entry whose praiseUserId equals the given user's, editing the list in
		// place and returning that same list. With no match the list is unchanged, and a null list
		// returns null.
		int position = -1;
		if (praiseUserList != null && praiseUser != null) {
			for (int i = 0; i < praiseUserList.size(); i++) {
				if (praiseUser.praiseUserId.equals(praiseUserList.get(i).praiseUserId)) {
					position = i;
					break;
				}
			}
		}
		if (position != -1) {
			praiseUserList.remove(position);
		}
		return praiseUserList;
	}

	/**
	 * 回调接口，前往登录界面
	 */
	public interface LoginListener {

		/**
		 * Called when a follow or praise tap happens without a logged-in user.
		 */
		public void toLogin();
	}
}
