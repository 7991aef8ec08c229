/*
 * Inflates or wraps the red_packet_record layout and holds thirteen child views as fields. bind
 * looks them up from one id array in a loop and passes the found views, in the same order, to the
 * constructor, which casts each slot to its field's type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The red-packet records layout: a header, a row of four stats with their labels, the list and an
 * empty view; every view is required.
 */
public final class RedPacketRecordBinding implements ViewBinding {
  private final LinearLayout root;

  public final LinearLayout headerLayout;

  public final LinearLayout statsLayout;

  public final TextView countTv;

  public final TextView countLabelTv;

  public final TextView amountTv;

  public final TextView amountLabelTv;

  public final TextView completedTv;

  public final TextView completedLabelTv;

  public final TextView activeTv;

  public final TextView activeLabelTv;

  public final RecyclerView recyclerView;

  public final LinearLayout emptyView;

  public final TextView emptyTv;

  /**
   * Indexes here must follow the ids array in bind: swapping two ids there moves a view into the
   * wrong field or fails a cast with ClassCastException.
   */
  private RedPacketRecordBinding(LinearLayout root, View[] v) {
    this.root = root;
    headerLayout = (LinearLayout) v[0];
    statsLayout = (LinearLayout) v[1];
    countTv = (TextView) v[2];
    countLabelTv = (TextView) v[3];
    amountTv = (TextView) v[4];
    amountLabelTv = (TextView) v[5];
    completedTv = (TextView) v[6];
    completedLabelTv = (TextView) v[7];
    activeTv = (TextView) v[8];
    activeLabelTv = (TextView) v[9];
    recyclerView = (RecyclerView) v[10];
    emptyView = (LinearLayout) v[11];
    emptyTv = (TextView) v[12];
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static RedPacketRecordBinding inflate(LayoutInflater inflater) {
    // Inflated without a parent, so the root's XML layout params are not applied until it is added
    // to a container.
    return bind(inflater.inflate(R.layout.red_packet_record, null, false));
  }

  public static RedPacketRecordBinding bind(View rootView) {
    int[] ids = {R.id.headerLayout, R.id.statsLayout, R.id.countTv, R.id.countLabelTv, R.id.amountTv,
        R.id.amountLabelTv, R.id.completedTv, R.id.completedLabelTv, R.id.activeTv, R.id.activeLabelTv,
        R.id.recyclerView, R.id.emptyView, R.id.emptyTv};
    View[] views = new View[ids.length];
    // Throws on the first id not found, so with countTv missing the loop stops at index 2 and
    // names countTv even if later views are missing too.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new RedPacketRecordBinding((LinearLayout) rootView, views);
  }
}
