package com.dalvavel.map.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavel.map.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs above a content view. Tapping tab i drops popup view i over the top of the content
 * and dims the rest; tapping the same tab again, or the dimmed part, closes it.
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout tabMenuView;
    private FrameLayout popupMenuViews;
    private View maskView;
    private List<String> tabTexts = new ArrayList<>();
    /**
     * Index of the open tab, -1 while the menu is closed.
     */
    private int current_tab_position = -1;

    public DropDownMenu(Context context) {
        super(context);
        init();
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(getContext());
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(44)));
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.drop_down_divider));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Builds one tab per text; popupViews must hold one view per tab, in the same order. The
     * content view fills the space below the tabs.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        FrameLayout containerView = new FrameLayout(getContext());
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(getResources().getColor(R.color.drop_down_mask));
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setBackgroundColor(Color.WHITE);
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(index);
            }
        });
        tabTexts.add(text);
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        setTabChecked(index, false);
    }

    private void setTabChecked(int index, boolean checked) {
        TextView tab = (TextView) tabMenuView.getChildAt(index);
        tab.setText(tabTexts.get(index) + (checked ? " ▴" : " ▾"));
        tab.setTextColor(getResources().getColor(checked ? R.color.drop_down_selected : R.color.drop_down_text));
    }

    /**
     * Opens the popup of the given tab, or closes the menu when that tab is already open.
     */
    private void switchMenu(int index) {
        if (current_tab_position == index) {
            closeMenu();
            return;
        }
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            setTabChecked(i, i == index);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        current_tab_position = index;
    }

    /**
     * Hides the open popup and the mask; does nothing while the menu is closed.
     */
    public void closeMenu() {
        if (current_tab_position == -1) return;
        setTabChecked(current_tab_position, false);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        current_tab_position = -1;
    }

    /**
     * Converts dp to whole pixels, rounded to the nearest.
     */
    public int dpTpPx(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) + 0.5f);
    }
}
