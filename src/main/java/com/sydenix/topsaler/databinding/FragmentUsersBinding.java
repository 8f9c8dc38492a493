/*
 * Wraps the fragment_users layout, a LinearLayout root holding one required child LinearLayout
 * that is found by ID. inflate builds the tree and passes its root to bind, which either returns a
 * binding with both references set or throws a NullPointerException naming the missing ID.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class FragmentUsersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearUsersList;

  private FragmentUsersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearUsersList) {
    this.rootView = rootView;
    this.linearUsersList = linearUsersList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the layout root, not parent, is returned and bound; attaching
    // happens only in the next step, and only when asked.
    View root = inflater.inflate(R.layout.fragment_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If linear_users_list is absent, id still holds its value after break, and the message
      // built below names it.
      id = R.id.linear_users_list;
      LinearLayout linearUsersList = ViewBindings.findChildViewById(rootView, id);
      if (linearUsersList == null) {
        break missingId;
      }

      // The cast requires the passed view to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentUsersBinding((LinearLayout) rootView, linearUsersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
