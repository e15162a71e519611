/*
 * Shows a list of NewsBean items in a RecyclerView, one row layout per item. onCreateViewHolder
 * inflates the row and builds a ViewHolder whose annotated fields ButterKnife fills.
 * onBindViewHolder then hands each position to bindNewsItem, which reads the bean from the
 * inherited item list and styles the row by read state. The context, inflater, click listener and
 * items all come from BaseRecyclerAdapter.
 */
package com.ralrovik.k12.notice.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.adapter.BaseRecyclerAdapter;
import com.ralrovik.k12.common.component.adapter.ClickViewHolder;
import com.ralrovik.k12.notice.model.bean.NewsBean;

public class NewsAdapter extends BaseRecyclerAdapter<NewsBean> {


    public NewsAdapter(Context context) {
        super(context);
    }

    /**
     * 绑定消息
     *
     * @param holder   消息项的ViewHolder
     * @param position 列表位置
     */
    private void bindNewsItem(ViewHolder holder, int position) {
        NewsBean bean = getItems().get(position);
        // Status 0 means unread, and every other value, including unexpected ones, takes the read
        // branch. For example, status 1 gives the read line colour and one shared read colour for
        // both title and content.
        int status = bean.getStatus();
        int lineColor;
        int titleColor;
        int contColor;

        // 未读
        if (status == 0) {
            lineColor = ContextCompat.getColor(mContext,
                    R.color.color_news_item_line_unread);
            titleColor = ContextCompat.getColor(mContext,
                    R.color.color_news_item_title_unread);
            contColor = ContextCompat.getColor(mContext,
                    R.color.color_news_item_content_unread);
        }

        // already read
        else {
            lineColor = ContextCompat.getColor(mContext,
                    R.color.color_news_item_line_read);
            titleColor = ContextCompat.getColor(mContext,
                    R.color.color_news_item_read);
            contColor = ContextCompat.getColor(mContext,
                    R.color.color_news_item_read);
        }

        // set or update view
        holder.msgLineView.setBackgroundColor(lineColor);
        holder.msgTitleTxt.setTextColor(titleColor);
        holder.msgContentTxt.setTextColor(contColor);
        // The dot follows the same test: a red point for status 0, a gray one otherwise.
        holder.msgPointImg
                .setBackgroundResource(status == 0 ? R.drawable.red_point
                        : R.drawable.gray_point);

        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without a URL stay
        // aligned. A null URL and an empty one both hide it.
        if (TextUtils.isEmpty(bean.getUrl())) {
            holder.arrow.setVisibility(View.INVISIBLE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }

        holder.msgTitleTxt.setText(bean.getTitle());
        holder.msgContentTxt.setText(bean.getContent());
        holder.msgTimeTxt.setText(bean.getFormatTime());
        holder.newsId = bean.getId();

        // Recycled rows keep their LayoutParams, so the height is reset to WRAP_CONTENT on every
        // bind. Otherwise a height set on an earlier use would carry over to the new item.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds this one holder type whatever view type
        // it is given.
        bindNewsItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // gives the row the layout params that bindNewsItem later changes.
        View view = mLayoutInflater.inflate(R.layout.listview_item_news, parent, false);
        return new ViewHolder(view, clickListener);
    }

    public static class ViewHolder extends ClickViewHolder {

        // 线条
        @BindView(R.id.news_line)
        View msgLineView;
        // 消息点
        @BindView(R.id.news_point)
        ImageView msgPointImg;
        // 标题
        @BindView(R.id.news_item_title)
        TextView msgTitleTxt;
        // 内容
        @BindView(R.id.new_item_content)
        TextView msgContentTxt;
        // 时间
        @BindView(R.id.news_item_date)
        TextView msgTimeTxt;

        @BindView(R.id.arrow)
        ImageView arrow;

        public int newsId;

        public ViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView, clickListener);
            // Binding fills the annotated view fields once per holder, so bindNewsItem can use
            // them on every reuse without looking the views up again.
            ButterKnife.bind(this, itemView);
        }

    }

}
