/*
 * Inflates the shared list layout as a two-column grid or a single-column list, chosen by the
 * channel-grid setting, and fills it from DatabaseHelper.getAllData.
 */
package com.tortanex.adeosun.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.adapters.AdapterFavorite;
import com.tortanex.adeosun.databases.DatabaseHelper;
import com.tortanex.adeosun.utils.Utils;

/**
 * The favourite channels, newest first, read again each time the tab is shown.
 */
public class FragmentFavorite extends Fragment {

    private RecyclerView recyclerView;

    public FragmentFavorite newInstance() {
        return new FragmentFavorite();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(Utils.isEnabledChannelGrid(getContext())
                ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter with a fresh database read is set on every resume. Favourites added or
        // removed on the details screen therefore show once the user comes back. onCreateView has
        // already assigned recyclerView by then.
        recyclerView.setAdapter(new AdapterFavorite(getContext(), new DatabaseHelper(getContext()).getAllData()));
    }
}
