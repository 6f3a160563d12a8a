package com.pelvirel.free.view;

/**
 * Keeps the one open ViewDraghelpers row; opening another closes it.
 */
public class ViewDraghelperManager {
    private static ViewDraghelperManager instance;
    private ViewDraghelpers open;

    public static ViewDraghelperManager getInstance() {
        if (instance == null) {
            instance = new ViewDraghelperManager();
        }
        return instance;
    }

    void setOpen(ViewDraghelpers view) {
        if (open != null && open != view) {
            open.close(true);
        }
        open = view;
    }

    /**
     * Closes the open row at once and forgets it, as rows are rebound right after.
     */
    public void clear() {
        if (open != null) {
            open.close(false);
            open = null;
        }
    }
}
