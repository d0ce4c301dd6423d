/*
 * A horizontal layout with three toggle buttons for a map screen: location, full scene and bus.
 * Each button keeps its own on/off flag. A click swaps the button's icon to the focused or plain
 * drawable, calls the listener's start or stop method for that mode, and then flips the flag.
 * setLocating, setFullScene and setBus change a flag without touching the icon or the listener, so
 * icon and flag stay in step only if callers also use the matching icon setter.
 */
package com.dalvavel.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;
import com.dalvavel.map.listeners.MapToolbarListener;

public class MapToolbar extends LinearLayout {
    @Bind(R.id.maptoolbar_button_location)
    ImageButton main_button_location;

    @Bind(R.id.maptoolbar_button_fullscene)
    ImageButton main_button_fullscene;

    @Bind(R.id.maptoolbar_button_bus)
    ImageButton main_button_bus;

    /**
     * May be null; every click handler checks it before calling, so a toggle still changes the
     * icon and the flag when no listener is set.
     */
    private MapToolbarListener listener;

    /**
     * False means the mode is off, and all three modes start off.
     */
    private boolean is_locating = false;
    private boolean is_fullscene = false;
    private boolean is_bus = false;


    public MapToolbar(Context context) {
        super(context);
        init();
    }

    public MapToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toolbar_map, null);
        this.addView(view);

        ButterKnife.bind(this, view);
    }

    public void setMapToolbarListener(MapToolbarListener listener) {
        this.listener = listener;
    }

    public void setLocationIcon(boolean flag) {
        // true picks the focused drawable and false the plain one.
        main_button_location.setImageDrawable(!flag?getResources().getDrawable(R.drawable.location):getResources().getDrawable(R.drawable.location_focused));
    }

    public void setFullSceneIcon(boolean flag) {
        main_button_fullscene.setImageDrawable(!flag?getResources().getDrawable(R.drawable.fullscene):getResources().getDrawable(R.drawable.fullscene_focused));
    }

    public void setBusIcon(boolean flag) {
        main_button_bus.setImageDrawable(!flag?getResources().getDrawable(R.drawable.bus):getResources().getDrawable(R.drawable.bus_focused));
    }

    public void setLocating(boolean flag) {
        is_locating = flag;
    }

    public void setFullScene(boolean flag) {
        is_fullscene = flag;
    }

    public void setBus(boolean flag) {
        is_bus = flag;
    }


    /**
     * Example: with is_locating false, the icon becomes focused, startLocation is called and
     * is_locating becomes true; the next click shows the plain icon, calls stopLocation and sets
     * it back to false.
     */
    @OnClick(R.id.maptoolbar_button_location) public void locate() {
        setLocationIcon(!is_locating);
        if (is_locating) {
            if (listener != null) {
                listener.stopLocation();
            }
        }
        else {
            setLocationIcon(true);
            if (listener != null) {
                listener.startLocation();
            }

        }
        // The flag is flipped last, so the branch above tests the state from before this click.
        setLocating(!is_locating);
    }

    @OnClick(R.id.maptoolbar_button_fullscene) public void fullscene() {
        setFullSceneIcon(!is_fullscene);
        if (is_fullscene) {
            if (listener != null) {
                listener.stopFullScene();
            }
        }
        else {
            if (listener != null) {
                listener.startFullScene();
            }
        }
        setFullScene(!is_fullscene);
    }

    @OnClick(R.id.maptoolbar_button_bus) public void bus() {
        setBusIcon(!is_bus);
        if (is_bus) {
            if (listener != null) {
                listener.stopBus();
            }
        }
        else {
            if (listener != null) {
                listener.startBus();
            }
        }
        setBus(!is_bus);
    }
}
