/*
 * Stand-in for androidx.databinding:viewbinding, which no registry here serves: the members the
 * app's databinding/ classes call, written from those callers.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A class that holds the views of one layout; getRoot is the layout's root view.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
