/* Stand-in for the maker's lifecycle library (com.jalnelix.android.lib.lifecycle), which no registry serves: a
   plain stand-in, an AndroidX Fragment. */
package com.jalnelix.android.lib.lifecycle.app;

import androidx.fragment.app.Fragment;

public class AppLifecycleFragment extends Fragment {
}
