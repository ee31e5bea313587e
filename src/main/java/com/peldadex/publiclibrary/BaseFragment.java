/*
 * Empty support-library Fragment base for the library's fragments to extend.
 */
package com.peldadex.publiclibrary;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
