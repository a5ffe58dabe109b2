/*
 * Builds a full-size FrameLayout holding a content view and a toolbar, meant as a screen's root
 * view. Each constructor creates the container, then adds the content view. The content is either
 * inflated from a layout id or given directly, and gets a top margin equal to the theme's action
 * bar size unless the theme's overlay flag is set. Finally the toolbar layout is inflated into the
 * same container. Because the toolbar is added last, FrameLayout draws it on top of the content.
 * Callers read the results through getContainer and getToolbar.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

public final class ToolbarWrapper
{
    private Context context;
    private FrameLayout container;
    private View contentView;
    private LayoutInflater inflater;
    private Toolbar toolbar;

    /**
     * Order matters: both constructors read index 0 as the overlay flag and index 1 as the bar
     * height.
     */
    private static int[] themeAttrs = new int[]
            {
                    R.attr.windowActionBarOverlay, R.attr.actionBarSize
            };

    public ToolbarWrapper(Context context, int layoutResId)
    {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The container must exist before the content and toolbar are added to it.
        initContainer();
        // Inflated with no parent, so the layout root's own params are ignored and the FrameLayout
        // params below apply instead.
        contentView = inflater.inflate(layoutResId, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        TypedArray styledAttributes = this.context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean overlay = styledAttributes.getBoolean(0, false);
        Resources resource = this.context.getResources();
        // If the theme lacks actionBarSize, the support library's default bar height resource is
        // used.
        int margin = (int)styledAttributes.getDimension(1, (int)resource.getDimension(R.dimen.abc_action_bar_default_height_material));
        styledAttributes.recycle();
        // With overlay on, the content starts at the top edge and the toolbar covers its upper
        // part.
        if (!overlay)
        {
            layoutParams.topMargin = margin;
        }
        container.addView(contentView, layoutParams);
        initToolbar();
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public ToolbarWrapper(Context context, View view)
    {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initContainer();
        // The given view must not already have a parent, because addView rejects a child that is
        // attached elsewhere.
        contentView = view;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        TypedArray styledAttributes = this.context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean overlay = styledAttributes.getBoolean(0, false);
        Resources resource = this.context.getResources();
        int margin = (int)styledAttributes.getDimension(1, (int)resource.getDimension(R.dimen.abc_action_bar_default_height_material));
        styledAttributes.recycle();
        if (!overlay)
        {
            layoutParams.topMargin = margin;
        }
        container.addView(contentView, layoutParams);
        initToolbar();
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    private void initContainer()
    {
        container = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets the container pad itself for the status bar and other system insets.
        container.setFitsSystemWindows(true);
        container.setLayoutParams(layoutParams);
    }

    private void initToolbar()
    {
        // Passing the container as root attaches the toolbar layout and returns the container
        // itself, so the id lookup searches the whole container.
        View view = inflater.inflate(R.layout.include_toolbar, container);
        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
    }

    public final FrameLayout getContainer()
    {
        return container;
    }

    public final Toolbar getToolbar()
    {
        return toolbar;
    }
}
