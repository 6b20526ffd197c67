/*
 * Plain serializable bean pairing a category id with its display name. Both fields stay null until
 * set, and being Serializable lets it travel inside an Intent or Bundle.
 */
package com.velviria.lorneto.pass.order.model;

import java.io.Serializable;

/** One tab of the order and record pages: its id picks the list, its name is the tab title. */
public class FslpCategoryModel implements Serializable {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
