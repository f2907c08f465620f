package com.galvitra.yuehan.app.activity;

/**
 * A screen that only hosts one fragment in the content container; subclasses give the title and
 * the fragment in {@link #setupContent()}.
 */
public abstract class FragmentContainerActivity extends BaseActivity {

    /**
     * Sets the action bar title and switches the hosted fragment into R.id.fragment_content.
     */
    protected abstract void setupContent();

    @Override
    protected void initActivity() {
        setupContent();
    }
}
