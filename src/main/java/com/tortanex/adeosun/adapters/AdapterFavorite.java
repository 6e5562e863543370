/*
 * Shows a given list of favourite channels using the same grid or list row layouts as the channel
 * adapter. It always draws a red filled heart and does not query the database. Tapping a row
 * starts ChannelDetailsActivity with the tapped Channel stored in the intent under
 * key.CHANNEL_OBJ. The list field is final and no method changes it, so after editing the list it
 * passed in, the owner has to notify the adapter itself.
 */
package com.tortanex.adeosun.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.activities.ChannelDetailsActivity;
import com.tortanex.adeosun.models.Channel;
import com.tortanex.adeosun.utils.Utils;

import java.util.List;

public class AdapterFavorite extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Channel> items;
    private final Context context;

    public AdapterFavorite(Context context, List<Channel> items) {
        this.items = items;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtChannelName;
        final ImageView imgChannel;
        final TextView txtCategory;
        final ImageView imgFavOnOff;
        final TextView txtCategoryCount;
        final LinearLayout layoutParent;

        ViewHolder(View view) {
            super(view);
            txtChannelName = view.findViewById(R.id.txtChannelName);
            txtCategory = view.findViewById(R.id.txtCategory);
            imgChannel = view.findViewById(R.id.imgChannel);
            imgFavOnOff = view.findViewById(R.id.imgFavOnOff);
            txtCategoryCount = view.findViewById(R.id.txtCategoryCount);
            layoutParent = view.findViewById(R.id.layoutParent);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Chosen each time a holder is created; both layouts need every id that ViewHolder looks
        // up.
        if (Utils.isEnabledChannelGrid(context)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_channel_grid_items, parent, false);
            vh = new AdapterFavorite.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_channel_items, parent, false);
            vh = new AdapterFavorite.ViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        try {
            if (viewHolder instanceof AdapterFavorite.ViewHolder) {
                Channel channel = items.get(pos);
                AdapterFavorite.ViewHolder holder = (AdapterFavorite.ViewHolder) viewHolder;
                holder.txtChannelName.setText(channel.channel_name);
                holder.txtCategory.setText(channel.category_name);
                holder.txtCategoryCount.setText(String.valueOf(channel.total_count));
                // The count is filled in but hidden. INVISIBLE keeps the view's space, so the row
                // keeps the same shape as in the other channel lists.
                holder.txtCategoryCount.setVisibility(View.INVISIBLE);

                // Every item here is treated as a favourite, so the red filled heart is set
                // without a lookup.
                holder.imgFavOnOff.setImageResource(R.drawable.ic_favorite_white);
                holder.imgFavOnOff.setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_IN);
                Utils.setChannelImageView(context, channel, holder.imgChannel);
                holder.layoutParent.setOnClickListener(v -> {
                    // Reads the item at pos when the row is clicked, not when it is bound. If the
                    // list changed without a rebind, a click opens whatever item now sits at that
                    // index.
                    Channel clickedChannel = items.get(pos);
                    Intent i = new Intent(context, ChannelDetailsActivity.class);
                    // putExtra accepts the Channel directly, so Channel has to be Serializable or
                    // Parcelable.
                    i.putExtra("key.CHANNEL_OBJ", clickedChannel);
                    context.startActivity(i);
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

    @Override
    public int getItemViewType(int position) {
        // One view type for every position; onCreateViewHolder ignores the type in any case.
        return 1;
    }
}
