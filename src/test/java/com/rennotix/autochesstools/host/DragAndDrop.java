package com.rennotix.autochesstools.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ClipData;
import android.view.View;
import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.ForType;

/**
 * The device's drag service for the host: a view's startDragAndDrop hands what it drags (its
 * local state) to its window, which gives it to each drag event that follows, as on a device.
 * Robolectric's own starts a drag only when the window has a drawing surface, which its native
 * graphics (the launcher's) does not give. Every host and test has it (robolectric.properties),
 * so that all the views of one sandbox share one shadow.
 */
@Implements(View.class)
public class DragAndDrop extends ShadowView {

    @Implementation
    protected boolean startDragAndDrop(ClipData data, View.DragShadowBuilder shadow, Object localState, int flags) {
        reflector(Window.class, realView.getViewRootImpl()).setLocalDragState(localState);
        return true;
    }

    @ForType(ViewRootImpl.class)
    interface Window {
        void setLocalDragState(Object localState);
    }
}
