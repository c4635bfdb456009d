/*
 * Layout parameters for children of a CoordinatorLayout: gravity, anchor, keyline, inset edge and
 * an optional behavior read from XML attributes, plus per-child state the layout uses during
 * layout and nested scrolling. The attribute constructor resolves the behavior's class name,
 * caches its constructor per thread in CoordinatorLayout.sConstructors, builds the instance with
 * the context and attributes, and then tells the behavior which params it belongs to. The copy
 * constructors copy only the base size and margins; the fields declared here keep their defaults.
 */
package app.coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import strings.StringHelper;

import styleable.Styleables;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    public View dodgeView;
    public CoordinatorBehavior behavior;
    public boolean hasBehavior;
    public boolean dodgeInsetChanged;
    public View anchorView;
    public int layoutGravity = 0;
    public int keyline = 0;
    public int anchorId = View.NO_ID;
    public int anchorResId = View.NO_ID;
    public int insetEdge = 0;
    public int anchorGravity = 0;
    public final Rect tempRect = new Rect();
    public int collapseIndex;
    public boolean blockInteraction;
    public boolean nestedScrollTouch;
    public boolean nestedScrollNonTouch;
    public int inLayout;

    public CoordinatorLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams p) {
        super(p);
    }

    /**
     * Creates a new set of layout parameters by copying the contents
     * of the specified layout parameters.
     *
     * @param source instance to copy from
     */
    public CoordinatorLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    /**
     * Creates a new set of layout parameters by copying the
     * contents of the specified layout parameters.
     *
     * @param source instance to copy from
     */
    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.LAYOUT_PARAMS_ATTRS);
        layoutGravity = array.getInteger(0, Gravity.NO_GRAVITY);
        anchorResId = array.getResourceId(1, View.NO_ID);
        keyline = array.getInteger(2, 0);
        anchorId = array.getInteger(6, View.NO_ID);
        insetEdge = array.getInt(5, 0);
        anchorGravity = array.getInt(4, Gravity.NO_GRAVITY);
        // hasBehavior is true whenever the attribute is present, even when it is empty, in which
        // case behavior stays null.
        hasBehavior = array.hasValue(3);
        if (hasBehavior) {
            String className = array.getString(3);
            CoordinatorBehavior parsed;
            if (TextUtils.isEmpty(className)) {
                parsed = null;
            } else {
                // A leading dot is relative to the app package; a bare name is looked up in the widget package.
                if (className.startsWith(".")) {
                    // Examples: ".MyBehavior" in app package p becomes "p.MyBehavior";
                    // "MyBehavior" becomes WIDGET_PACKAGE_NAME + "." + "MyBehavior"; a name that
                    // already contains a dot is used as given.
                    className = context.getPackageName() + className;
                } else if (className.indexOf('.') < 0) {
                    String widgetPackage = CoordinatorLayout.WIDGET_PACKAGE_NAME;
                    if (!TextUtils.isEmpty(widgetPackage)) {
                        className = widgetPackage + "." + className;
                    }
                }
                try {
                    // The constructor cache is thread-local, so each thread builds its own map on
                    // first use; the lookup by name spares repeated reflection for every child
                    // that names the same behavior.
                    ThreadLocal constructors = CoordinatorLayout.sConstructors;
                    Map map = (Map) constructors.get();
                    if (map == null) {
                        map = new HashMap<>();
                        constructors.set(map);
                    }
                    Constructor constructor = (Constructor) map.get(className);
                    if (constructor == null) {
                        // Passing false loads the class without initializing it until newInstance
                        // runs. The class needs a constructor taking CONSTRUCTOR_PARAMS, which is
                        // then called with the context and attrs.
                        constructor = Class.forName(className, false, context.getClassLoader())
                                .getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                        constructor.setAccessible(true);
                        map.put(className, constructor);
                    }
                    parsed = (CoordinatorBehavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Any failure, from a missing class to an exception thrown by the constructor,
                    // is rethrown unchecked with the class name in the message.
                    throw new RuntimeException(StringHelper.concat("Could not inflate Behavior subclass ", className), e);
                }
            }
            behavior = parsed;
        }

        // The array is recycled before the behavior is notified, because the behavior receives the
        // params and not the array.
        array.recycle();

        // Let the behavior know it was attached to these params.
        if (behavior != null) {
            behavior.onAttachedToLayoutParams(this);
        }
    }

    /**
     * Type 0 is touch input and type 1 is non-touch input, matching the two flags; any other type
     * returns false.
     */
    public final boolean isNestedScrollAccepted(int type) {
        switch (type) {
            case 0:
                return nestedScrollTouch;
            case 1:
                return nestedScrollNonTouch;
        }

        return false;
    }
}
