/*
 * Binds the main tab screen: a LinearLayout root with a BottomNavigationView, a ViewPager2 and a
 * FrameLayout container. The inflate methods lead to bind, which requires the navigation view and
 * the pager but accepts a layout without the container. frameContainer is the only field that can
 * be null, so callers must check it before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.chat.uikit.ResourceIds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainTabsBinding implements ViewBinding {
    private final LinearLayout root;
    public final BottomNavigationView bottomNav;
    public final FrameLayout frameContainer;
    public final ViewPager2 viewPager;

    private MainTabsBinding(
            LinearLayout root,
            BottomNavigationView bottomNav,
            FrameLayout frameContainer,
            ViewPager2 viewPager
    ) {
        this.root = root;
        this.bottomNav = bottomNav;
        this.frameContainer = frameContainer;
        this.viewPager = viewPager;
    }


    /**
     * Lookup order is bottomNav, then the container with no check, then viewPager, so a layout
     * lacking both required views reports the bottomNav id.
     */
    public static MainTabsBinding bind(View view) {
        int id = ResourceIds.ViewIds.bottomNav;
        BottomNavigationView bottomNav = (BottomNavigationView) ViewBindings.findChildViewById(view, id);
        if (bottomNav == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        // Optional view: may be null.
        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(view, ResourceIds.ViewIds.frameContainer);
        // id is reassigned only for checked lookups. The container lookup passes its id directly,
        // so no error message ever names it.
        id = ResourceIds.ViewIds.viewPager;
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, id);
        if (viewPager == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        return new MainTabsBinding((LinearLayout) view, bottomNav, frameContainer, viewPager);
    }


    /**
     * Delegates with a null parent and no attaching.
     */
    public static MainTabsBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }


    /**
     * Attaching after a detached inflate means bind receives the new root rather than parent.
     * parent must be non-null when attachToParent is true.
     */
    public static MainTabsBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIds.LayoutIds.mainTabs, parent, false);
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }


    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
