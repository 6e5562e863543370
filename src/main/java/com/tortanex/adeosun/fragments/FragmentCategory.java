/*
 * Sets up a category list in onCreateView and starts one getCategories request each time the view
 * is created. A successful reply replaces the adapter's data. Tapping a category starts
 * CategoryChannelsActivity with that category under key.CATEGORY_OBJ.
 */
package com.tortanex.adeosun.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.activities.CategoryChannelsActivity;
import com.tortanex.adeosun.adapters.AdapterCategory;
import com.tortanex.adeosun.callbacks.CallbackCategories;
import com.tortanex.adeosun.rests.RestAdapter;
import com.tortanex.adeosun.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's categories; a click opens that category's channels.
 */
public class FragmentCategory extends Fragment {

    private AdapterCategory adapter;

    /**
     * Returns a fresh fragment with no arguments; the instance it is called on plays no part.
     */
    public FragmentCategory newInstance() {
        return new FragmentCategory();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdapterCategory(getContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(category -> {
            Intent intent = new Intent(getContext(), CategoryChannelsActivity.class);
            intent.putExtra("key.CATEGORY_OBJ", category);
            startActivity(intent);
        });

        RestAdapter.createAPI().getCategories().enqueue(new Callback<CallbackCategories>() {
            @Override
            public void onResponse(Call<CallbackCategories> call, Response<CallbackCategories> response) {
                CallbackCategories resp = response.body();
                // Only a body with status "0" fills the list. A null body or any other status
                // leaves the list as it was, without any message.
                if (resp != null && resp.status.equals("0")) {
                    adapter.setListData(resp.categories);
                }
            }

            @Override
            public void onFailure(Call<CallbackCategories> call, Throwable t) {
                // A network failure is only logged, so the list stays empty until the view is
                // created again and a new request is made.
                Utils.sout(t.getMessage());
            }
        });
        return view;
    }
}
