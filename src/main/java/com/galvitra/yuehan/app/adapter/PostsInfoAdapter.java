/*
 * Feeds a ListView with a post's comments in up to two sections, a featured list and a normal
 * list, each led by a title row. getCount, getItemViewType and getItem all derive the same flat
 * position layout from the two lists, and getView picks a title or comment layout by that type.
 * convert fills each comment row. The constructor and the refresh methods replace the lists, and
 * loadmoreDatas extends the normal list; each change calls notifyDataSetChanged so the list
 * re-reads the layout. Tapping a praise count sends a request and, on success, toggles that
 * comment's praise state in place.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.PraiseData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.PostsInfoCommentResponse;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.lantavel.utils.EmoticonsRexgexUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Neither list field is ever null once constructed, because every setter swaps a null or empty
 * argument for a new ArrayList.
 */
public class PostsInfoAdapter extends BaseAdapter {

    /**
     * View type ids must run from 0 to getViewTypeCount() - 1, which is why TYPE (3) is the number
     * of types rather than a fourth type.
     */
    private static final int TYPE_FEATURE_TITLE = 0;
    private static final int TYPE_NORMAL_TITLE = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE = 3;

    private List<PostsInfoCommentResponse> featureDatas;//精彩评论
    private List<PostsInfoCommentResponse> normalDatas;//普通评论
    /**
     * Shared ImageLoader instance and display options, set once in initImageLoader and passed to
     * every avatar load in convert.
     */
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;

    private Context context;

