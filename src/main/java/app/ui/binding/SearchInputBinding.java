/*
 * Binds the search_input layout, a LinearLayout root with one edit text. inflate builds the layout
 * and hands its root to bind, which finds the edit text by id and throws if it is absent, so
 * textInput is always set on a returned binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

public final class SearchInputBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatEditText textInput;

  private SearchInputBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText textInput) {
    this.rootView = rootView;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attach is false so the search root itself is
    // returned, then added to the parent if asked.
    View root = inflater.inflate(R.layout.search_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchInputBinding bind(@NonNull View rootView) {
    // With one child there is nothing to chain, so the lookup and its failure sit inline instead
    // of in a labeled block; an absent text_input gives the same message form as the other
    // bindings.
    int id = R.id.text_input;
    AppCompatEditText textInput = ViewBindings.findChildViewById(rootView, id);
    if (textInput == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new SearchInputBinding((LinearLayout) rootView, textInput);
  }
}
