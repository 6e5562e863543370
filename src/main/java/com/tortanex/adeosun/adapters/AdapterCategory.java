/*
 * Binds a list of Category objects to rows inflated from list_adapter_category_items. Each row
 * shows the name, the item count and an image that Picasso fetches from a fixed base path plus the
 * category's image name. The owner registers an OnItemClickListener, and a row click hands back
 * the Category bound to that row. setListData swaps in another list and clearListData swaps in an
 * empty one, and both redraw every row.
 */
package com.tortanex.adeosun.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.models.Category;
import com.tortanex.adeosun.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ViewHolder> {

    private final Context ctx;
    private List<Category> items;
    /**
     * Null until setOnItemClickListener is called; row clicks do nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Category item);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterCategory(Context ctx, List<Category> items) {
        this.items = items;
        this.ctx = ctx;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtCategoryName;
        final TextView txtItemCount;
        final ImageView imgCategoryImage;
        final RelativeLayout layoutParent;

        ViewHolder(View v) {
            super(v);
            txtCategoryName = v.findViewById(R.id.txtCategoryName);
            txtItemCount = v.findViewById(R.id.txtItemCount);
            imgCategoryImage = v.findViewById(R.id.imgCategoryImage);
            layoutParent = v.findViewById(R.id.layoutParent);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_category_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int pos) {
        // Any failure while binding, such as a position outside the list, goes to Utils.getErrors
        // instead of crashing the list.
        try {
            final Category category = items.get(pos);
            holder.txtCategoryName.setText(category.category_name);
            holder.txtItemCount.setText(category.item_count);
            // Image errors are swallowed separately so that the click handler below is still
            // attached when the image cannot be loaded.
            try {
                Picasso.with(ctx).
                        load("http://media.example/dclm/dclm_songs_activities/upload/category/" + category.category_image).
                        placeholder(R.drawable.ic_thumbnail).into(holder.imgCategoryImage);
            } catch (Exception ignored) {
            }
            // The lambda captures this row's Category, so a click reports the item bound at bind
            // time. The listener field is read at click time, so a listener set later still
            // receives clicks.
            holder.layoutParent.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(category);
                }
            });
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListData(List<Category> items) {
        try {
            // Keeps the caller's list object itself, so getItemCount and binding read whatever
            // that list holds.
            this.items = items;
            notifyDataSetChanged();
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    public void clearListData() {
        try {
            items = new ArrayList<>();
            notifyDataSetChanged();
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

}
