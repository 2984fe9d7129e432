/*
 * Applies the library's uniform scaling at rate 0.3 to every view, then gives baseprod and pn_det
 * identical bounds covering the whole sw by sh area from the top-left corner.
 */
package net.weltenix.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_base {
public static void LS_general(BA ba, View view, LayoutValues values,Map props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int sw, int sh, float sc) throws Exception{
// The rate is set before scaleAll so the scaling uses it; the explicit bounds below then replace
// the scaled ones for these two views.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get((Object)("baseprod")).vw.setTop(0);
views.get((Object)("baseprod")).vw.setLeft(0);
views.get((Object)("baseprod")).vw.setHeight((int) (sh * 1.0));
views.get((Object)("baseprod")).vw.setWidth((int) (sw * 1.0));
views.get((Object)("pn_det")).vw.setLeft(0);
views.get((Object)("pn_det")).vw.setWidth((int) (sw * 1.0));
views.get((Object)("pn_det")).vw.setTop(0);
views.get((Object)("pn_det")).vw.setHeight((int) (sh * 1.0));
return;
}
}
