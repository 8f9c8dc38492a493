/*
 * Gives typed access to one user row: a ConstraintLayout root, also exposed as stockItemRow, with
 * a menu button and labels for the name, email and other info. Both inflate overloads finish in
 * bind, which can also wrap a row view inflated elsewhere. bind checks the four children in order
 * and either returns a complete binding or throws, naming the first one it cannot find.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class TemplateUsersRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout stockItemRow;

  @NonNull
  public final Button userMenu;

  @NonNull
  public final TextView usernameName;

  @NonNull
  public final TextView usersEmail;

  @NonNull
  public final TextView usersOtherInfo;

  private TemplateUsersRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout stockItemRow, @NonNull Button userMenu,
      @NonNull TextView usernameName, @NonNull TextView usersEmail,
      @NonNull TextView usersOtherInfo) {
    this.rootView = rootView;
    this.stockItemRow = stockItemRow;
    this.userMenu = userMenu;
    this.usernameName = usernameName;
    this.usersEmail = usersEmail;
    this.usersOtherInfo = usersOtherInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateUsersRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateUsersRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. attachToParent true with a null parent fails at addView
    // below.
    View root = inflater.inflate(R.layout.template_users_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateUsersRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigned by cast before the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException first.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      // Each step records the ID before searching. If users_email is absent, the break leaves id
      // at R.id.users_email and users_other_info is never looked up.
      id = R.id.user_menu;
      Button userMenu = ViewBindings.findChildViewById(rootView, id);
      if (userMenu == null) {
        break missingId;
      }

      id = R.id.username_name;
      TextView usernameName = ViewBindings.findChildViewById(rootView, id);
      if (usernameName == null) {
        break missingId;
      }

      id = R.id.users_email;
      TextView usersEmail = ViewBindings.findChildViewById(rootView, id);
      if (usersEmail == null) {
        break missingId;
      }

      id = R.id.users_other_info;
      TextView usersOtherInfo = ViewBindings.findChildViewById(rootView, id);
      if (usersOtherInfo == null) {
        break missingId;
      }

      return new TemplateUsersRowBinding((ConstraintLayout) rootView, stockItemRow, userMenu,
          usernameName, usersEmail, usersOtherInfo);
    }
    // Converts that ID into a package:id/name string, so the message names the missing view in
    // readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
