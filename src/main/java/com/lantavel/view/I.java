package com.lantavel.view;

import com.lantavel.bean.EmoticonBean;

/**
 * Callbacks of the emoticon keyboard.
 */
public interface I {

    /**
     * Told about the emoticon keys and pages.
     */
    interface IView {

        /**
         * A key was tapped (after its text was inserted or deleted).
         */
        void onItemClick(EmoticonBean bean);

        /**
         * A key was laid out on a page.
         */
        void onItemDisplay(EmoticonBean bean);

        /**
         * The keyboard turned to this page.
         */
        void onPageChangeTo(int position);
    }
}
