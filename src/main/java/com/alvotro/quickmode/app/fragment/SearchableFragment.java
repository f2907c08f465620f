package com.alvotro.quickmode.app.fragment;

/**
 * A page fragment whose content can be filtered by a search text.
 */
public abstract class SearchableFragment extends BasicFragment {

    /**
     * Shows the content matching the text (all of it for an empty text).
     */
    public abstract void search(String content);
}
