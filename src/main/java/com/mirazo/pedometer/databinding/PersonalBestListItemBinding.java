/*
 * Turns one personal-best list row into typed references to its eleven child views: text for
 * calorie, date, distance, rank, message, step total and unit, three ImageViews, and a nested
 * LinearLayout. The inflate methods build the row from R.layout.personal_best_list_item and pass
 * its root to bind. bind looks up each child by id in a fixed order and builds an instance only
 * when all eleven are found; otherwise it throws, naming the first missing id. Fields are final,
 * so one instance always stays tied to the row tree it was bound to.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;

public final class PersonalBestListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final ImageView calorieIcon;

  @NonNull
  public final ImageView crownLaurel;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView newMessage;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView stepsUnit;

  /**
   * A LinearLayout found below the root, so it is a separate view from rootView even though both
   * have the same type.
   */
  @NonNull
  public final LinearLayout submetricsLayout;

  @NonNull
  public final TextView totalSteps;

  /**
   * Private, so the only way to get an instance is through bind, which has already found every
   * child view.
   */
  private PersonalBestListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calorie, @NonNull ImageView calorieIcon, @NonNull ImageView crownLaurel,
      @NonNull TextView date, @NonNull TextView distance, @NonNull ImageView distanceIcon,
      @NonNull TextView newMessage, @NonNull TextView rank, @NonNull TextView stepsUnit,
      @NonNull LinearLayout submetricsLayout, @NonNull TextView totalSteps) {
    this.rootView = rootView;
    this.calorie = calorie;
    this.calorieIcon = calorieIcon;
    this.crownLaurel = crownLaurel;
    this.date = date;
    this.distance = distance;
    this.distanceIcon = distanceIcon;
    this.newMessage = newMessage;
    this.rank = rank;
    this.stepsUnit = stepsUnit;
    this.submetricsLayout = submetricsLayout;
    this.totalSteps = totalSteps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalBestListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalBestListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the row root that bind needs; the parent is the one
    // in use when attachToParent is true. With attachToParent true and a null parent, addView
    // throws.
    View root = inflater.inflate(R.layout.personal_best_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalBestListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The id variable always holds the lookup that is under way when the block exits. If date and
    // rank are both absent, the fourth lookup fails first, and the error names the entry ending in
    // id/date; rank is never checked.
    missingId: {
      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.calorie_icon;
      ImageView calorieIcon = ViewBindings.findChildViewById(rootView, id);
      if (calorieIcon == null) {
        break missingId;
      }

      id = R.id.crown_laurel;
      ImageView crownLaurel = ViewBindings.findChildViewById(rootView, id);
      if (crownLaurel == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distance_icon;
      ImageView distanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (distanceIcon == null) {
        break missingId;
      }

      id = R.id.new_message;
      TextView newMessage = ViewBindings.findChildViewById(rootView, id);
      if (newMessage == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.steps_unit;
      TextView stepsUnit = ViewBindings.findChildViewById(rootView, id);
      if (stepsUnit == null) {
        break missingId;
      }

      id = R.id.submetrics_layout;
      LinearLayout submetricsLayout = ViewBindings.findChildViewById(rootView, id);
      if (submetricsLayout == null) {
        break missingId;
      }

      id = R.id.total_steps;
      TextView totalSteps = ViewBindings.findChildViewById(rootView, id);
      if (totalSteps == null) {
        break missingId;
      }

      // The cast needs the row root to be a LinearLayout; otherwise ClassCastException is thrown
      // after every child was found.
      return new PersonalBestListItemBinding((LinearLayout) rootView, calorie, calorieIcon,
          crownLaurel, date, distance, distanceIcon, newMessage, rank, stepsUnit, submetricsLayout,
          totalSteps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
