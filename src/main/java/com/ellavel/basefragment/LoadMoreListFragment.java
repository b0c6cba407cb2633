package com.ellavel.basefragment;

import com.ellavel.entity.Entity;
import com.ellavel.fragment.KanListFragment;

/**
 * The paged list with a load-more footer; the name the comment and meeting lists use for
 * KanListFragment.
 */
public class LoadMoreListFragment<T extends Entity> extends KanListFragment<T> {
}
