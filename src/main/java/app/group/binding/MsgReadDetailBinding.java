/*
 * Binds activity_msg_read_detail, a LinearLayout root holding readedTab and unreadTab texts, a
 * recyclerView and an emptyTv text. inflate creates the tree and forwards it to bind. bind finds
 * the four children in order and throws a NullPointerException naming the first one that is
 * missing.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

public final class MsgReadDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final TextView readedTab;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView unreadTab;

  private MsgReadDetailBinding(@NonNull LinearLayout root, @NonNull TextView emptyTv,
      @NonNull TextView readedTab, @NonNull RecyclerView recyclerView,
      @NonNull TextView unreadTab) {
    this.root = root;
    this.emptyTv = emptyTv;
    this.readedTab = readedTab;
    this.recyclerView = recyclerView;
    this.unreadTab = unreadTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MsgReadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgReadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added, so bind always gets the inflated root. If
    // parent is null and attachToParent is true, the call fails in addView.
    View root = inflater.inflate(R.layout.activity_msg_read_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgReadDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The order is emptyTv, readedTab, recyclerView, unreadTab. If only unreadTab is absent, the
      // first three lookups succeed and the error names unreadTab.
      id = R.id.emptyTv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.readedTab;
      TextView readedTab = ViewBindings.findChildViewById(rootView, id);
      if (readedTab == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.unreadTab;
      TextView unreadTab = ViewBindings.findChildViewById(rootView, id);
      if (unreadTab == null) {
        break missingId;
      }

      // All four children were found. Casting the root throws ClassCastException unless the
      // layout's root is a LinearLayout.
      return new MsgReadDetailBinding((LinearLayout) rootView, emptyTv, readedTab, recyclerView,
          unreadTab);
    }
    // getResourceName turns the failed id into the full name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
