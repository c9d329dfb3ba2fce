/*
 * Stand-in for the buyer app's compatibility library (com.fenvolin.compat), which no registry serves:
 * the base fragment.
 */
package com.fenvolin.compat;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
