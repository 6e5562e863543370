/*
 * Presents channel search results in grid or list rows, marks favourites by checking
 * DatabaseHelper, and pages in more results as the user scrolls. The scroll listener added in the
 * constructor calls OnLoadMoreListener with a page number once the last row is visible and no load
 * is pending. It then holds back further requests until insertData appends the next batch and
 * clears the flag through setLoaded. resetListData empties the results for a new query, and
 * modifyItem refreshes the link counts of one channel.
 */
package com.tortanex.adeosun.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.databases.DatabaseHelper;
import com.tortanex.adeosun.models.Channel;
import com.tortanex.adeosun.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Channel> items;
    private final Context context;
    /**
     * Set after each load-more request and cleared only in setLoaded. There is no public setter,
     * so only insertData reopens paging.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener mOnItemClickListener;
    private final DatabaseHelper databaseHelper;

    public interface OnItemClickListener {
        void onItemClick(Channel channel);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterSearch(Context context, RecyclerView recyclerView, List<Channel> items) {
        this.items = items;
        this.context = context;
        this.databaseHelper = new DatabaseHelper(context);
        // The RecyclerView's layout manager must already be set, since its type is checked only
        // once here.
        lastItemViewDetector(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtChannelName;
        final TextView txtCategory;
        final ImageView imgFavOnOff;
        final TextView txtCategoryCount;
        final ImageView imgChannel;
        final LinearLayout parentLayout;

        ViewHolder(View view) {
            super(view);
            txtChannelName = view.findViewById(R.id.txtChannelName);
            txtCategory = view.findViewById(R.id.txtCategory);
            txtCategoryCount = view.findViewById(R.id.txtCategoryCount);
            imgChannel = view.findViewById(R.id.imgChannel);
            imgFavOnOff = view.findViewById(R.id.imgFavOnOff);
            parentLayout = view.findViewById(R.id.layoutParent);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Grid or list is decided each time a holder is created. Both layouts must contain every
        // id ViewHolder looks up, or binding fails and is logged.
        RecyclerView.ViewHolder vh = null;
        if (Utils.isEnabledChannelGrid(context)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_channel_grid_items, parent, false);
            vh = new AdapterSearch.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_channel_items, parent, false);
            vh = new AdapterSearch.ViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        try {
            if (viewHolder instanceof AdapterSearch.ViewHolder) {
                final Channel channel = items.get(pos);
                AdapterSearch.ViewHolder holder = (AdapterSearch.ViewHolder) viewHolder;
                holder.txtChannelName.setText(channel.channel_name);
                holder.txtCategory.setText(channel.category_name);
                // Shows the raw total as a plain number.
                holder.txtCategoryCount.setText(String.valueOf(channel.total_count));

                // Any non-empty favourite record for the id shows the filled heart. No tint is
                // applied, so the icon keeps whatever colour its drawable or layout gives it.
                boolean isFav = !databaseHelper.getFavoriteRecord(channel.channel_id).isEmpty();
                if (isFav) {
                    holder.imgFavOnOff.setImageResource(R.drawable.ic_favorite_white);
                } else {
                    holder.imgFavOnOff.setImageResource(R.drawable.ic_favorite_outline_white);
                }
                Utils.setChannelImageView(context, channel, holder.imgChannel);
                holder.parentLayout.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(channel);
                    }
                });
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // paging..
    public void insertData(List<Channel> channelList) {
        try {
            // Clearing the flag and the null entries before reading getItemCount keeps the insert
            // range correct. For example, 15 rows and 15 results give notifyItemRangeInserted(15,
            // 15).
            setLoaded();
            int startView = getItemCount();
            int insertNo = channelList.size();
            items.addAll(channelList);
            notifyItemRangeInserted(startView, insertNo);
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    private void setLoaded() {
        try {
            loading = false;
            // Drops null entries and sends a removal notification for each index.
            for (int i = 0; i < getItemCount(); i++) {
                if (items.get(i) == null) {
                    items.remove(i);
                    notifyItemRemoved(i);
                }
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Updates every row whose channel_id parses to the given id, setting total_count = link1 +
     * link2, so 2 and 5 give 7. Only NumberFormatException is caught here: a non-numeric id stops
     * the loop and skips the redraw, while other exceptions reach the caller.
     */
    public void modifyItem(int link1_count, int link2_count, int channel_id) {
        try {
            for (int i = 0; i < items.size(); i++) {
                Channel item = items.get(i);
                int item_id = Integer.parseInt(item.channel_id);
                if (item_id == channel_id) {
                    item.link1_count = link1_count;
                    item.link2_count = link2_count;
                    item.total_count = link1_count + link2_count;
                    items.set(i, item);
                }
            }
            notifyDataSetChanged();
        } catch (NumberFormatException e) {
            Utils.getErrors(e);
        }
    }

    public void resetListData() {
        try {
            // Swaps in a new empty list, so later insertData calls append to it and not to the
            // list given to the constructor.
            items = new ArrayList<>();
            notifyDataSetChanged();
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Package-private, so only code in this package can implement it, even though
     * setOnLoadMoreListener is public.
     */
    interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    //to determine last item view on RecyclerView
    private void lastItemViewDetector(RecyclerView recyclerView) {
        try {
            // Grid layouts pass this check because GridLayoutManager extends LinearLayoutManager;
            // other layout managers get no paging.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int lastPos = layoutManager.findLastVisibleItemPosition();
                        // An empty list gives lastPos NO_POSITION (-1), which matches
                        // getItemCount() - 1, so a scroll callback can also request page 0.
                        boolean isLastItemVisible = lastPos == getItemCount() - 1;
                        if (!loading && isLastItemVisible) {
                            if (onLoadMoreListener != null) {
                                // The page index assumes 15 results per page: 45 rows give page 3,
                                // and 50 rows also give page 3.
                                int current_page = getItemCount() / 15;
                                onLoadMoreListener.onLoadMore(current_page);
                                loading = true;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type for all rows.
        return 1;
    }
}
