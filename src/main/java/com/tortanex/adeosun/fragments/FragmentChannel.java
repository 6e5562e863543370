/*
 * Keeps one ordering string, the optional category read from the arguments, the server's total
 * count and the latest call. onCreateView sets up the adapter and requests page 0. The adapter's
 * load-more callback asks for the next page while fewer items are shown than the total. The two
 * order buttons restart from page 0 with the other ordering. Results from ChannelDetailsActivity
 * update the matching row's link counts.
 */
package com.tortanex.adeosun.fragments;

import android.app.Activity;
import android.content.Intent;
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
import com.tortanex.adeosun.activities.ChannelDetailsActivity;
import com.tortanex.adeosun.adapters.AdapterChannel;
import com.tortanex.adeosun.callbacks.CallbackChannel;
import com.tortanex.adeosun.models.Category;
import com.tortanex.adeosun.rests.IClickListener;
import com.tortanex.adeosun.rests.RestAdapter;
import com.tortanex.adeosun.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Channels in latest or popular order, of every category or of the one in the arguments, loaded a
 * page of 15 at a time as the list reaches its end.
 */
public class FragmentChannel extends Fragment {

    private static final String ARG_CATEGORY = "key.CATEGORY_OBJ";
    private static final int REQUEST_DETAILS = 1;
    private IClickListener iClickListener;
    private AdapterChannel adapter;
    private Category category;
    private String order = "latest";
    /**
     * The server's count_total from the last good reply. It is -1 before any reply, so no
     * load-more request can start until page 0 has answered.
     */
    private int countTotal = -1;
    /**
     * The most recent request, kept so a change of order can cancel it.
     */
    private Call<CallbackChannel> callbackCall;

    public FragmentChannel newInstance() {
        return new FragmentChannel();
    }

    public FragmentChannel newInstance(Category category) {
        FragmentChannel fragment = new FragmentChannel();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    public void setiClickListener(IClickListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable(ARG_CATEGORY);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter's constructor hooks its scroll listener to this layout manager.
        recyclerView.setLayoutManager(Utils.isEnabledChannelGrid(getContext())
                ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
        adapter = new AdapterChannel(getContext(), recyclerView, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(current_page -> {
            // Example: with count_total 40 and 30 items shown, the next page is requested; at 40
            // items no request is made.
            if (adapter.getItemCount() < countTotal) loadPage(current_page);
        });
        adapter.setOnItemClickListener(channel -> {
            Intent intent = new Intent(getContext(), ChannelDetailsActivity.class);
            intent.putExtra("key.CHANNEL_OBJ", channel);
            startActivityForResult(intent, REQUEST_DETAILS);
        });

        view.findViewById(R.id.btnLatest).setOnClickListener(v -> changeOrder("latest", R.string.tab_latest_channel));
        view.findViewById(R.id.btnPopular).setOnClickListener(v -> changeOrder("popular", R.string.tab_popular_channel));
        loadPage(0);
        return view;
    }

    private void changeOrder(String newOrder, int titleRes) {
        order = newOrder;
        // Cancelling first keeps a late reply for the old order from being appended to the new
        // list. The total is reset so load-more waits for page 0 of the new order.
        if (callbackCall != null) callbackCall.cancel();
        adapter.clearListData();
        countTotal = -1;
        loadPage(0);
        // The hosting listener, if one was set through setiClickListener, is told the new tab
        // title.
        if (iClickListener != null) iClickListener.changeChannelTitle(getString(titleRes));
    }

    private void loadPage(int page) {
        // Each page request replaces callbackCall, so only the newest call can be cancelled.
        callbackCall = RestAdapter.createAPI().getChannels(order, category != null ? category.cid : null, page);
        callbackCall.enqueue(new Callback<CallbackChannel>() {
            @Override
            public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                CallbackChannel resp = response.body();
                // A good reply updates the total and appends the page. Any other reply calls
                // setLoaded instead, ending this load in the adapter.
                if (resp != null && resp.status.equals("0")) {
                    countTotal = resp.count_total;
                    adapter.addItemsData(resp.posts);
                } else {
                    adapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<CallbackChannel> call, Throwable t) {
                Utils.sout(t.getMessage());
                // In this class, calls are cancelled only by changeOrder, which has already
                // cleared the adapter, so setLoaded is skipped for them.
                if (!call.isCanceled()) adapter.setLoaded();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing link counts become 0 and a missing channel id -1 before modifyItem looks up the
        // row.
        if (requestCode == REQUEST_DETAILS && resultCode == Activity.RESULT_OK && data != null) {
            adapter.modifyItem(data.getIntExtra("key.LINK1_LABEL", 0), data.getIntExtra("key.LINK2_LABEL", 0),
                    data.getIntExtra("key.CHANNEL_ID", -1));
        }
    }
}
