/*
 * Shows channels from a growable list in either a grid or a list layout, and marks each one as
 * favourite or not by asking DatabaseHelper. It also pages in more channels as the user scrolls.
 * The constructor adds a scroll listener to the RecyclerView. When the last item becomes visible
 * and no load is pending, that listener asks OnLoadMoreListener for the next page and sets the
 * loading flag. The owner fetches the page and passes it to addItemsData, which clears the flag
 * through setLoaded and appends the rows.
 */
package com.tortanex.adeosun.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.databases.DatabaseHelper;
import com.tortanex.adeosun.models.Channel;
import com.tortanex.adeosun.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterChannel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Channel> items;
    private final Context context;
    /**
     * True from a load-more request until setLoaded runs; it stops repeated onLoadMore calls while
     * the same end of the list stays visible.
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

    public AdapterChannel(Context context, RecyclerView recyclerView, List<Channel> items) {
        this.items = items;
        this.context = context;
        this.databaseHelper = new DatabaseHelper(context);
        // The RecyclerView's layout manager must already be set at this point, because the
        // detector checks its type only once.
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
        RecyclerView.ViewHolder vh = null;
        // The layout is chosen when a holder is created, so rows already built keep their old
        // layout until the adapter recreates them. Both layouts must contain every id that
        // ViewHolder looks up.
        if (Utils.isEnabledChannelGrid(context)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_channel_grid_items, parent, false);
            vh = new AdapterChannel.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_channel_items, parent, false);
            vh = new AdapterChannel.ViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        try {
            if (viewHolder instanceof AdapterChannel.ViewHolder) {
                final Channel channel = items.get(pos);
                AdapterChannel.ViewHolder holder = (AdapterChannel.ViewHolder) viewHolder;
                holder.txtChannelName.setText(channel.channel_name);
                holder.txtCategory.setText(channel.category_name);
                // total_count is formatted through Utils.Format instead of being shown raw.
                holder.txtCategoryCount.setText(Utils.Format(channel.total_count));

                // Runs a database lookup on every bind. Any non-empty result for the channel id
                // counts as a favourite and gets a red filled heart; otherwise the row gets a grey
                // outline.
                boolean isFav = !databaseHelper.getFavoriteRecord(channel.channel_id).isEmpty();
                if (isFav) {
                    holder.imgFavOnOff.setImageResource(R.drawable.ic_favorite_white);
                    holder.imgFavOnOff.setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_IN);
                } else {
                    holder.imgFavOnOff.setImageResource(R.drawable.ic_favorite_outline_white);
                    holder.imgFavOnOff.setColorFilter(ContextCompat.getColor(context, R.color.grey_40), PorterDuff.Mode.SRC_IN);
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
    public void addItemsData(List<Channel> addedItems) {
        // setLoaded runs first so that null entries are removed and the loading flag is cleared
        // before the start index is read. For example, 15 rows plus 15 new ones gives
        // notifyItemRangeInserted(15, 15).
        try {
            setLoaded();
            int startView = getItemCount();
            int insertNo = addedItems.size();
            // The list held here must accept addAll; an unmodifiable list throws, and the failure
            // only goes to Utils.getErrors.
            items.addAll(addedItems);
            notifyItemRangeInserted(startView, insertNo);
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Every row whose numeric channel_id matches gets both counts and total_count = link1 + link2,
     * so 3 and 4 give 7. A channel_id that does not parse as an integer ends the loop with an
     * exception, and the redraw is then skipped.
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
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    public void setLoaded() {
        try {
            loading = false;
            // Removes null entries and sends a removal notification for each index.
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

    public void setLoading() {
        try {
            // An empty list never enters the loading state through this method.
            if (getItemCount() != 0) {
                loading = true;
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    public void clearListData() {
        try {
            // A new empty list replaces the old one, so the list the caller passed in is left
            // unchanged.
            items = new ArrayList<>();
            notifyDataSetChanged();
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    //to determine last item view on RecyclerView
    private void lastItemViewDetector(RecyclerView recyclerView) {
        try {
            // GridLayoutManager extends LinearLayoutManager, so grid mode passes this check; any
            // other layout manager gets no paging.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int lastPos = layoutManager.findLastVisibleItemPosition();
                        // With an empty list, findLastVisibleItemPosition returns NO_POSITION
                        // (-1), which equals getItemCount() - 1, so a scroll callback can also
                        // request page 0.
                        boolean isLastItemVisible = lastPos == getItemCount() - 1;
                        if (!loading && isLastItemVisible) {
                            if (onLoadMoreListener != null) {
                                // Assumes pages of 15 items: 30 loaded rows give page 2, and 37
                                // also give page 2 because integer division drops the remainder.
                                int current_page = getItemCount() / 15;
                                onLoadMoreListener.onLoadMore(current_page);
                                // Set only after a request is actually sent, so without a listener
                                // the check runs again on every scroll.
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
}
