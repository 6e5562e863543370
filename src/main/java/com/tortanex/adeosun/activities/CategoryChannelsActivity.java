/*
 * Reads the Category passed under key.CATEGORY_OBJ, titles the toolbar with its name, and hosts a
 * FragmentChannel built for that category in the fragment container.
 */
package com.tortanex.adeosun.activities;

import android.os.Bundle;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.fragments.FragmentChannel;
import com.tortanex.adeosun.models.Category;

/**
 * The channels of one category, titled with its name.
 */
public class CategoryChannelsActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_channels);
        Category category = (Category) getIntent().getSerializableExtra("key.CATEGORY_OBJ");
        setToolbar(category.category_name);
        // Only a fresh start builds the fragment; after recreation the fragment manager has
        // already restored the earlier FragmentChannel with its arguments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new FragmentChannel().newInstance(category))
                    .commit();
        }
    }
}
