package com.galvitra.yuehan.app.fragment;

/**
 * The search result list opened on its own screen (PartnersActivity type 1, AllGroupsActivity
 * type 2, VenuesActivity2 type 4). It lists like {@link SearchTypeFragment}, under its own class
 * name, so its "search_uc_type" bundle in FragmentBundles is kept apart from the one that
 * SearchFragment gives to SearchTypeFragment.
 */
public class SearchUserFragment extends SearchTypeFragment {
}
