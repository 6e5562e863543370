/*
 * Holds a status string and a category list, both starting empty rather than null.
 */
package com.tortanex.adeosun.callbacks;

import com.tortanex.adeosun.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CallbackCategories {
    public String status = "";
    public List<Category> categories = new ArrayList<>();
}