    /**
     * Keeps the caller's list by reference, not a copy. A null or empty argument becomes a fresh
     * empty list, which also drops the featured title row from the layout.
     */
    public void refreshFeatureDatas(List<PostsInfoCommentResponse> featureDatas) {
        if (!ListUtils.isEmpty(featureDatas))
            this.featureDatas = featureDatas;
        else
            this.featureDatas = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Same rule as refreshFeatureDatas, for the normal list and its title row.
     */
    public void refreshDatas(List<PostsInfoCommentResponse> normalDatas) {
        if (!ListUtils.isEmpty(normalDatas))
            this.normalDatas = normalDatas;
        else
            this.normalDatas = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current normal list instead of replacing it. Because the setters keep the
     * caller's list by reference, the new items also land in that list. A null or empty batch
     * changes nothing and skips the redraw.
     */
    public void loadmoreDatas(List<PostsInfoCommentResponse> normalDatas) {
        if (!ListUtils.isEmpty(normalDatas)) {
            for (int i = 0; i < normalDatas.size(); i++) {
                PostsInfoCommentResponse item = normalDatas.get(i);
                this.normalDatas.add(item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Used only by the constructor, before the adapter is attached, so unlike the refresh methods
     * it does not call notifyDataSetChanged.
     */
    private void setDatas(List<PostsInfoCommentResponse> normalDatas,
                          List<PostsInfoCommentResponse> featureDatas) {
        if (!ListUtils.isEmpty(normalDatas))
            this.normalDatas = normalDatas;
        else
            this.normalDatas = new ArrayList<>();
        if (!ListUtils.isEmpty(featureDatas))
            this.featureDatas = featureDatas;
        else
            this.featureDatas = new ArrayList<>();
    }

    public PostsInfoAdapter(Context mContext, List<PostsInfoCommentResponse> normalDatas,
                            List<PostsInfoCommentResponse> featureDatas) {
        this.context = mContext;
        setDatas(normalDatas, featureDatas);
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    /**
     * Mirrors the layout used by getCount and getItem. With 2 featured and 3 normal comments:
     * position 0 is the featured title, 1–2 are featured rows, 3 (featureDatas.size() + 1) is the
     * normal title and 4–6 are normal rows. With only one list filled, position 0 is that list's
     * title and every later position is content.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -2;
        if (!ListUtils.isEmpty(featureDatas) && !ListUtils.isEmpty(normalDatas)) {
            if (position == 0)
                type = TYPE_FEATURE_TITLE;
            else if (position == featureDatas.size() + 1)
                type = TYPE_NORMAL_TITLE;
            else
                type = TYPE_CONTENT;
        } else if (ListUtils.isEmpty(featureDatas) && !ListUtils.isEmpty(normalDatas)) {
            if (position == 0)
                type = TYPE_NORMAL_TITLE;
            else
                type = TYPE_CONTENT;
        } else if (ListUtils.isEmpty(normalDatas) && !ListUtils.isEmpty(featureDatas)) {
            if (position == 0)
                type = TYPE_FEATURE_TITLE;
            else
                type = TYPE_CONTENT;
        } else
            type = super.getItemViewType(position);
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE;
    }

    /**
     * Adds one title row per non-empty list. For example, 2 featured and 3 normal give 2 + 3 + 2 =
     * 7, 3 normal alone give 4, and both empty give 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (!ListUtils.isEmpty(featureDatas) && !ListUtils.isEmpty(normalDatas))
            count = featureDatas.size() + normalDatas.size() + 2;
        else if (ListUtils.isEmpty(featureDatas) && !ListUtils.isEmpty(normalDatas))
            count = normalDatas.size() + 1;
        else if (ListUtils.isEmpty(normalDatas) && !ListUtils.isEmpty(featureDatas))
            count = featureDatas.size() + 1;
        return count;
    }

    /**
     * Returns null for title positions. A content position is mapped into its owning list by
     * subtracting the title rows before it; with 2 featured, position 5 maps to normalDatas index
     * 5 - 2 - 2 = 1.
     */
    @Override
    public PostsInfoCommentResponse getItem(int position) {
        PostsInfoCommentResponse obj = null;
        if (!ListUtils.isEmpty(featureDatas) && !ListUtils.isEmpty(normalDatas)) {
            if (position == 0)
                obj = null;
            else if (position > 0 && position < featureDatas.size() + 1)
                obj = featureDatas.get(position - 1);
            else if (position == featureDatas.size() + 1)
                obj = null;
            else
                obj = normalDatas.get(position - featureDatas.size() - 2);
        } else if (ListUtils.isEmpty(featureDatas) && !ListUtils.isEmpty(normalDatas)) {
            if (position == 0)
                obj = null;
            else
                obj = normalDatas.get(position - 1);
        } else if (ListUtils.isEmpty(normalDatas) && !ListUtils.isEmpty(featureDatas)) {
            if (position == 0)
                obj = null;
            else
                obj = featureDatas.get(position - 1);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView hands back a convertView only from a row of the same view type, so title and
     * comment layouts are never mixed when ViewHolder.get reuses one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //如果convertView为空，holder位空，需要初始化，否则，直接获得
        ViewHolder holder = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_FEATURE_TITLE:
                holder = getTitleViewHolder(position, convertView, parent);
                holder.setText(R.id.tv_item_comment_title, "精彩评论");
                break;
            case TYPE_NORMAL_TITLE:
                holder = getTitleViewHolder(position, convertView, parent);
                holder.setText(R.id.tv_item_comment_title, "最新评论");
                break;
            case TYPE_CONTENT:
                holder = getContentViewHolder(position, convertView, parent);
                // getItem returns a comment for every TYPE_CONTENT position, so convert never
                // receives a title row's null.
                convert(holder, getItem(position), position);
                break;
        }
        return holder.getConvertView();
    }

    /**
     * Binds one comment row: avatar, name and time; the text, with a reply prefix when the comment
     * answers someone; the praise count and icon; and a click handler on the count.
     */
    public void convert(ViewHolder holder, final PostsInfoCommentResponse item, final int position) {
        holder.setImageHttp(R.id.iv_item_posts_info_userpic, item.getPortrait(), imageLoader, options);
        holder.setText(R.id.tv_item_posts_info_username, item.getNickName());
        holder.setText(R.id.tv_item_posts_info_time, item.getCreateTime());
        TextView tvContent = holder.getView(R.id.tv_item_posts_info_content);
        TextView tvReply = holder.getView(R.id.tv_item_posts_info_reply_hint);
        String content;
        // When nickName2 is set, the text is prefixed with the two-character marker, that name and
        // a full-width colon. Spans are set on the marker (indices 0 to 2) and on the colon just
        // after the name; for a 4-character name the colon span runs from 6 to 7.
        if (!TextUtils.isEmpty(item.getNickName2())) {
            //设置回复部分文字的颜色
            String temps = "回复" + item.getNickName2() + "：";
            tvReply.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(temps);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_secondary)),
                    0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_secondary)),
                    2 + item.getNickName2().length(), 3 + item.getNickName2().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content = ss + item.getContent();
        } else {
            // The reply hint is hidden explicitly because rows are recycled, and an earlier
            // binding may have made it visible.
            tvReply.setVisibility(View.GONE);
            content = item.getContent();
        }
        setEmojiContent(tvContent, content);
        TextView tvPraise = holder.getView(R.id.tv_item_posts_info_praise);
        tvPraise.setText(String.valueOf(item.getPraise()));
        // isPraise is a numeric string. "0" shows the gray icon and any other number shows the red
        // one, so the value must parse as an integer.
        if (Integer.parseInt(item.getIsPraise()) == 0) {
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_gray, 0, 0, 0);
        } else
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_red, 0, 0, 0);
        //点击赞
        tvPraise.setOnClickListener(new View.OnClickListener() {
            // Each tap builds a new request helper and posts a praise request for this comment's
            // id. The row changes only when the server answers.
            @Override
            public void onClick(View v) {
                // Server responses are handled against the item as captured when this row was
                // bound.
                PraiseData praiseData = new PraiseData(3, item.getId());
                RequestEntity<PraiseData> entity = new RequestEntity<PraiseData>(praiseData);
                JsonVolleyHelper helper = new JsonVolleyHelper(context);
                helper.setUIDataListener(new UIDataListener() {
                    @Override
                    public void onDataChanged(JSONObject response) {
                        // Status 0 goes to onErrorHappened for the failure toast, status 1 toggles
                        // the local praise state, and any other status is ignored.
                        BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                        Basis basis = result.getBasis();
                        switch (basis.getStatus()) {
                            case 0://失败
                                onErrorHappened(basis.getStatus(), basis.getMsg());
                                break;
                            case 1://成功
                                // The toggle uses the current local flag, not the response. For
                                // example, praise 5 with isPraise "0" becomes 6 and "1", and a
                                // second successful tap takes it back to 5 and "0".
                                int praise = item.getPraise();
                                int up = Integer.parseInt(item.getIsPraise());
                                if (up == 0) {
                                    item.setPraise(praise + 1);
                                    item.setIsPraise("1");
                                } else {
                                    item.setPraise(praise - 1);
                                    item.setIsPraise("0");
                                }
                                // Redraws the list so the row re-reads the changed count and icon
                                // from the same item object.
                                notifyDataSetChanged();
                                break;
                        }
                    }

                    @Override
                    public void onErrorHappened(int errorCode, String errorMessage) {
                        // Status-0 responses and errors reported by the helper both end here.
                        // Neither the code nor the message is shown, only a fixed toast.
                        ToastUtils.displayMidToast(context, "失败");
                    }
                });
                // The body is the wrapped PraiseData, serialised by PojoUtils as a JSON object.
                helper.sendPostRequest("http://api.sports-app.example/147",
                        PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

    /**
     * Replaces each {0x<hex>} token in the text with the character at that code point, then passes
     * the result to EmoticonsRexgexUtils.setTextFace for further styling. i marks the index just
     * past the last consumed token, k the start of the next token and j the last closing brace in
     * the text.
     */
    public void setEmojiContent(TextView tv_content, String content) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int k = 0;
        int j = 1;
        int length = content.length();
        // Tracing "a{0x41}b": k = 1 and end = 6, so "a" is copied, hex 41 becomes 'A' and i moves
        // to 7. The next search from 7 finds no token and breaks, and the tail "b" is appended
        // after the loop, giving "aAb".
        while (content.contains("{0x") && content.contains("}") && j > k) {
            j = content.lastIndexOf("}");
            k = content.indexOf("{0x", i);
            int end = k != -1 ? content.indexOf("}", k) : -1;
            if (k != -1 && end != -1) {
                String subStr = content.substring(k, end + 1);
                String hexCode = subStr.substring(3, subStr.length() - 1).toLowerCase();
                int codePoint = parseCodePoint(hexCode);
                // Copies the plain text between the previous token and this one, so untouched text
                // keeps its order.
                sb.append(content.substring(i, k));
                // A token whose hex is empty, not hex, or outside the Unicode range is copied
                // through unchanged.
                if (codePoint != -1) {
                    char[] unicode = Character.toChars(codePoint);
                    sb.append(unicode);
                } else {
                    sb.append(subStr);
                }
                i = end + 1;
            } else {
                break;
            }
        }
        if (i < length) {
            sb.append(content.substring(i, content.length()));
        }
        String str;
        // sb can only be empty when content is empty, because every non-empty input appends at
        // least one character. In that case the original string is used.
        if (!TextUtils.isEmpty(sb.toString())) {
            str = sb.toString();
        } else
            str = content;
        tv_content.setText(str);
        // The text is set and then read back so the builder starts from what the TextView holds.
        // clearSpans removes any spans carried over before the emoticon pass.
        CharSequence cs = tv_content.getText();
        SpannableStringBuilder style = new SpannableStringBuilder(cs);
        style.clearSpans();// should clear old spans
        EmoticonsRexgexUtils.setTextFace(context, tv_content, str, style, -2, -2);
        tv_content.setText(style);
    }

    /**
     * Returns the code point for a hex string, or -1 when the string is empty, not hex, or outside
     * 0..0x10FFFF, so the caller can keep the raw token.
     */
    private static int parseCodePoint(String hexCode) {
        try {
            int codePoint = Integer.parseInt(hexCode, 16);
            return Character.isValidCodePoint(codePoint) ? codePoint : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setContent(TextView tv_content, String content) {

    }

    /**
     * Title and comment rows use separate layouts; each helper passes ViewHolder.get the layout id
     * for its row type.
     */
    private ViewHolder getTitleViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, R.layout.item_comment_title, position);
    }

    private ViewHolder getContentViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, R.layout.item_posts_info, position);
    }
}
