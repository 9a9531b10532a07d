/* Stand-in for the ByRecyclerView library (me.jingbin.library): what a pull-to-refresh header does. */
package me.jingbin.library;

import android.view.View;

/**
 * A pull-to-refresh header: the list's first row, whose height follows the user's pull.
 */
public interface BaseRefreshHeader {
    /** The view shown as the first row. */
    View getHeaderView();

    /** How tall the header is now; 0 when it is closed. */
    int getVisibleHeight();

    /** The user pulled down (or pushed back up, when negative) by delta pixels. */
    void onMove(float delta);

    /** The user let go: true when pulled far enough to refresh (the header then shows that). */
    boolean releaseAction();

    /** A refresh started from code: the header opens and shows it. */
    void refreshing();

    /** The refresh is over: the header closes. */
    void refreshComplete();
}
