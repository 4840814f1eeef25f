/*
 * Gives typed, final references to the views of the profile layout, so callers reach them without
 * repeated id lookups. inflate builds the tree from R.layout.activity_profile and passes its root
 * to bind. bind looks up each required child by id in a fixed order and either builds the binding
 * or throws, naming the first absent id. The toolbar is kept as its own nested binding, built from
 * the view found under R.id.toolbar. Instances come only from inflate or bind, because the
 * constructor is private.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;

/**
 * After bind succeeds, every public field is final and non-null, so callers never need to
 * null-check a view taken from this object.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it is given to LinearLayout, so a
   * root of any other type fails with ClassCastException before an instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field matches one id that bind requires; removing that id from the layout
   * makes bind throw instead of leaving the field empty.
   */
  @NonNull
  public final TextView accountNumberTextView;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final EditText confirmPasswordEdittext;

  @NonNull
  public final ImageView confirmPasswordEdittextIcon;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final ImageView emailEdittextIcon;

  @NonNull
  public final EditText firstNameEdittext;

  @NonNull
  public final ImageView firstNameEdittextIcon;

  @NonNull
  public final EditText lastNameEdittext;

  @NonNull
  public final ImageView lastNameEdittextIcon;

  @NonNull
  public final EditText membershipIdEditText;

  @NonNull
  public final ImageView membershipIdEditTextIcon;

  /**
   * The title radio buttons are looked up by their own ids, just like radioGroup; bind does not
   * check that they sit inside that group.
   */
  @NonNull
  public final RadioButton mrRadioButton;

  @NonNull
  public final RadioButton mrsRadioButton;

  @NonNull
  public final RadioButton msRadioButton;

  @NonNull
  public final ImageView passwordEditTextIcon;

  @NonNull
  public final EditText passwordEdittext;

  @NonNull
  public final EditText phoneEdittext;

  @NonNull
  public final ImageView phoneEdittextIcon;

  @NonNull
  public final CheckBox pushCheckBox;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button saveProfileButton;

  @NonNull
  public final CheckBox smsCheckBox;

  /**
   * Holds the nested binding for the toolbar rather than a View; callers reach the toolbar's views
   * through it.
   */
  @NonNull
  public final ToolbarLayoutBackBinding toolbar;

  @NonNull
  public final RadioButton unknownRadioButton;

  @NonNull
  public final ImageView userAvatarImageView;

  /**
   * Called only from bind, after every lookup has returned non-null, so it stores references
   * without checks. Many parameters share a type (EditText, ImageView, RadioButton, CheckBox), so
   * swapping two arguments in bind's call would compile and silently bind the wrong views.
   */
  private ActivityProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountNumberTextView, @NonNull CheckBox agreeCheckBox,
      @NonNull EditText confirmPasswordEdittext, @NonNull ImageView confirmPasswordEdittextIcon,
      @NonNull EditText emailEdittext, @NonNull ImageView emailEdittextIcon,
      @NonNull EditText firstNameEdittext, @NonNull ImageView firstNameEdittextIcon,
      @NonNull EditText lastNameEdittext, @NonNull ImageView lastNameEdittextIcon,
      @NonNull EditText membershipIdEditText, @NonNull ImageView membershipIdEditTextIcon,
      @NonNull RadioButton mrRadioButton, @NonNull RadioButton mrsRadioButton,
      @NonNull RadioButton msRadioButton, @NonNull ImageView passwordEditTextIcon,
      @NonNull EditText passwordEdittext, @NonNull EditText phoneEdittext,
      @NonNull ImageView phoneEdittextIcon, @NonNull CheckBox pushCheckBox,
      @NonNull RadioGroup radioGroup, @NonNull Button saveProfileButton,
      @NonNull CheckBox smsCheckBox, @NonNull ToolbarLayoutBackBinding toolbar,
      @NonNull RadioButton unknownRadioButton, @NonNull ImageView userAvatarImageView) {
    this.rootView = rootView;
    this.accountNumberTextView = accountNumberTextView;
    this.agreeCheckBox = agreeCheckBox;
    this.confirmPasswordEdittext = confirmPasswordEdittext;
    this.confirmPasswordEdittextIcon = confirmPasswordEdittextIcon;
    this.emailEdittext = emailEdittext;
    this.emailEdittextIcon = emailEdittextIcon;
    this.firstNameEdittext = firstNameEdittext;
    this.firstNameEdittextIcon = firstNameEdittextIcon;
    this.lastNameEdittext = lastNameEdittext;
    this.lastNameEdittextIcon = lastNameEdittextIcon;
    this.membershipIdEditText = membershipIdEditText;
    this.membershipIdEditTextIcon = membershipIdEditTextIcon;
    this.mrRadioButton = mrRadioButton;
    this.mrsRadioButton = mrsRadioButton;
    this.msRadioButton = msRadioButton;
    this.passwordEditTextIcon = passwordEditTextIcon;
    this.passwordEdittext = passwordEdittext;
    this.phoneEdittext = phoneEdittext;
    this.phoneEdittextIcon = phoneEdittextIcon;
    this.pushCheckBox = pushCheckBox;
    this.radioGroup = radioGroup;
    this.saveProfileButton = saveProfileButton;
    this.smsCheckBox = smsCheckBox;
    this.toolbar = toolbar;
    this.unknownRadioButton = unknownRadioButton;
    this.userAvatarImageView = userAvatarImageView;
  }

  /**
   * Returns the same view that bind received; through inflate that is always the layout's own
   * root, never the parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not
   * attached; the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, addView throws NullPointerException.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build LayoutParams for the root from it, but
    // attachToRoot stays false: with true, inflate would return parent rather than the layout
    // root, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the layout's own root when bind receives
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view tree inflated elsewhere from activity_profile, as long as rootView itself
   * is a LinearLayout.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so on a break id still holds the failing identifier.
    // The step order decides which id is reported: with both agreeCheckBox and radioGroup absent,
    // the message names agreeCheckBox, which is checked second.
    missingId: {
      id = R.id.accountNumberTextView;
      // findChildViewById searches the children of rootView, not rootView itself. The result is
      // cast to the local's declared type, so a view with this id but of another class throws
      // ClassCastException instead of breaking out.
      TextView accountNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberTextView == null) {
        break missingId;
      }

      id = R.id.agreeCheckBox;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEdittext;
      EditText confirmPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEdittext == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEdittextIcon;
      ImageView confirmPasswordEdittextIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEdittextIcon == null) {
        break missingId;
      }

      id = R.id.emailEdittext;
      EditText emailEdittext = ViewBindings.findChildViewById(rootView, id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.emailEdittextIcon;
      ImageView emailEdittextIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailEdittextIcon == null) {
        break missingId;
      }

      id = R.id.firstNameEdittext;
      EditText firstNameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEdittext == null) {
        break missingId;
      }

      id = R.id.firstNameEdittextIcon;
      ImageView firstNameEdittextIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEdittextIcon == null) {
        break missingId;
      }

      id = R.id.lastNameEdittext;
      EditText lastNameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEdittext == null) {
        break missingId;
      }

      id = R.id.lastNameEdittextIcon;
      ImageView lastNameEdittextIcon = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEdittextIcon == null) {
        break missingId;
      }

      id = R.id.membershipIdEditText;
      EditText membershipIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (membershipIdEditText == null) {
        break missingId;
      }

      id = R.id.membershipIdEditTextIcon;
      ImageView membershipIdEditTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (membershipIdEditTextIcon == null) {
        break missingId;
      }

      id = R.id.mrRadioButton;
      RadioButton mrRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (mrRadioButton == null) {
        break missingId;
      }

      id = R.id.mrsRadioButton;
      RadioButton mrsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (mrsRadioButton == null) {
        break missingId;
      }

      id = R.id.msRadioButton;
      RadioButton msRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (msRadioButton == null) {
        break missingId;
      }

      id = R.id.passwordEditTextIcon;
      ImageView passwordEditTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditTextIcon == null) {
        break missingId;
      }

      id = R.id.passwordEdittext;
      EditText passwordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdittext == null) {
        break missingId;
      }

      id = R.id.phoneEdittext;
      EditText phoneEdittext = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdittext == null) {
        break missingId;
      }

      id = R.id.phoneEdittextIcon;
      ImageView phoneEdittextIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdittextIcon == null) {
        break missingId;
      }

      id = R.id.pushCheckBox;
      CheckBox pushCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (pushCheckBox == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.saveProfileButton;
      Button saveProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (saveProfileButton == null) {
        break missingId;
      }

      id = R.id.smsCheckBox;
      CheckBox smsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (smsCheckBox == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only the nested bind needs it; if it is absent, the
      // message names toolbar like any other view.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before unknownRadioButton and userAvatarImageView are looked up, so anything it
      // throws surfaces before those ids are checked.
      ToolbarLayoutBackBinding binding_toolbar = ToolbarLayoutBackBinding.bind(toolbar);

      id = R.id.unknownRadioButton;
      RadioButton unknownRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (unknownRadioButton == null) {
        break missingId;
      }

      id = R.id.userAvatarImageView;
      ImageView userAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImageView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the LinearLayout cast is the only check
      // made on rootView itself.
      return new ActivityProfileBinding((LinearLayout) rootView, accountNumberTextView,
          agreeCheckBox, confirmPasswordEdittext, confirmPasswordEdittextIcon, emailEdittext,
          emailEdittextIcon, firstNameEdittext, firstNameEdittextIcon, lastNameEdittext,
          lastNameEdittextIcon, membershipIdEditText, membershipIdEditTextIcon, mrRadioButton,
          mrsRadioButton, msRadioButton, passwordEditTextIcon, passwordEdittext, phoneEdittext,
          phoneEdittextIcon, pushCheckBox, radioGroup, saveProfileButton, smsCheckBox,
          binding_toolbar, unknownRadioButton, userAvatarImageView);
    }
    // Turns the numeric id into a readable name, for example
    // com.galtadex.melteto:id/agreeCheckBox. An id unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this NullPointerException for any absent view; bind never returns a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
