/*
 * Holds a serializable article model: author data, counters, status, tag data, and nested lists of
 * praise users, comments, tags, images with Fix markers, and goods. The nested types are
 * non-static inner classes, so each instance keeps a reference to an Article, and serializing one
 * writes that Article too. The toString methods build log text by concatenation and print nested
 * lists through their elements' own toString.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Article implements Serializable {
    public int aId; // 文章id
    public boolean isRecommend; 
    public String content; // 文章摘要
    public int userId; // 用户id
    public String userNick; // 用户昵称
    public int attentionStatus; // 0 未关注 1 已关注 -1 自己
    public String userPhoto; // 用户头像
    public int praiseNum; // 点赞数
    /**
     * Set on its own; nothing here updates praiseNum when this flag changes, or the reverse.
     */
    public boolean isPraise;
    public int commentNum; // 评论数

    public String createTime; // 文章创建时间
    public String timeTips; // 根据创建时间得到描述
    public int status; // 状态 -1 删除 0 下架 2 正常 4 审核中
    public String tips; // 文章上/下架描述信息
    public int tagId; // 专辑id
    public String tagName; // 专辑名
    public String tagImg; // 专辑首图
    public List<PraiseUserList> praiseUserList; // 点赞列表
    public List<CommentInfo> commentList; // 评论列表
    public List<TagList> tagList; // 专辑列表
    public List<ImgList> imgList; // 图片列表
    /**
     * Inside Article, the name ArticleGoods means the inner Article.ArticleGoods declared below,
     * which shadows the top-level class of that name.
     */
    public ArrayList<ArticleGoods> goodList; // 商品列表
    public String babySexStr;
    public String babyAgeStr;
    public int playCount;
    public int articleType;
    public int playModel;

    /**
     * Has the same nine fields as the top-level ArticleComment but is a distinct type, so moving
     * data between the two means copying each field.
     */
    public class CommentInfo implements Serializable {
        public int commentId; // 评论ID
        public int commentUserId;// 评论人ID
        public String commentUserNickName;// 评论人昵称
        public String commentUserPhoto;// 评论人头像
        public String commentContent;// 评论内容
        public String commentTimeTips;// 评论时间
        public int replyUserId;// 被评论人ID
        public String replyUserNickName; // 被评论人昵称
        public String replyUserPhoto;// 被评论人头像

		@Override
		public String toString() {
			return "CommentInfo{" +
					"commentId=" + commentId +
					", commentUserId=" + commentUserId +
					", commentUserNickName='" + commentUserNickName + '\'' +
					", commentUserPhoto='" + commentUserPhoto + '\'' +
					", commentContent='" + commentContent + '\'' +
					", commentTimeTips='" + commentTimeTips + '\'' +
					", replyUserId=" + replyUserId +
					", replyUserNickName='" + replyUserNickName + '\'' +
					", replyUserPhoto='" + replyUserPhoto + '\'' +
					'}';
		}
	}

    public class TagList implements Serializable {
        public int tagId;
        public String tagName;

        @Override
        public String toString() {
            return "TagList{" +
                    "tagId=" + tagId +
                    ", tagName='" + tagName + '\'' +
                    '}';
        }
    }

    /**
     * Describes one media item; fix holds the Fix markers placed on it, and they are printed
     * through Fix.toString when the item is printed.
     */
    public class ImgList implements Serializable {
        public String imgName;
        public int imgId;
        public String imgUrl;
        public String bigImgUrl;
        public String videoUrl;
        /**
         * May be null; ImgList.toString then prints fix=null.
         */
        public List<Fix> fix;

        @Override
        public String toString() {
            return "ImgList{" +
                    "imgName='" + imgName + '\'' +
                    ", imgId=" + imgId +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", bigImgUrl='" + bigImgUrl + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", fix=" + fix +
                    '}';
        }
    }

    /**
     * Positions are floats here, while ArticleSearchGoods keeps the same-named positions as
     * doubles, so assigning one of those doubles here needs an explicit cast.
     */
    public class Fix implements Serializable {
        public float brandX;
        public float brandY;
        public float goodsNameX;
        public float goodsNameY;
        public int goodsId;
        public int brandId;
        public String goodsName;
        public String brandName;

        /**
         * Prints the four positions and both ids; goodsName and brandName are left out of the
         * output.
         */
        @Override
        public String toString() {
            return "Fix{" +
                    "brandX=" + brandX +
                    ", brandY=" + brandY +
                    ", goodsNameX=" + goodsNameX +
                    ", goodsNameY=" + goodsNameY +
                    ", goodsId=" + goodsId +
                    ", brandId=" + brandId +
                    '}';
        }
    }

    /**
     * Uses goodsPhoto and goodsDesc, where the top-level ArticleGoods has photoUrl and no
     * description field, so an instance of one cannot stand in for the other.
     */
    public class ArticleGoods implements Serializable {
        public int goodsId;
        public String goodsName;
        public String goodsPhoto;
        public String goodsDesc;
        public String price;

        @Override
        public String toString() {
            return "ArticleGoods{" +
                    "goodsId=" + goodsId +
                    ", goodsName='" + goodsName + '\'' +
                    ", goodsPhoto='" + goodsPhoto + '\'' +
                    ", goodsDesc='" + goodsDesc + '\'' +
                    ", price='" + price + '\'' +
                    '}';
        }
    }

    /**
     * Covers the fields through goodList; babySexStr, babyAgeStr, playCount, articleType and
     * playModel do not appear. A null list prints as null, for example ", tagList=null".
     */
    @Override
    public String toString() {
        return "Article{" +
                "aId=" + aId +
                ", isRecommend=" + isRecommend +
                ", content='" + content + '\'' +
                ", userId=" + userId +
                ", userNick='" + userNick + '\'' +
                ", attentionStatus=" + attentionStatus +
                ", userPhoto='" + userPhoto + '\'' +
                ", praiseNum=" + praiseNum +
                ", isPraise=" + isPraise +
                ", commentNum=" + commentNum +
                ", createTime='" + createTime + '\'' +
                ", timeTips='" + timeTips + '\'' +
                ", status=" + status +
                ", tips='" + tips + '\'' +
                ", tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", tagImg='" + tagImg + '\'' +
                ", praiseUserList=" + praiseUserList +
                ", commentList=" + commentList +
                ", tagList=" + tagList +
                ", imgList=" + imgList +
                ", goodList=" + goodList +
                '}';
    }
}
