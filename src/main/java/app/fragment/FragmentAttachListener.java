/*
 * Callback given a FragmentManager and a fragment attached to it.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface FragmentAttachListener {
    void onFragmentAttached(FragmentManager fm, Fragment fragment);
}
