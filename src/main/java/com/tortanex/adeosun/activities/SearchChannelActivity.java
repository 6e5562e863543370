/*
 * Sends the trimmed text of the search field to the server when the keyboard's search action
 * fires, and shows the matching channels in an AdapterSearch list. Tapping a result opens
 * ChannelDetailsActivity for a result. The link counts it returns are written back into the
 * matching row through modifyItem.
 */
package com.tortanex.adeosun.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.adapters.AdapterSearch;
import com.tortanex.adeosun.callbacks.CallbackChannel;
import com.tortanex.adeosun.rests.RestAdapter;
import com.tortanex.adeosun.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the channels by name. Each search replaces the list with the server's one reply.
 */
public class SearchChannelActivity extends BaseAppActivity {

    private static final int REQUEST_DETAILS = 1;
    private AdapterSearch adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setToolbar(getString(R.string.strSearchHint));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterSearch(this, recyclerView, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(channel -> {
            Intent intent = new Intent(this, ChannelDetailsActivity.class);
            intent.putExtra("key.CHANNEL_OBJ", channel);
            startActivityForResult(intent, REQUEST_DETAILS);
        });

        EditText edtSearch = findViewById(R.id.edtSearch);
        // Any other editor action returns false so the default handling still runs. The search
        // action is always consumed, even when the trimmed keyword is empty and no request is
        // made.
        edtSearch.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            String keyword = edtSearch.getText().toString().trim();
            if (!Utils.isEmpty(keyword)) search(keyword);
            return true;
        });
    }

    private void search(String keyword) {
        RestAdapter.createAPI().searchChannels(keyword).enqueue(new Callback<CallbackChannel>() {
            @Override
            public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                CallbackChannel resp = response.body();
                // The list is emptied only on a successful reply, so a failed reply or one with a
                // status other than "0" leaves the previous results in place.
                if (resp != null && resp.status.equals("0")) {
                    adapter.resetListData();
                    adapter.insertData(resp.posts);
                }
            }

            @Override
            public void onFailure(Call<CallbackChannel> call, Throwable t) {
                // Failures are only logged; nothing is shown to the user.
                Utils.sout(t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing link counts default to 0 and a missing channel id to -1, so modifyItem receives
        // -1 when the details screen sent no id.
        if (requestCode == REQUEST_DETAILS && resultCode == Activity.RESULT_OK && data != null) {
            adapter.modifyItem(data.getIntExtra("key.LINK1_LABEL", 0), data.getIntExtra("key.LINK2_LABEL", 0),
                    data.getIntExtra("key.CHANNEL_ID", -1));
        }
    }
}
