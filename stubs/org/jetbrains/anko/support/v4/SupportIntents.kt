/*
 * Replacement for Anko's startActivity on a Fragment (the library is not served): the pairs become intent extras.
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.createIntent

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(createIntent(requireContext(), T::class.java, params))
}
