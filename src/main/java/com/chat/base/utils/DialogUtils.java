/*
 * Builds the app's AlertDialog prompts and a full-screen image pager through one shared instance.
 * showDialog and its alias showConfirmDialog report button taps as 1 for sure or 0 for cancel
 * through IClickListener. showInputDialog gives the typed text to InputListener only when sure is
 * tapped. showImagePreview pages through urls with a ViewPager2 and closes on tap. On long press
 * it shows the menu and reports the chosen row's index through the same IClickListener.
 */
package com.chat.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The app's dialogs. The click listener hears 1 for the sure button and 0 for cancel.
 */
public class DialogUtils {
    private static final DialogUtils instance = new DialogUtils();

    public static DialogUtils getInstance() {
        return instance;
    }

    public interface IClickListener {
        void onClick(int index);
    }

    public interface InputListener {
        void onResult(String text);
    }

    public void showDialog(Context context, String title, CharSequence content, boolean cancelable,
                           String cancel, String sure, int cancelColor, int sureColor, IClickListener listener) {
        // The sure button always exists. It is labelled with the platform OK text when sure is
        // empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable)
                .setMessage(content)
                .setPositiveButton(TextUtils.isEmpty(sure) ? context.getString(android.R.string.ok) : sure,
                        (d, w) -> listener.onClick(1));
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        // A cancel button appears only when cancel text is given. Closing by back or outside tap,
        // when cancelable, reports nothing to the listener.
        if (!TextUtils.isEmpty(cancel)) builder.setNegativeButton(cancel, (d, w) -> listener.onClick(0));
        // Buttons and the message view are looked up only after show, because AlertDialog creates
        // them then.
        AlertDialog dialog = builder.show();
        TextView message = dialog.findViewById(android.R.id.message);
        // Clickable spans in the content only answer taps with a link movement method.
        if (message != null) message.setMovementMethod(LinkMovementMethod.getInstance());
        // A colour of 0 keeps the default. The null check covers dialogs built without a cancel
        // button.
        if (cancelColor != 0 && dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
        // The positive button is always added above, so it is present here.
        if (sureColor != 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(sureColor);
    }

    public void showConfirmDialog(Context context, String title, CharSequence content, boolean cancelable,
                                  String cancel, String sure, int cancelColor, int sureColor, IClickListener listener) {
        // The same dialog as showDialog, reached under another name.
        showDialog(context, title, content, cancelable, cancel, sure, cancelColor, sureColor, listener);
    }

    /**
     * An input dialog: the field starts with text (at most maxLength characters); sure passes what
     * was typed, cancel passes nothing.
     */
    public void showInputDialog(Context context, String title, String content, String text, String hint,
                                int maxLength, InputListener listener) {
        android.widget.EditText editText = new android.widget.EditText(context);
        editText.setId(android.R.id.edit);
        // The filter also applies to the setText below, so a longer starting text is cut to
        // maxLength.
        editText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
        editText.setText(text);
        editText.setHint(hint);
        // The sure button reads the field at tap time, so the listener gets the edited text,
        // possibly empty. Cancel has no listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(editText)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onResult(editText.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(content)) builder.setMessage(content);
        builder.show();
    }

    /**
     * Shows the images full screen over the source views, starting at index, paging sideways; a
     * tap closes it. A long press offers menuItems (when given) and reports the chosen one.
     */
    public void showImagePreview(Activity activity, List<String> urls, List<View> views, ImageView srcView, int index,
                                 List<String> menuItems, IClickListener onMenuClick, DialogInterface.OnDismissListener onDismiss) {
        // A plain Dialog with a full-screen black theme hosts the pager.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView image = (ImageView) holder.itemView;
                // Each bind loads its own URL, so a recycled page gets the image for its new
                // position.
                Glide.with(activity).load(urls.get(position)).into(image);
                // Any tap on a page closes the whole preview.
                image.setOnClickListener(v -> dialog.dismiss());
                image.setOnLongClickListener(v -> {
                    // Returning false lets the long press pass through when no menu or handler is
                    // given. With two items the listener hears 0 or 1.
                    if (menuItems == null || menuItems.isEmpty() || onMenuClick == null) return false;
                    new AlertDialog.Builder(activity).setItems(menuItems.toArray(new String[0]),
                            (d, which) -> onMenuClick.onClick(which)).show();
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        // Set after the adapter so there are pages to jump to. false skips the scroll animation,
        // and ViewPager2 clamps an index outside urls into range.
        pager.setCurrentItem(index, false);
        dialog.setContentView(pager);
        // onDismiss runs for every way the dialog closes, including the tap handler's dismiss.
        if (onDismiss != null) dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }
}
