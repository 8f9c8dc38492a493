/*
 * Maps the activity_access_hours layout onto typed view fields: inflate builds the view tree and
 * passes its root to bind. bind finds each required child by id and either returns a binding
 * holding all of them or throws, naming the first one it could not find.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class ActivityAccessHoursBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSaveHours;

    @NonNull
    public final EditText endHours;

    @NonNull
    public final TextView l1;

    @NonNull
    public final TextView l2;

    @NonNull
    public final EditText startHours;

    @NonNull
    public final Toolbar toolbar;

    private ActivityAccessHoursBinding(@NonNull LinearLayout rootView, @NonNull Button btnSaveHours,
            @NonNull EditText endHours, @NonNull TextView l1, @NonNull TextView l2,
            @NonNull EditText startHours, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnSaveHours = btnSaveHours;
        this.endHours = endHours;
        this.l1 = l1;
        this.l2 = l2;
        this.startHours = startHours;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static ActivityAccessHoursBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccessHoursBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root rather than the parent, which
        // bind needs for its LinearLayout cast. The parent only shapes the layout parameters, and
        // attaching is done by addView afterwards.
        View root = inflater.inflate(R.layout.activity_access_hours, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccessHoursBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // A null lookup breaks out here and skips the constructor. Because id is reassigned before
        // each lookup, it holds the first absent view's id; for example, with end_hours and
        // toolbar both missing, the message names end_hours.
        missingId: {
            id = R.id.btnSaveHours;
            Button btnSaveHours = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveHours == null) {
                break missingId;
            }

            id = R.id.end_hours;
            EditText endHours = ViewBindings.findChildViewById(rootView, id);
            if (endHours == null) {
                break missingId;
            }

            id = R.id.l1;
            TextView l1 = ViewBindings.findChildViewById(rootView, id);
            if (l1 == null) {
                break missingId;
            }

            id = R.id.l2;
            TextView l2 = ViewBindings.findChildViewById(rootView, id);
            if (l2 == null) {
                break missingId;
            }

            id = R.id.start_hours;
            EditText startHours = ViewBindings.findChildViewById(rootView, id);
            if (startHours == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, otherwise this cast throws
            // ClassCastException.
            return new ActivityAccessHoursBinding((LinearLayout) rootView, btnSaveHours, endHours,
                    l1, l2, startHours, toolbar);
        }
        // getResourceName gives the package:type/entry form, so the message names the id rather
        // than its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
