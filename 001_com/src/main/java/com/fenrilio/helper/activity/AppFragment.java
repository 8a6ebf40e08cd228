/*
 * Abstract base for framework Fragments, marked for API 11.
 */
package com.fenrilio.helper.activity;

import android.annotation.TargetApi;
import android.app.Fragment;

@TargetApi(11)
public abstract class AppFragment extends Fragment {

}
