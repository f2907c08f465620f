/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): the base of its screens, a support Fragment.
 */
package org.lasque.tusdk.impl.activity;

import android.support.v4.app.Fragment;

public class TuFragment extends Fragment {
}
