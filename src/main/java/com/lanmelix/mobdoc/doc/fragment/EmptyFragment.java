package com.lanmelix.mobdoc.doc.fragment;

import android.support.v4.app.Fragment;

/**
 * 空Fragment
 */
public class EmptyFragment extends Fragment {
}
