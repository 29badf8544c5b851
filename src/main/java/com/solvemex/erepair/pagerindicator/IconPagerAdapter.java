package com.solvemex.erepair.pagerindicator;

/**
 * Adapters implement this so an indicator can show one icon per page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
