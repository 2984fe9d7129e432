/*
 * Places two equal buttons, btn_abrir_toma and btn_abrir_ajuste, one above the other and centred
 * horizontally, after the library scaling pass.
 */
package net.weltenix.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_ilu {
public static void LS_general(BA ba, View view, LayoutValues values,Map props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int sw, int sh, float sc) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
// Each button is 0.4·sw wide starting at 0.3·sw, so it is centred. The first ends at 0.4·sh, where
// the second begins, so they touch with no gap. For example, with sh = 800 they span y 80–320 and
// 320–560.
views.get((Object)("btn_abrir_toma")).vw.setTop((int) (sh * 0.1));
views.get((Object)("btn_abrir_toma")).vw.setWidth((int) (sw * 0.4));
views.get((Object)("btn_abrir_toma")).vw.setLeft((int) (sw * 0.3));
views.get((Object)("btn_abrir_toma")).vw.setHeight((int) (sh * 0.3));
views.get((Object)("btn_abrir_ajuste")).vw.setTop((int) (sh * 0.4));
views.get((Object)("btn_abrir_ajuste")).vw.setWidth((int) (sw * 0.4));
views.get((Object)("btn_abrir_ajuste")).vw.setLeft((int) (sw * 0.3));
views.get((Object)("btn_abrir_ajuste")).vw.setHeight((int) (sh * 0.3));
return;
}
}
